/*
 * Keeps bill status codes and their descriptions as in-memory rows, not loaded from the database.
 * The shared instance starts with the delivery list and can be switched between the delivery and
 * take-away lists. doUpdate clears the shared reference so that the next getInstance builds a
 * fresh instance.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BillStatus extends BTable implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(BillStatus.class);
    private static BillStatus status = null;

    public BillStatus() {
        super(BDM.getDefault(), "billstatus", "status");
        initBTable();

    }

    private void initBTable() {
        Column[] cols = {new Column("status", "Status", Variant.STRING),
            new Column("keterangan", "Keterangan", Variant.STRING)};

        createDataSet(cols);
        initRowDelivery();
    }

    public static synchronized BillStatus getInstance() {
        if (status == null) {
            status = new BillStatus();
            // Registered as an observer only when a new instance is created.
            InstanceMgr.getInstance().addObserver(status);
        }
        return status;
    }

    private void initRowDelivery() {
        if (dataset.open()) {
            dataset.close();
        }
        dataset.open();
        // One DataRow is reused. Each addRow takes the values the row holds at that moment, so
        // every setString pair must come before its addRow.
        DataRow row = new DataRow(dataset);
        row.setString(0, "CHECKIN");
        row.setString(1, "BARU");
        dataset.addRow(row);
        row.setString(0, "ORDER");
        row.setString(1, "ORDER");
        dataset.addRow(row);
        row.setString(0, "PRINTBILL");
        row.setString(1, "DIKIRIM");
        dataset.addRow(row);
        row.setString(0, "PAYBILL");
        row.setString(1, "SUDAH DIBAYAR");
        dataset.addRow(row);
    }

    /**
     * Same as the delivery list but without PRINTBILL, so it has three rows instead of four.
     */
    private void initRowTakeAway() {
        if (dataset.open()) {
            dataset.close();
        }
        dataset.open();
        DataRow row = new DataRow(dataset);
        row.setString(0, "CHECKIN");
        row.setString(1, "BARU");
        dataset.addRow(row);
        row.setString(0, "ORDER");
        row.setString(1, "ORDER");
        dataset.addRow(row);
        row.setString(0, "PAYBILL");
        row.setString(1, "SUDAH DIBAYAR");
        dataset.addRow(row);
    }

    public void setDeliveryMode() {

        // Rows are cleared first, so switching modes replaces the list instead of appending to it.
        this.dataset.deleteAllRows();
        initRowDelivery();
    }

    public void setTakeAwayMode() {

        this.dataset.deleteAllRows();
        initRowTakeAway();
    }

    public void doUpdate() {
        status = null;
    }
}
