// Replacement of the IR library com.example.obd.infrared (not served by any registry here):
// turns a pattern counted in carrier cycles into the microseconds that ConsumerIrManager takes.
package com.example.obd.infrared.patterns;

import com.example.obd.infrared.log.Logger;
import com.example.obd.infrared.transmit.TransmitInfo;
import com.example.obd.infrared.transmit.TransmitterType;

public class PatternAdapter {

    private final Logger logger;
    private final TransmitterType transmitterType;

    public PatternAdapter(Logger logger, TransmitterType transmitterType) {
        this.logger = logger;
        this.transmitterType = transmitterType;
    }

    public TransmitInfo createTransmitInfo(PatternConverter converter) {
        int[] micros = new int[converter.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) (converter.pattern[i] * 1000000L / converter.frequency);
        }
        logger.log("createTransmitInfo: " + converter.type + " to microseconds for " + transmitterType);
        return new TransmitInfo(converter.frequency, micros);
    }
}
