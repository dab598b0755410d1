package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's ERP layer: the installed modules, listed in table modul (none by
 * default).
 */
public class Modul {

    private static Modul instance;

    public static synchronized Modul getInstance() {
        if (instance == null) {
            instance = new Modul();
        }
        return instance;
    }

    public boolean isInstalled(String modulID) {
        return BDM.getDefault().queryRow("SELECT modulid FROM modul WHERE modulid=?", modulID) != null;
    }
}
