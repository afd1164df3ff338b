// Replacement of the IR library com.example.obd.infrared (not served by any registry here).
package com.example.obd.infrared.transmit;

public class TransmitInfo {

    public final int frequency;
    public final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
