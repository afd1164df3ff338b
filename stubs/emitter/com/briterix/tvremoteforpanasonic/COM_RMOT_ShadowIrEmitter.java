// Stand-in for the phone's IR emitter (a device): a Robolectric shadow of ConsumerIrManager,
// registered in robolectric.properties. It reports an emitter and keeps what was sent.
package com.briterix.tvremoteforpanasonic;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(ConsumerIrManager.class)
public class COM_RMOT_ShadowIrEmitter {

    public static boolean hasEmitter = true;
    public static final List<Integer> frequencies = new ArrayList<>();
    public static final List<int[]> patterns = new ArrayList<>();

    // what a test starts from: an emitter, and nothing sent yet
    public static void reset() {
        hasEmitter = true;
        frequencies.clear();
        patterns.clear();
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return hasEmitter;
    }

    /**
     * Keeps a copy of each call; ConsumerIrManager would emit the pattern instead.
     */
    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        patterns.add(pattern.clone());
    }
}
