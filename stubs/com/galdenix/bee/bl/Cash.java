package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's ERP layer: cash accounts, from table cash.
 */
public class Cash {

    private static Cash instance;

    public static synchronized Cash getInstance() {
        if (instance == null) {
            instance = new Cash();
        }
        return instance;
    }

    public String getCashDesc(String cashID) {
        return BDM.getDefault().queryString("SELECT cashdesc FROM cash WHERE cashid=?", cashID);
    }
}
