// Replacement of the IR library com.example.obd.infrared (not served by any registry here):
// only the members that the app calls, sending through the phone's ConsumerIrManager.
package com.example.obd.infrared;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.example.obd.infrared.log.Logger;
import com.example.obd.infrared.transmit.TransmitInfo;
import com.example.obd.infrared.transmit.TransmitterType;

public class InfraRed {

    private final Context context;
    private final Logger logger;
    private ConsumerIrManager transmitter;

    public InfraRed(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public TransmitterType detect() {
        ConsumerIrManager irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (irManager != null && irManager.hasIrEmitter()) {
            return TransmitterType.Actual;
        }
        logger.warning("No IR transmitter found");
        return TransmitterType.Undefined;
    }

    public void createTransmitter(TransmitterType transmitterType) {
        transmitter = transmitterType == TransmitterType.Actual
                ? (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE) : null;
    }

    public void transmit(TransmitInfo transmitInfo) {
        if (transmitter == null) {
            logger.warning("No transmitter to send with");
            return;
        }
        logger.log("transmit: frequency " + transmitInfo.frequency);
        transmitter.transmit(transmitInfo.frequency, transmitInfo.pattern);
    }
}
