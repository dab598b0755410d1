package com.galdenix.lib.dx;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Stand-in for the maker's data framework: an SQL query held in a query data set, run again on
 * each open. The base SQL is kept beside the SQL that runs.
 */
public class BQuery {

    private final BDM bdm;
    private final QueryDataSet dataset = new QueryDataSet();
    private String baseSQL;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public BQuery(BDM bdm) {
        this.bdm = bdm;
    }

    public void setSQL(String sql) {
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql));
    }

    public void setBaseSQL(String baseSQL) {
        this.baseSQL = baseSQL;
    }

    public void open() {
        if (dataset.isOpen()) {
            dataset.close();
        }
        dataset.open();
    }

    public QueryDataSet getDataSet() {
        return dataset;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
