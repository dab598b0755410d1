package com.galdenix.lib;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Stand-in for the maker's library: SQL quoting and the current date and time.
 */
public class BHelp {

    /** The value as an SQL string literal, NULL for null. */
    public static String QuoteSingle(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public static Timestamp getCurrentDateTime() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Time getCurrentTime() {
        return new Time(System.currentTimeMillis());
    }

    public static Date getCurrentDate_SQL() {
        return new Date(System.currentTimeMillis());
    }
}
