package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the maker's ERP layer: items and their units, from table item.
 */
public class ItemList {

    private static ItemList instance;

    public static synchronized ItemList getInstance() {
        if (instance == null) {
            instance = new ItemList();
        }
        return instance;
    }

    /**
     * A quantity of the item's first unit written in its units, largest first: 14 where unit2 BOX
     * holds 12 of unit1 PCS gives "1 BOX 2 PCS". Null for an unknown item.
     */
    public String getQtyDesc(String itemID, BigDecimal qty) {
        Object[] item = BDM.getDefault().queryRow(
                "SELECT unit3, conv3, unit2, conv2, unit1 FROM item WHERE itemid=?", itemID);
        if (item == null) {
            return null;
        }
        StringBuilder desc = new StringBuilder();
        for (int i = 0; i < 4; i += 2) {
            BigDecimal conv = (BigDecimal) item[i + 1];
            if (item[i] != null && conv != null && conv.signum() > 0) {
                BigDecimal count = qty.divide(conv, 0, RoundingMode.DOWN);
                if (count.signum() > 0) {
                    desc.append(count.toPlainString()).append(' ').append(item[i]).append(' ');
                    qty = qty.subtract(count.multiply(conv));
                }
            }
        }
        if (qty.signum() != 0 || desc.length() == 0) {
            desc.append(qty.stripTrailingZeros().toPlainString()).append(' ').append(item[4]);
        }
        return desc.toString().trim();
    }
}
