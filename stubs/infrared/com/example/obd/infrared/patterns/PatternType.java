// Replacement of the IR library com.example.obd.infrared (not served by any registry here).
package com.example.obd.infrared.patterns;

public enum PatternType {
    Cycles
}
