package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: one stored row with its state (loaded,
 * inserted or updated) and the values it was loaded with, so that a table can write it
 * back.
 */
public class Row extends DataRow {

    public static final int LOADED = 0;
    public static final int INSERTED = 1;
    public static final int UPDATED = 2;

    Object[] original;
    int status;

    Row(Column[] cols, int status) {
        super(cols);
        this.original = values.clone();
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public Object getOriginal(String column) {
        return original[ordinal(column)];
    }
}
