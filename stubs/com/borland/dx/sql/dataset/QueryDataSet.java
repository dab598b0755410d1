package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.StorageDataSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the outside com.borland.dx SQL library: a data set that runs its query over JDBC
 * when it is opened and holds the result rows, with the result's columns. Its rows are never
 * written back, so the settings that would steer that are accepted and have no effect.
 */
public class QueryDataSet extends StorageDataSet {

    private QueryDescriptor query;

    public void setQuery(QueryDescriptor query) {
        this.query = query;
    }

    public void setMetaDataUpdate(int metaDataUpdate) {
    }

    public void setRowId(String column, boolean rowId) {
    }

    public void setAllRowIds(boolean allRowIds) {
    }

    @Override
    public boolean open() {
        if (isOpen()) {
            return false;
        }
        if (query != null) {
            try (Statement st = query.getDatabase().getJdbcConnection().createStatement();
                 ResultSet rs = st.executeQuery(query.getQueryString())) {
                load(rs, true);
            } catch (SQLException ex) {
                throw new DataSetException(ex.getMessage(), ex);
            }
        }
        return super.open();
    }
}
