/*
 * Row model for the bill table, keyed by billno and built on a BTable data set. The srepname and
 * hostdesc columns are calculated from the Server and Host singletons, not stored. The class
 * listens to its own edits. validate captures the sales rep id before a change, then changed fires
 * a property change with the old and new value.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bill extends BTable implements ColumnChangeListener, CalcFieldsListener {

    private static Logger logger = LoggerFactory.getLogger(Bill.class);
    /**
     * srepid value captured in validate, read by the changed call for the same edit.
     */
    private String oldSRepId;

    public Bill() {
        super(BDM.getDefault(), "bill", "billno");

        Column[] cols = {new Column("billno", "billno", Variant.STRING),
            new Column("bpid", "bpid", Variant.STRING),
            new Column("billtype", "billtype", Variant.STRING),
            new Column("hostid", "hostid", Variant.LONG),
            new Column("billdate", "billdate", Variant.DATE),
            new Column("billto", "billto", Variant.STRING),
            new Column("shipto", "shipto", Variant.STRING),
            new Column("pax", "pax", Variant.SHORT),
            new Column("arrivetime", "arrivetime", Variant.TIME),
            new Column("leavetime", "leavetime", Variant.TIME),
            new Column("billnote", "billnote", Variant.STRING),
            new Column("billtotal", "billtotal", Variant.BIGDECIMAL),
            new Column("paystatus", "paystatus", Variant.STRING),
            new Column("billstatus", "billstatus", Variant.STRING),
            new Column("srepid", "srepid", Variant.STRING),
            new Column("bpname", "bpname", Variant.STRING),
            new Column("bpphone", "bpphone", Variant.STRING),
            new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
            new Column("upbillno", "upbillno", Variant.STRING),
            new Column("srepname", "srepname", Variant.STRING),
            new Column("hostdesc", "hostdesc", Variant.STRING)};

        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);

        // Marked as calculated before initListener builds the data set from the same column array,
        // so their values come only from calcFields.
        JBSQL.setCalc(hm.get("srepname"));
        JBSQL.setCalc(hm.get("hostdesc"));
        
        initListener(cols);
        dataset.open();
    }

    @Override
    public void calcFields(ReadRow rr, DataRow dr, boolean isPosted) {
        // Both names are looked up by the row's stored srepid and hostid each time the row is
        // calculated.
        dr.setString("srepname", Server.getInstance().getServerName(rr.getString("srepid")));
        dr.setString("hostdesc", Host.getInstance().getHostName(rr.getLong("hostid")));
    }

    @Override
    public void changed(DataSet ds, com.borland.dx.dataset.Column column, Variant variant) {
        // While bypass is set, neither listener acts, so no old value is recorded and no event
        // fires.
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();

        if ("srepid".equals(columnName)) {
            // Only srepid edits are announced; edits to other columns fire nothing.
            firePropertyChange(columnName, oldSRepId, variant.getString());
        }
    }

    @Override
    public void validate(DataSet ds, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();

        if ("srepid".equals(columnName)) {
            // DataExpress calls validate before the new value is posted, so the data set still
            // holds the previous srepid here.
            oldSRepId = ds.getString(columnName);
        }
    }

    private void initListener(Column[] cols) {
        createDataSet(cols);
        try {
            dataset.addColumnChangeListener(this);
            // A failure adding a listener is logged and not rethrown, so the constructor still
            // opens the data set.
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("Error DataSet", ex);
        } catch (TooManyListenersException ex) {
            logger.error("Too Many Listener", ex);
        }

    }
}
