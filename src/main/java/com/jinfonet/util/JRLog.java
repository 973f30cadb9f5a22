package com.jinfonet.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's error log, over java.util.logging (logger "com.jinfonet.util.JRLog", level SEVERE).
 */
public class JRLog {

    static Logger logger = Logger.getLogger(JRLog.class.getName());

    /**
     * Logs what went wrong; code tells which part of the program reports it.
     */
    public static void error(int code, Object what) {
        logger.log(Level.SEVERE, "[" + code + "] " + what);
    }
}
