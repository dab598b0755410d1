/*
 * Defines three shared string constants naming printing states: printing, finished, failed.
 */
package com.galdenix.hospitality.bl.util;

public interface PrintingProgress {
    public final static String PRINTING = "Printing";
    public final static String FINISHED = "Finished";
    public final static String FAILED = "Failed";
}
