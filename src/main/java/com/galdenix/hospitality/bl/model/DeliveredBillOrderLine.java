/*
 * Loads the delivery lines for one bill by joining delid with billdeli. It exposes them through a
 * DataSetView in which only quantity and item description are visible and nothing is editable.
 * doLoad builds the filtered query, reopens the query data set, sets up the columns, then points
 * the view at the new storage.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeliveredBillOrderLine {

    private static Logger logger = LoggerFactory.getLogger(DeliveredBillOrderLine.class);
    private String query = "SELECT d.delino, d.delidno, d.whid, d.qty, d.qtyx, d.itemid, d.itemdesc, d.unit "
            + "FROM delid d "
            + "JOIN billdeli bd ON d.delino=bd.delino";
    private QueryDataSet qds;
    private DataSetView dsv;

    public DeliveredBillOrderLine() {
        qds = new QueryDataSet();
        dsv = new DataSetView();
    }

    /**
     * Returns the view rather than the query data set, so a caller can keep this one object across
     * reloads.
     */
    public DataSet getDataSet() {
        return dsv;
    }

    private void initTable() {
        DataSet ds = qds;
        int columnCount = ds.getColumnCount();

        // hide all columns, then show only qty and itemdesc
        for (int i = 0; i < columnCount; i++) {
            ds.getColumn(i).setEditable(false);
            ds.getColumn(i).setVisible(0);
        }
        ds.getColumn("qty").setVisible(1);
        ds.getColumn("qty").setCaption("Qty");
        ds.getColumn("qty").setWidth(8);

        ds.getColumn("itemdesc").setVisible(1);
        ds.getColumn("itemdesc").setCaption("Nama Item");
        ds.getColumn("itemdesc").setWidth(20);
    }

    /**
     * Perform and launch query to database
     */
    public void doLoad(String billNumber) {
        try {
            // Works on a copy, so the base query never gathers filters from earlier calls.
            StringBuffer localQuery = new StringBuffer(query);
            StringBuffer filter = new StringBuffer(String.format("bd.billno=%s", BHelp.QuoteSingle(billNumber)));

            JBSQL.setWHERE(localQuery, filter);

            if (qds.isOpen()) {
                qds.close();
            }

            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localQuery.toString()));
            qds.open();
            // Runs after open because the columns exist only once the query has produced them.
            initTable();

            if (dsv.isOpen()) {
                dsv.close();
            }
            dsv.setStorageDataSet(qds.getStorageDataSet());
            dsv.open();
        } catch (DataSetException ex) {
            logger.error("Failed Load Delivered Order Line", ex);
        }
    }
}
