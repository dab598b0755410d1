package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's ERP layer: business partners, from table bp.
 */
public class BPList {

    private static BPList instance;

    public static synchronized BPList getInstance() {
        if (instance == null) {
            instance = new BPList();
        }
        return instance;
    }

    public String getBPName(String bpID) {
        return BDM.getDefault().queryString("SELECT bpname FROM bp WHERE bpid=?", bpID);
    }
}
