/*
 * Model for the checker table, keyed by checkerno. Each row links an order number and a bill
 * number to a checker and records whether and when it was printed. getInstance creates a shared
 * instance lazily under a lock, and the public constructor still allows separate instances.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

/**
 * Checker untuk mendefinisikan kumpulan No. Order dianggap sebagai no Checker.
 * Nomer Checker digunakan untuk pencetakan/printing. Checker sendiri direlasikan
 * dengan billno.
 */
public class Checker extends BTable {

    private static Checker singleton;

    public Checker() {
        super(BDM.getDefault(), "checker", "checkerno");

        Column[] cols = {new Column("checkerno", "checkerno", Variant.STRING),
            new Column("sono", "sono", Variant.STRING),
            new Column("isprinted", "isprinted", Variant.BOOLEAN),
            new Column("printedtime", "printedtime", Variant.TIMESTAMP),
            new Column("billno", "billno", Variant.STRING)};

        createDataSet(cols);

        dataset.open();
    }

    public static synchronized Checker getInstance() {
        if (null == singleton) {
            singleton = new Checker();
        }

        return singleton;
    }

    /**
     * Only delegates to BTable.LoadID.
     */
    @Override
    public void LoadID(String id) throws Exception {
        super.LoadID(id);
    }
}
