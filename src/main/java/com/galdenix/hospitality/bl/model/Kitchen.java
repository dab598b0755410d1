/*
 * Holds the kitchen table, ordered by kitchenname and holding code, name and printer, as a cached
 * dataset loaded on the first getInstance call. validateData checks every row for a non-blank code
 * and name. The two getters resolve a kitchen number to its printer or its name through find.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Kitchen
    extends BTable {

    private static Logger logger = LoggerFactory.getLogger(Kitchen.class);

    public Kitchen() {
        super(BDM.getDefault(), "kitchen", "kitchenno");
        Column[] cols = new Column[] {
            new Column("kitchenno", "Kode", Variant.STRING),
            new Column("kitchenname", "Keterangan", Variant.STRING),
            new Column("printername", "Printer", Variant.STRING)};
        cols[0].setWidth(8);
        cols[1].setWidth(20);
        cols[2].setWidth(14);
        setOrderBy("kitchenname");
        createDataSet(cols);
        dataset.open();
    }

    private static Kitchen singleton;

    /**
     * A load failure is logged and the instance is still returned.
     */
    public synchronized static Kitchen getInstance() {
        if (null == Kitchen.singleton) {
            Kitchen.singleton = new Kitchen();
            try {
                Kitchen.singleton.Load();
            }
            catch (Exception ex) {
                logger.error("Error Loading Kitchen", ex);
            }
        }
        return Kitchen.singleton;
    }

    /**
     * Scans the rows with dataset events off so the cursor moves do not reach listeners, and
     * throws at the first row whose kitchenno or kitchenname is null or blank after trimming. The
     * finally block turns events back on and returns to the row that was current, also when an
     * exception is thrown. Example: with rows 0 to 2 and only spaces as the name in row 1, it
     * throws at row 1 and the cursor goes back to its starting row.
     */
    public void validateData() throws Exception {
        int rowCount = dataset.getRowCount();
        int bookmark = dataset.getRow();
        try {
            dataset.enableDataSetEvents(false);
            for (int i = 0; i < rowCount; i++) {
                dataset.goToRow(i);
                if (dataset.isNull("kitchenno") ||
                    dataset.getString("kitchenno").trim().length() == 0) {
                    throw new DataSetException("Kode tidak boleh kosong !");
                }
                if (dataset.isNull("kitchenname") ||
                    dataset.getString("kitchenname").trim().length() == 0) {
                    throw new DataSetException("Keterangan tidak boleh kosong !");
                }
            }
        }
        finally {
            dataset.enableDataSetEvents(true);
            dataset.goToRow(bookmark);
        }
    }

    /**
     * Both getters return the named column of the row whose kitchenno matches, through find.
     */
    public String getPrinterName(String kitchenNo){
        return find("kitchenno", kitchenNo, "printername");
    }
    
    public String getKitchenDesc(String kitchenNo){
        return find("kitchenno", kitchenNo, "kitchenname");
    }
}
