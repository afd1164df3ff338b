/*
 * Robolectric tests of the remote screen and of COM_RMOT_Helper.SendIR. remote builds TvRemote
 * with the same PATH and CURRENTMODEL extras the chooser sends, and code reads one key's code from
 * the asset JSON. micros turns that code into the microsecond pattern the emitter should receive.
 * Each test starts from a reset emitter shadow, so its recorded lists index from 0.
 */
package com.briterix.tvremoteforpanasonic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvRemoteTest {

    private static final String PATH = "remotes/Panasonictv/Panasonictv";

    @Before
    public void setUp() {
        COM_RMOT_ShadowIrEmitter.reset();
    }

    private TvRemote remote(int model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvRemote.class);
        intent.putExtra("PATH", PATH);
        intent.putExtra("CURRENTMODEL", model);
        return Robolectric.buildActivity(TvRemote.class, intent).setup().get();
    }

    private static String code(int model, String key) throws Exception {
        // The asset is an array whose entry i holds an object under the key i, mapping key names
        // to codes: model 1's "Channel Up" is read from array[1]["1"]["Channel Up"].
        return new JSONArray(COM_RMOT_Helper.loadJSONFromAsset(RuntimeEnvironment.getApplication(), PATH))
                .getJSONObject(model).getJSONObject(String.valueOf(model)).getString(key);
    }

    // the data's code for the key, counted in carrier cycles, in the microseconds that the emitter takes
    private static int[] micros(int model, String key, int frequency, int radix, int skip) throws Exception {
        // Pronto codes (radix 16) are space-separated hex words, and the others are
        // comma-separated decimals. skip drops the leading words that are not durations: the four
        // Pronto header words, or the first decimal word.
        String[] words = code(model, key).split(radix == 16 ? " " : ",");
        int[] pattern = new int[words.length - skip];
        for (int i = 0; i < pattern.length; i++) {
            // The long multiply keeps values like 2712 times 1000000 from overflowing int. The
            // division truncates, so 128 cycles at 36700 Hz give 3487.
            pattern[i] = (int) (Integer.parseInt(words[i + skip], radix) * 1000000L / frequency);
        }
        return pattern;
    }

    @Test
    public void keysSendTheirModelsCodes() throws Exception {
        remote(0).findViewById(R.id.volumeup).performClick();
        assertEquals(36700, (int) COM_RMOT_ShadowIrEmitter.frequencies.get(0));
        // Model 0 is the decimal kind, sent at 36700 Hz.
        assertArrayEquals(micros(0, "Volume Up", 36700, 10, 1), COM_RMOT_ShadowIrEmitter.patterns.get(0));

        TvRemote pronto = remote(1);
        pronto.findViewById(R.id.chup).performClick();
        // getFrequency returns a String for the Pronto carrier word 0071, which is parsed here.
        int frequency = Integer.parseInt(COM_RMOT_Helper.getFrequency("0071"));
        assertEquals(frequency, (int) COM_RMOT_ShadowIrEmitter.frequencies.get(1));
        assertArrayEquals(micros(1, "Channel Up", frequency, 16, 4), COM_RMOT_ShadowIrEmitter.patterns.get(1));

        pronto.findViewById(R.id.ic_red).performClick();
        // There are still two transmissions, so the red key sent nothing for model 1.
        assertEquals(2, COM_RMOT_ShadowIrEmitter.frequencies.size());
    }

    @Test
    public void sendIRGivesTheEmitterProntoCodesInMicroseconds() throws Exception {
        // Calls SendIR directly with the system IR service and no activity, so its transmission is
        // the first one recorded.
        COM_RMOT_Helper.SendIR(code(1, "Channel Up"), (ConsumerIrManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONSUMER_IR_SERVICE));
        int frequency = Integer.parseInt(COM_RMOT_Helper.getFrequency("0071"));
        assertArrayEquals(micros(1, "Channel Up", frequency, 16, 4), COM_RMOT_ShadowIrEmitter.patterns.get(0));
    }

    @Test
    public void headerReadsTvRemoteAndBackLeaves() {
        TvRemote activity = remote(0);
        assertEquals("TV Remote", ((TextView) activity.findViewById(R.id.my_header_text)).getText().toString());
        // back is given a null argument and must still finish the activity.
        activity.back(null);
        assertTrue(activity.isFinishing());
    }
}
