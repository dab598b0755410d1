package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's ERP layer: the open POS session (see procedure spPOS_Start), from table posses.
 */
public class ActivePossesMgr {

    private static ActivePossesMgr instance;

    public static synchronized ActivePossesMgr getInstance() {
        if (instance == null) {
            instance = new ActivePossesMgr();
        }
        return instance;
    }

    public String getCurrentActivePosses() {
        return BDM.getDefault().queryString("SELECT possesno FROM posses WHERE isclosed=false ORDER BY starttime DESC LIMIT 1");
    }
}
