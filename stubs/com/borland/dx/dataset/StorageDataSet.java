package com.borland.dx.dataset;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the outside com.borland.dx data set library: the data set that holds the columns,
 * the rows with their states, and the listeners.
 */
public class StorageDataSet extends DataSet {

    private static Logger logger = LoggerFactory.getLogger(StorageDataSet.class);

    Column[] cols = new Column[0];
    final List<Row> all = new ArrayList<Row>();
    Row pending;
    boolean events = true;
    ColumnChangeListener columnListener;
    CalcFieldsListener calcListener;
    DataChangeListener dataListener;

    public StorageDataSet() {
        storage = this;
    }

    public void setColumns(Column[] columns) {
        cols = columns.clone();
        emptyAllRows();
    }

    /**
     * Replaces the rows with those of the result set, as loaded rows. With defineColumns the
     * columns are those of the result (a query); otherwise the data set's own columns take the
     * result's values by name, calculated columns excepted.
     */
    public void load(ResultSet rs, boolean defineColumns) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        if (defineColumns) {
            cols = new Column[n];
            for (int i = 0; i < n; i++) {
                String name = md.getColumnLabel(i + 1).toLowerCase();
                cols[i] = new Column(name, name, typeOf(md.getColumnType(i + 1)));
            }
        }
        int[] from = new int[cols.length];
        for (int i = 0; i < cols.length; i++) {
            for (int j = 1; j <= n && !cols[i].isCalc(); j++) {
                if (md.getColumnLabel(j).equalsIgnoreCase(cols[i].getColumnName())) {
                    from[i] = j;
                }
            }
        }
        emptyAllRows();
        while (rs.next()) {
            Row r = new Row(cols, Row.LOADED);
            for (int i = 0; i < cols.length; i++) {
                if (from[i] > 0) {
                    r.set(i, rs.getObject(from[i]));
                }
            }
            r.original = r.values.clone();
            all.add(r);
        }
        for (Row r : all) {
            calc(r, true);
        }
        refilter();
    }

    private static int typeOf(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
                return Variant.SHORT;
            case Types.INTEGER:
                return Variant.INT;
            case Types.BIGINT:
                return Variant.LONG;
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return Variant.BIGDECIMAL;
            case Types.BIT:
            case Types.BOOLEAN:
                return Variant.BOOLEAN;
            case Types.DATE:
                return Variant.DATE;
            case Types.TIME:
                return Variant.TIME;
            case Types.TIMESTAMP:
                return Variant.TIMESTAMP;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                return Variant.STRING;
            default:
                return Variant.OBJECT;
        }
    }

    /**
     * Fills the calculated columns of the row. A row whose calculation fails (for example one
     * still missing the values it needs) keeps its last calculated values.
     */
    void calc(Row r, boolean posted) {
        if (calcListener == null || !events) {
            return;
        }
        DataRow out = new DataRow(cols);
        r.copyInto(out);
        try {
            calcListener.calcFields(r, out, posted);
        } catch (RuntimeException ex) {
            logger.debug("calcFields", ex);
            return;
        }
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].isCalc()) {
                r.values[i] = out.value(i);
            }
        }
    }

    void dataChanged(DataSet source) {
        if (events && dataListener != null) {
            dataListener.dataChanged(new DataChangeEvent(source));
        }
    }

    /** The rows to write back: the inserted and updated ones. */
    public List<Row> getChanges() {
        List<Row> changes = new ArrayList<Row>();
        for (Row r : all) {
            if (r.status != Row.LOADED) {
                changes.add(r);
            }
        }
        return changes;
    }

    /** After the rows were written back: every row is a loaded row, as it is now. */
    public void resetPendingChanges() {
        for (Row r : all) {
            r.status = Row.LOADED;
            r.original = r.values.clone();
        }
    }

    /** Puts to into the column of every row that holds from, without events. */
    public void replace(String column, Object from, Object to) {
        int i = ordinal(column);
        for (Row r : all) {
            if (Objects.equals(r.values[i], from)) {
                r.set(i, to);
            }
        }
    }
}
