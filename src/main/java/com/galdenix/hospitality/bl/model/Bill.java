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

/**
 * Bill header table keyed by billno. srepname and hostdesc are calculated columns that are filled
 * from lookups, not read from the table. Changes to srepid are published as property changes.
 */
public class Bill extends BTable implements ColumnChangeListener, CalcFieldsListener {

    private static Logger logger = LoggerFactory.getLogger(Bill.class);
    private String oldSRepId;

    public Bill() {
        super(BDM.getDefault(), "bill", "billno");

        Column[] cols = {new Column("billno", "billno", 16),
            new Column("bpid", "bpid", 16),
            new Column("billtype", "billtype", 16),
            new Column("hostid", "hostid", 5),
            new Column("billdate", "billdate", 13),
            new Column("billto", "billto", 16),
            new Column("shipto", "shipto", 16),
            new Column("pax", "pax", 3),
            new Column("arrivetime", "arrivetime", 14),
            new Column("leavetime", "leavetime", 14),
            new Column("billnote", "billnote", 16),
            new Column("billtotal", "billtotal", 10),
            new Column("paystatus", "paystatus", 16),
            new Column("billstatus", "billstatus", 16),
            new Column("srepid", "srepid", 16),
            new Column("bpname", "bpname", 16),
            new Column("bpphone", "bpphone", 16),
            new Column("dpamt", "dpamt", 10),
            new Column("upbillno", "upbillno", 16),
            new Column("srepname", "srepname", 16),
            new Column("hostdesc", "hostdesc", 16)};

        HashMap hm = JBSQL.ColumnsToHashMap(cols);

        // These columns are marked as calculated before initListener creates the data set from
        // cols.
        JBSQL.setCalc((Column) hm.get("srepname"));
        JBSQL.setCalc((Column) hm.get("hostdesc"));
        
        initListener(cols);
        dataset.open();
    }

    @Override
    public void calcFields(ReadRow rr, DataRow dr, boolean bln) {
        // Recomputed for each row from the current srepid and hostid.
        dr.setString("srepname", Server.getInstance().getServerName(rr.getString("srepid")));
        dr.setString("hostdesc", Host.getInstance().getHostName(rr.getLong("hostid")));
    }

    @Override
    public void changed(DataSet ds, com.borland.dx.dataset.Column cmn, Variant vrnt) {
        // While bypass is set, neither listener acts, so oldSRepId is not refreshed and no change
        // event fires.
        if (bypass) {
            return;
        }

        String columnName = cmn.getColumnName();

        if ("srepid".equals(columnName)) {
            // The old value comes from validate, which captures it before the edit is applied.
            // Without validate running first for the same edit, the old value would be stale.
            firePropertyChange(columnName, oldSRepId, vrnt.getString());
        }
    }

    @Override
    public void validate(DataSet ds, com.borland.dx.dataset.Column cmn, Variant vrnt) throws Exception, DataSetException {
        if (bypass) {
            return;
        }

        String columnName = cmn.getColumnName();

        if ("srepid".equals(columnName)) {
            // Records the value before the edit so that changed can report it as the old value.
            oldSRepId = ds.getString(columnName);
        }
    }

    /**
     * The data set must exist before the listener can be added. A failed registration is only
     * logged, and the table then works without srepid change events.
     */
    private void initListener(Column[] cols) {
        createDataSet(cols);
        try {
            dataset.addColumnChangeListener(this);
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("Error DataSet", ex);
        } catch (TooManyListenersException ex) {
            logger.error("Too Many Listener", ex);
        }

    }
}
