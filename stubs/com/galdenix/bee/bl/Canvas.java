package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's ERP layer: canvas sales and their cash accounts, from table canvas.
 */
public class Canvas {

    private static Canvas instance;

    public static synchronized Canvas getInstance() {
        if (instance == null) {
            instance = new Canvas();
        }
        return instance;
    }

    public String getCashID(String canvasID) {
        return BDM.getDefault().queryString("SELECT cashid FROM canvas WHERE canvasid=?", canvasID);
    }
}
