package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's POS plug-in: the kitchen that makes an item, from table itemkitchen.
 */
public class ItemKitchen {

    private static ItemKitchen instance;

    public static synchronized ItemKitchen getInstance() {
        if (instance == null) {
            instance = new ItemKitchen();
        }
        return instance;
    }

    public String getKitchenNo(String itemID) {
        return BDM.getDefault().queryString("SELECT kitchenno FROM itemkitchen WHERE itemid=?", itemID);
    }
}
