package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model untuk Bill berelasi dengan order (tabel billso).
 */
public class BillOrderList extends BTable {

    private static Logger logger = LoggerFactory.getLogger(BillOrderList.class);
    private DataRow lookupRow;
    private DataRow resultRow;

    public BillOrderList() {
        // Keyed by the pair billno and sono, so one bill can link to several orders.
        super(BDM.getDefault(), "billso", "billno, sono");

        Column[] cols = {new Column("billno", "No. Bill", Variant.STRING),
            new Column("sono", "No. Order", Variant.STRING)};

        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);

        hm.get("billno").setWidth(14);
        hm.get("billno").setEditable(false);
        hm.get("sono").setWidth(14);
        hm.get("sono").setEditable(false);

        createDataSet(cols);
        dataset.open();
    }

    @Override
    public void Load(String filter, String orderby) throws Exception {
        try {
            // Only Load creates these rows, so isContains needs Load to have run at least once. They
            // need only the columns, so after a failed load isContains finds nothing.
            lookupRow = new DataRow(this.getDataSet(), "sono");
            resultRow = new DataRow(this.getDataSet());

            super.Load(filter, orderby);
        } catch (Exception ex) {
            // Load errors are logged and passed on to the caller.
            logger.error("Error Loading Bill Order List", ex);
            throw ex;
        }
    }

    /**
     * Check apakah sudah ada sono terkait dengan billno
     *
     * @param sono
     * @return True jika ada No. Order tsb pada billso
     */
    public boolean isContains(String sono) {
	// Only sono is set, so any loaded row with that order number matches, whatever its billno.
	lookupRow.setString("sono", sono);
        return this.getDataSet().lookup(lookupRow, resultRow, 32);
    }

    /**
     * get List of orders
     *
     * @return List of orders separated by comma
     */
    public String getListOrder() {
        StringBuilder retval = new StringBuilder();
        // The current row is saved here and restored in finally. The loop moves the cursor, and
        // this keeps its position even if a read fails.
        int bookmark = this.getDataSet().getRow();

        try {
            int rowCount = this.getDataSet().getRowCount();

            for (int i = 0; i < rowCount; i++) {
                this.getDataSet().goToRow(i);

                // Each sono is quoted and joined with commas, so orders SO1 and SO2 give
                // 'SO1','SO2'. With no rows the result is an empty string.
                if (i == 0) {
                    retval.append(BHelp.QuoteSingle(this.getDataSet().getString("sono")));
                } else {
                    retval.append(",").append(BHelp.QuoteSingle(this.getDataSet().getString("sono")));
                }
            }
        } finally {
            this.getDataSet().goToRow(bookmark);
        }

        return retval.toString();
    }
}
