package com.galdenix.hospitality.bl.util;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;

public class SplitItemPackUtil {
    private static QueryDataSet qds = new QueryDataSet();
    private static String query = "SELECT max(sodno) AS sodno FROM sod WHERE sono=%s";  

	/**
	 * Splits the current detail row. The original keeps qty minus qtyPacked and a copy holds
	 * qtyPacked, flagged by packedColumn, with its own subtotal and the next free line number of
	 * the order. For example, qty 5 with 2 packed leaves 3 and adds a row of 2.
	 */
	public static void splitItemPack(BTrans trans, int detailNumber, BigDecimal qty,
									 BigDecimal qtyPacked, String packedColumn) {
		DataSet ds = trans.getDataSetDetail(detailNumber);
		DataRow dr = new DataRow(ds);
		ds.copyTo(dr);
		ds.setBigDecimal("qty", qtyPacked);
		dr.setBigDecimal("subtotal", ds.getBigDecimal("subtotal"));
		ds.setBigDecimal("qty", qty.subtract(qtyPacked));
		dr.setBigDecimal("qty", qtyPacked);
		int bookmark = ds.getRow();
		trans.setBypass(true);
		trans.enableDataSetEvents(false);
		try {
			for (int i = 0; ds.goToRow(i); i++) {
				dr.setShort("sodno", (short) Math.max(dr.getShort("sodno"), ds.getShort("sodno") + 1));
			}
			dr.setBoolean(packedColumn, true);
			ds.addRow(dr);
		}
		finally {
			trans.enableDataSetEvents(true);
			ds.goToRow(bookmark);
			trans.setBypass(false);
		}
	}

    public static void splitItemCancel(BTable table, BigDecimal qty, 
    								   BigDecimal qtyCanceled, String cancelColumn, 
    								   HashMap<String,Short> map, String note) {
		DataSet ds = table.getDataSet();
		DataRow dr = new DataRow(ds);
		// The subtotal is captured while qty holds the canceled amount, and the new row reuses
		// that value.
		ds.setBigDecimal("qty",qtyCanceled);
		BigDecimal newSubTotal = ds.getBigDecimal("subtotal");
		ds.setBigDecimal("qty",qty.subtract(qtyCanceled));
		ds.copyTo(dr);
		dr.setBigDecimal("qty",qtyCanceled);
		dr.setBigDecimal("subtotal", newSubTotal);	
		int bookmark = ds.getRow();
		try {
			dr.setShort("sodno", getDetailNumber(dr.getString("sono"), map));
			dr.setString("sodnote","CANCEL: "+note);
			dr.setBoolean(cancelColumn, true);
			ds.addRow(dr);
		}
		finally {
			ds.goToRow(bookmark);
		}
    }	

	/**
	 * The map keeps the last number handed out per order. The first call for an order uses
	 * max(sodno) plus one, so 4 gives 5 and the next call gives 6. A query failure is passed on
	 * to the caller.
	 */
	private static short getDetailNumber(String sono, HashMap<String,Short> map) {
		short retval = 0;
		if (map.containsKey(sono)) {
			retval = (short) (map.get(sono) + 1);
			map.put(sono, retval);
		}
		else {
			if (qds.isOpen()){
				qds.close();
			}
			qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                    String.format(query, BHelp.QuoteSingle(sono))));
			qds.open();
			retval = (short) (qds.getShort("sodno") + 1);
			map.put(sono, retval);
		}
		return retval;
	}	
}
