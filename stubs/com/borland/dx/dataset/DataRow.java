package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: a detached row with all, one or some
 * of a data set's columns. Writing to it touches no data set.
 */
public class DataRow extends ReadRow {

    private final Column[] cols;
    final Object[] values;
    private final boolean[] assigned;

    public DataRow(DataSet dataSet) {
        this(dataSet.columns().clone());
    }

    public DataRow(DataSet dataSet, String column) {
        this(dataSet, new String[]{column});
    }

    public DataRow(DataSet dataSet, String[] columns) {
        this(new Column[columns.length]);
        for (int i = 0; i < columns.length; i++) {
            cols[i] = dataSet.getColumn(columns[i]);
        }
    }

    DataRow(Column[] cols) {
        this.cols = cols;
        this.values = new Object[cols.length];
        this.assigned = new boolean[cols.length];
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
        assigned[ordinal] = true;
    }

    /** The value at the index, as the column's type holds it. */
    public Object get(int ordinal) {
        return values[ordinal];
    }

    /** False while the column has not been written, not even with an assigned null. */
    boolean isAssigned(int ordinal) {
        return assigned[ordinal];
    }
}
