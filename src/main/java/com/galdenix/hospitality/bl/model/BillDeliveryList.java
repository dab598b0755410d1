package com.galdenix.hospitality.bl.model;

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
 * Model untuk Bill berelasi dengan pengiriman (tabel billdeli).
 */
public class BillDeliveryList extends BTable {

    private static Logger logger = LoggerFactory.getLogger(BillDeliveryList.class);
    private DataRow lookupRow;
    private DataRow resultRow;

    public BillDeliveryList() {
        // Keyed by the pair billno and delino, so one bill can link to several deliveries.
        super(BDM.getDefault(), "billdeli", "billno, delino");

        Column[] cols = {new Column("billno", "No. Bill", Variant.STRING),
            new Column("delino", "No. Kirim", Variant.STRING)};

        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);

        hm.get("billno").setWidth(14);
        hm.get("billno").setEditable(false);
        hm.get("delino").setWidth(14);
        hm.get("delino").setEditable(false);

        createDataSet(cols);

        this.getDataSet().open();
    }

    @Override
    public void Load(String filter, String orderby) throws Exception {
        try {
            // Only Load creates these rows, so isContains needs Load to have run at least once. They
            // need only the columns, so after a failed load isContains finds nothing.
            lookupRow = new DataRow(this.getDataSet(), "delino");
            resultRow = new DataRow(this.getDataSet());

            super.Load(filter, orderby);
        } catch (Exception ex) {
            // Load errors are logged and passed on to the caller.
            logger.error("Error Loading Bill Delivery List", ex);
            throw ex;
        }
    }

    /**
     * Check apakah sudah ada delino terkait dengan billno
     *
     * @param deliNo
     * @return True jika ada No. Pengiriman tsb pada billdeli yang aktif
     */
    public boolean isContains(String deliNo) {
	
	// Only delino is set, so any loaded row with that delivery number matches, whatever its
	// billno.
	lookupRow.setString("delino", deliNo);
        return this.getDataSet().lookup(lookupRow, resultRow, 32);
    }
}
