package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's ERP layer: settings of the program, from table reg.
 */
public class Reg {

    private static Reg instance;

    public static synchronized Reg getInstance() {
        if (instance == null) {
            instance = new Reg();
        }
        return instance;
    }

    public String getValueString(String key) {
        return BDM.getDefault().queryString("SELECT regvalue FROM reg WHERE regid=?", key);
    }

    /** The setting as a number, 0 when it is not set. */
    public short getValueShort(String key) {
        String value = getValueString(key);
        return value == null ? 0 : Short.parseShort(value.trim());
    }
}
