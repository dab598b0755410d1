package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model untuk Bill berelasi dengan Invoice (tabel billsale).
 */
public class BillInvoiceList extends BTable {

    private static Logger logger = LoggerFactory.getLogger(BillInvoiceList.class);
    private DataRow lookupRow;
    private DataRow resultRow;

    public BillInvoiceList() {
        // Keyed by the pair billno and saleno, so one bill can link to several invoices.
        super(BDM.getDefault(), "billsale", "billno, saleno");

        Column[] cols = {new Column("billno", "billno", Variant.STRING),
            new Column("saleno", "saleno", Variant.STRING),
            new Column("isdefault", "isdefault", Variant.BOOLEAN),
            new Column("ispaid", "ispaid", Variant.BOOLEAN)};

        createDataSet(cols);
        this.setOrderBy("billno, saleno");
        dataset.open();
    }

    @Override
    public void Load(String filter, String orderby) throws Exception {
	try {
            // Only Load creates these rows, so isContains needs Load to have run at least once. They
            // need only the columns, so after a failed load isContains finds nothing.
            lookupRow = new DataRow(this.getDataSet(), "saleno");
            resultRow = new DataRow(this.getDataSet());

            super.Load(filter, orderby);
        } catch (Exception ex) {
            // Load errors are logged and passed on to the caller.
            logger.error("Error Loading Bill Invoice List", ex);
            throw ex;
        }
    }

    /**
     * Check apakah sudah ada saleno terkait dengan billno
     *
     * @param saleNo
     * @return True jika ada No. Invoice tsb pada billsale
     */
    public boolean isContains(String saleNo) {
	// Only saleno is set, so any loaded row with that invoice number matches, whatever its billno.
	lookupRow.setString("saleno", saleNo);
        return this.getDataSet().lookup(lookupRow, resultRow, 32);
    }
}
