// Replacement of the IR library com.example.obd.infrared (not served by any registry here).
package com.example.obd.infrared.transmit;

public enum TransmitterType {
    Actual,
    Undefined
}
