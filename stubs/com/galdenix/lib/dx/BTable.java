package com.galdenix.lib.dx;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Row;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the maker's data framework: one database table held in a data set. Load reads its
 * rows (SELECT * FROM table [WHERE filter] [ORDER BY]), New adds a row, Save writes the inserted
 * rows and the changed columns of changed rows back by the key columns.
 * Calculated columns are neither read nor written, columns that are not resolvable are read but
 * not written.
 */
public class BTable {

    protected StorageDataSet dataset;
    protected boolean bypass;
    private final BDM bdm;
    private final String table;
    private final String[] keys;
    private String orderBy;
    private Object[] loadParams = {};
    private boolean saving;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public BTable(BDM bdm, String table, String keys) {
        this.bdm = bdm;
        this.table = table;
        this.keys = keys.split("\\s*,\\s*");
    }

    protected void createDataSet(com.borland.dx.dataset.Column[] cols) {
        dataset = new StorageDataSet();
        dataset.setColumns(cols);
    }

    /** A hook for subclasses to add columns; by default the columns stay as they are. */
    protected Column[] addAdditionalColumn(Column[] cols) {
        return cols;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public DataSet getDataSet() {
        return dataset;
    }

    public void Load() throws Exception {
        Load(null);
    }

    public void Load(String filter) throws Exception {
        Load(filter, orderBy);
    }

    public void Load(String filter, String orderBy) throws Exception {
        Object[] params = loadParams;
        loadParams = new Object[0];
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (filter != null && filter.trim().length() > 0) {
            sql.append(" WHERE ").append(filter);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        try (PreparedStatement ps = BDM.prepare(connection(), sql.toString(), params)) {
            try (ResultSet rs = ps.executeQuery()) {
                dataset.load(rs, false);
            }
        }
    }

    /** Loads the rows whose first key column holds the id. */
    public void LoadID(String id) throws Exception {
        DataRow key = new DataRow(dataset, keys[0]);
        key.setString(keys[0], id);
        loadParams = new Object[]{key.get(0)};
        Load(keys[0] + "=?", orderBy);
    }

    public void New() {
        dataset.insertRow();
    }

    public void Save() throws Exception {
        dataset.post();
        saving = true;
        try {
            transaction(connection(), this::resolve);
        } finally {
            saving = false;
        }
        dataset.resetPendingChanges();
    }

    public boolean isSaving() {
        return saving;
    }

    void setSaving(boolean saving) {
        this.saving = saving;
    }

    Connection connection() {
        return bdm.getDatabase().getJdbcConnection();
    }

    interface Work {
        void run(Connection c) throws Exception;
    }

    /** Runs the work in one JDBC transaction: committed when it ends, rolled back when it fails. */
    static void transaction(Connection c, Work work) throws Exception {
        c.setAutoCommit(false);
        try {
            work.run(c);
            c.commit();
        } catch (Exception ex) {
            c.rollback();
            throw ex;
        } finally {
            c.setAutoCommit(true);
        }
    }

    /** Writes the inserted and changed rows to the table. */
    void resolve(Connection c) throws Exception {
        int n = dataset.getColumnCount();
        List<Integer> written = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            if (dataset.getColumn(i).isResolvable() && !dataset.getColumn(i).isCalc()) {
                written.add(i);
            }
        }
        for (Row row : dataset.getChanges()) {
            List<String> names = new ArrayList<String>();
            List<Object> values = new ArrayList<Object>();
            for (int i : written) {
                if (row.getStatus() == Row.INSERTED ? row.get(i) != null
                        : !Objects.equals(row.get(i), row.getOriginal(dataset.getColumn(i).getColumnName()))) {
                    names.add(dataset.getColumn(i).getColumnName());
                    values.add(row.get(i));
                }
            }
            String sql;
            if (row.getStatus() == Row.UPDATED && names.isEmpty()) {
                continue;
            } else if (row.getStatus() == Row.INSERTED) {
                sql = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                        + "?, ".repeat(names.size()).replaceAll(", $", "") + ")";
            } else {
                sql = "UPDATE " + table + " SET " + String.join("=?, ", names) + "=? WHERE ";
                for (int k = 0; k < keys.length; k++) {
                    sql += (k > 0 ? " AND " : "") + keys[k] + "=?";
                    values.add(row.getOriginal(keys[k]));
                }
            }
            try (PreparedStatement ps = BDM.prepare(c, sql, values.toArray())) {
                ps.executeUpdate();
            }
        }
    }

    /** The result column of the first row whose column holds the value, null when none does. */
    public String find(String column, String value, String resultColumn) {
        DataRow lookupRow = new DataRow(dataset, column);
        lookupRow.setString(column, value);
        return find(lookupRow, resultColumn);
    }

    public String find(String column, Variant value, String resultColumn) {
        DataRow lookupRow = new DataRow(dataset, column);
        lookupRow.setVariant(column, value);
        return find(lookupRow, resultColumn);
    }

    private String find(DataRow lookupRow, String resultColumn) {
        DataRow resultRow = new DataRow(dataset);
        if (dataset.lookup(lookupRow, resultRow, 32)) {
            return resultRow.getString(resultColumn);
        }
        return null;
    }

    public int getRowCount() {
        return dataset.getRowCount();
    }

    public String getString(String column) {
        return dataset.getString(column);
    }

    public void setString(String column, String value) {
        dataset.setString(column, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
