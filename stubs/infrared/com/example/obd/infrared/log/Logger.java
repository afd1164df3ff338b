// Replacement of the IR library com.example.obd.infrared (not served by any registry here).
package com.example.obd.infrared.log;

public abstract class Logger {

    protected final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public abstract void log(String message);

    public abstract void warning(String message);

    public abstract void error(String message, Exception exception);
}
