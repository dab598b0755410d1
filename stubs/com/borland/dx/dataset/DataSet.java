package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

/**
 * Stand-in for the outside com.borland.dx data set library: a cursor over the rows of a
 * StorageDataSet, showing those its RowFilterListener adds. Values are read and written on the
 * current row; a write calls the ColumnChangeListener's validate before and changed after the
 * value is stored, and recalculates the row, unless events are disabled. An inserted or edited row
 * is posted (DataChangeListener.postRow) when the cursor leaves it, a row is inserted or post() is
 * called.
 */
public abstract class DataSet extends ReadRow {

    StorageDataSet storage;
    List<Row> view = new ArrayList<Row>();
    int current = -1;
    private boolean open;
    private RowFilterListener filter;

    @Override
    Column[] columns() {
        return storage.cols;
    }

    Row row() {
        return current >= 0 && current < view.size() ? view.get(current) : null;
    }

    @Override
    Object value(int ordinal) {
        Row r = row();
        return r == null ? null : r.values[ordinal];
    }

    @Override
    void store(int ordinal, Object value) {
        set(ordinal, value);
    }

    @Override
    void set(int ordinal, Object value) {
        Row r = row();
        if (r == null) {
            throw new DataSetException("No current row");
        }
        Column column = columns()[ordinal];
        Variant variant = new Variant(column.getDataType(), Variant.convert(column.getDataType(), value));
        boolean events = storage.events && !column.isCalc();
        ColumnChangeListener listener = storage.columnListener;
        if (events && listener != null) {
            try {
                listener.validate(this, column, variant);
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DataSetException(ex.getMessage(), ex);
            }
        }
        r.values[ordinal] = variant.getObject();
        if (r.status == Row.LOADED) {
            r.status = Row.UPDATED;
        }
        storage.pending = r;
        if (events) {
            if (listener != null) {
                listener.changed(this, column, variant);
            }
            storage.calc(r, false);
        }
    }

    public boolean open() {
        if (open) {
            return false;
        }
        open = true;
        return true;
    }

    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public StorageDataSet getStorageDataSet() {
        return storage;
    }

    public int getRow() {
        return current;
    }

    public int getRowCount() {
        return view.size();
    }

    /**
     * Posts the row being edited, then moves to the given row. False when there is no such row.
     */
    public boolean goToRow(int row) {
        if (row < 0 || row >= view.size()) {
            return false;
        }
        Row target = view.get(row);
        if (target != row()) {
            post();
        }
        current = view.indexOf(target);
        return current >= 0;
    }

    public void post() {
        Row r = storage.pending;
        if (r == null) {
            return;
        }
        DataChangeListener listener = storage.dataListener;
        if (storage.events && listener != null) {
            try {
                listener.postRow(new DataChangeEvent(this));
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DataSetException(ex.getMessage(), ex);
            }
        }
        storage.pending = null;
        if (storage.all.contains(r)) {
            storage.calc(r, true);
            storage.dataChanged(this);
        }
    }

    /** Options are ignored: the first row with the values is found. */
    public boolean locate(ReadRow values, int options) {
        for (int i = 0; i < view.size(); i++) {
            if (view.get(i).matches(values)) {
                return goToRow(i);
            }
        }
        return false;
    }

    /** Like locate, but copies the row found into result and leaves the cursor where it is. */
    public boolean lookup(ReadRow values, DataRow result, int options) {
        for (Row r : view) {
            if (r.matches(values)) {
                r.copyInto(result);
                return true;
            }
        }
        return false;
    }

    public void getDataRow(DataRow row) {
        copyInto(row);
    }

    /** Adds a new row with the source's values (matched by name) and makes it current. */
    public void addRow(ReadRow source) {
        post();
        Row r = new Row(columns(), Row.INSERTED);
        source.copyInto(r);
        storage.all.add(r);
        storage.calc(r, true);
        if (accepts(r)) {
            view.add(r);
            current = view.size() - 1;
        }
        storage.dataChanged(this);
    }

    /** Appends an empty row, current and being edited until it is posted. */
    public void insertRow() {
        post();
        Row r = new Row(columns(), Row.INSERTED);
        storage.all.add(r);
        view.add(r);
        current = view.size() - 1;
        storage.pending = r;
        storage.calc(r, false);
    }

    /** Removes the current row. */
    public void emptyRow() {
        Row r = row();
        if (r == null) {
            return;
        }
        storage.all.remove(r);
        view.remove(r);
        storage.view.remove(r);
        if (storage.pending == r) {
            storage.pending = null;
        }
        current = Math.min(current, view.size() - 1);
    }

    /** Removes every row. */
    public void emptyAllRows() {
        storage.all.clear();
        storage.view.clear();
        view.clear();
        current = -1;
        storage.pending = null;
    }

    /** Removes every row. */
    public void deleteAllRows() {
        emptyAllRows();
    }

    /** Shows again the rows the filter adds, from the first. */
    public void refilter() {
        post();
        view.clear();
        for (Row r : storage.all) {
            if (accepts(r)) {
                view.add(r);
            }
        }
        current = view.isEmpty() ? -1 : 0;
    }

    private boolean accepts(Row r) {
        if (filter == null) {
            return true;
        }
        RowFilterResponse response = new RowFilterResponse();
        filter.filterRow(r, response);
        return response.added;
    }

    public void enableDataSetEvents(boolean enable) {
        storage.events = enable;
    }

    public void addColumnChangeListener(ColumnChangeListener listener) throws TooManyListenersException {
        if (storage.columnListener != null) {
            throw new TooManyListenersException();
        }
        storage.columnListener = listener;
    }

    public void addCalcFieldsListener(CalcFieldsListener listener) throws TooManyListenersException {
        if (storage.calcListener != null) {
            throw new TooManyListenersException();
        }
        storage.calcListener = listener;
    }

    public void addDataChangeListener(DataChangeListener listener) throws TooManyListenersException {
        if (storage.dataListener != null) {
            throw new TooManyListenersException();
        }
        storage.dataListener = listener;
    }

    public void addRowFilterListener(RowFilterListener listener) throws TooManyListenersException {
        if (filter != null) {
            throw new TooManyListenersException();
        }
        filter = listener;
    }
}
