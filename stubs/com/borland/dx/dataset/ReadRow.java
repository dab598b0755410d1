package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Stand-in for the outside com.borland.dx data set library: typed access to the values of one row
 * by column name (case-insensitive) or index. With no row, or a null value, a number reads 0, a
 * boolean false and anything else null.
 */
public abstract class ReadRow {

    abstract Column[] columns();

    /** The value at the index, null when there is no row. */
    abstract Object value(int ordinal);

    /** Stores a value already converted to the column's type. */
    abstract void store(int ordinal, Object value);

    public int getColumnCount() {
        return columns().length;
    }

    public Column getColumn(int ordinal) {
        return columns()[ordinal];
    }

    public Column getColumn(String name) {
        return columns()[ordinal(name)];
    }

    int ordinal(String name) {
        int i = find(name);
        if (i < 0) {
            throw new DataSetException("Unknown column: " + name);
        }
        return i;
    }

    int find(String name) {
        Column[] cols = columns();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].getColumnName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    private Object get(String name, int type) {
        return Variant.convert(type, value(ordinal(name)));
    }

    private Number number(int ordinal, int type) {
        Number n = (Number) Variant.convert(type, value(ordinal));
        return n == null ? 0 : n;
    }

    public boolean isNull(String name) {
        return value(ordinal(name)) == null;
    }

    public String getString(String name) {
        return getString(ordinal(name));
    }

    public String getString(int ordinal) {
        return (String) Variant.convert(Variant.STRING, value(ordinal));
    }

    public short getShort(String name) {
        return number(ordinal(name), Variant.SHORT).shortValue();
    }

    public int getInt(int ordinal) {
        return number(ordinal, Variant.INT).intValue();
    }

    public long getLong(String name) {
        return number(ordinal(name), Variant.LONG).longValue();
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name, Variant.BOOLEAN));
    }

    public BigDecimal getBigDecimal(String name) {
        BigDecimal value = (BigDecimal) get(name, Variant.BIGDECIMAL);
        return value == null ? BigDecimal.ZERO : value;
    }

    public Date getDate(String name) {
        return (Date) get(name, Variant.DATE);
    }

    public Timestamp getTimestamp(String name) {
        return (Timestamp) get(name, Variant.TIMESTAMP);
    }

    /** Converts the value to the column's type and writes it. */
    void set(int ordinal, Object value) {
        store(ordinal, Variant.convert(columns()[ordinal].getDataType(), value));
    }

    public void setString(String name, String value) {
        set(ordinal(name), value);
    }

    public void setString(int ordinal, String value) {
        set(ordinal, value);
    }

    public void setShort(String name, short value) {
        set(ordinal(name), value);
    }

    public void setLong(String name, long value) {
        set(ordinal(name), value);
    }

    public void setBoolean(String name, boolean value) {
        set(ordinal(name), value);
    }

    public void setBigDecimal(String name, BigDecimal value) {
        set(ordinal(name), value);
    }

    public void setDate(String name, Date value) {
        set(ordinal(name), value);
    }

    public void setTime(String name, Time value) {
        set(ordinal(name), value);
    }

    public void setTimestamp(String name, Timestamp value) {
        set(ordinal(name), value);
    }

    public void setVariant(String name, Variant value) {
        set(ordinal(name), value.getObject());
    }

    public void setAssignedNull(String name) {
        set(ordinal(name), null);
    }

    /**
     * Copies the values of the columns that both rows have, matched by name.
     */
    public void copyTo(DataRow destination) {
        copyInto(destination);
    }

    void copyInto(ReadRow destination) {
        Column[] cols = destination.columns();
        for (int i = 0; i < cols.length; i++) {
            int from = find(cols[i].getColumnName());
            if (from >= 0) {
                destination.set(i, value(from));
            }
        }
    }

    /** True when every assigned column of values holds the same value in this row. */
    boolean matches(ReadRow values) {
        Column[] cols = values.columns();
        for (int i = 0; i < cols.length; i++) {
            if (values instanceof DataRow && !((DataRow) values).isAssigned(i)) {
                continue;
            }
            int at = ordinal(cols[i].getColumnName());
            Object want = Variant.convert(columns()[at].getDataType(), values.value(i));
            Object have = value(at);
            if (want == null || have == null) {
                if (want != have) {
                    return false;
                }
            } else if (want instanceof BigDecimal ? ((BigDecimal) want).compareTo((BigDecimal) have) != 0 : !want.equals(have)) {
                return false;
            }
        }
        return true;
    }
}
