// Replacement of the IR library com.example.obd.infrared (not served by any registry here):
// a pattern with the unit it is counted in.
package com.example.obd.infrared.patterns;

public class PatternConverter {

    public final PatternType type;
    public final int frequency;
    public final int[] pattern;

    public PatternConverter(PatternType type, int frequency, int[] pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
