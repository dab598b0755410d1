package com.borland.dx.dataset;

import java.math.BigDecimal;

/**
 * Stand-in for the outside com.borland.dx data set library: a value of one column type. The type
 * codes are those the callers pass to the Column constructors.
 */
public class Variant {

    public static final int SHORT = 3;
    public static final int INT = 4;
    public static final int LONG = 5;
    public static final int BIGDECIMAL = 10;
    public static final int BOOLEAN = 11;
    public static final int DATE = 13;
    public static final int TIME = 14;
    public static final int TIMESTAMP = 15;
    public static final int STRING = 16;
    /** Any other SQL type read by a query. */
    public static final int OBJECT = 17;

    private final int type;
    private Object value;

    public Variant(int type) {
        this.type = type;
    }

    Variant(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The type stays the one given when the Variant was made, and the long is converted to it,
     * unlike the library's Variant, whose setLong makes the value a LONG.
     */
    public void setLong(long value) {
        this.value = convert(type, value);
    }

    public String getString() {
        return value == null ? null : value.toString();
    }

    public BigDecimal getBigDecimal() {
        return (BigDecimal) convert(BIGDECIMAL, value);
    }

    Object getObject() {
        return value;
    }

    /**
     * The value as the Java type that holds the given column type; null stays null.
     */
    static Object convert(int type, Object v) {
        if (v == null) {
            return null;
        }
        String s = v.toString().trim();
        switch (type) {
            case SHORT:
                return v instanceof Number ? ((Number) v).shortValue() : Short.valueOf(s);
            case INT:
                return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(s);
            case LONG:
                return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(s);
            case BIGDECIMAL:
                return v instanceof BigDecimal ? v : new BigDecimal(s);
            case BOOLEAN:
                return v instanceof Boolean ? v : (Boolean) (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t"));
            case DATE:
                return v instanceof java.util.Date ? new java.sql.Date(((java.util.Date) v).getTime()) : java.sql.Date.valueOf(s);
            case TIME:
                return v instanceof java.util.Date ? new java.sql.Time(((java.util.Date) v).getTime()) : java.sql.Time.valueOf(s);
            case TIMESTAMP:
                return v instanceof java.util.Date ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : java.sql.Timestamp.valueOf(s);
            case STRING:
                return v.toString();
            default:
                return v;
        }
    }
}
