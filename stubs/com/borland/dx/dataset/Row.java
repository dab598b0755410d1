package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: one stored row with its state (loaded,
 * inserted, updated or deleted) and the values it was loaded with, so that a table can write it
 * back.
 */
public class Row extends ReadRow {

    public static final int LOADED = 0;
    public static final int INSERTED = 1;
    public static final int UPDATED = 2;
    public static final int DELETED = 3;

    private final Column[] cols;
    final Object[] values;
    Object[] original;
    int status;

    Row(Column[] cols, int status) {
        this.cols = cols;
        this.values = new Object[cols.length];
        this.original = values.clone();
        this.status = status;
    }

    @Override
    Column[] columns() {
        return cols;
    }

    @Override
    Object value(int ordinal) {
        return values[ordinal];
    }

    @Override
    void store(int ordinal, Object value) {
        values[ordinal] = value;
    }

    public int getStatus() {
        return status;
    }

    public Object get(int ordinal) {
        return values[ordinal];
    }

    public Object getOriginal(int ordinal) {
        return original[ordinal];
    }
}
