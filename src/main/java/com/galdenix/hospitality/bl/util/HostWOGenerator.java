/*
 * Splits a sales order's detail rows into kitchen work orders, one HostWOTrans per kitchen number
 * the items map to. Each new work order's master carries reference type SO and the order number,
 * and each order line is copied into its kitchen's work order detail. While the detail is walked,
 * dataset events are off and bypass is on. A null order gives null; an error mid-walk is logged
 * and the work orders built so far are still returned.
 */
package com.galdenix.hospitality.bl.util;

import com.galdenix.bee.bl.SOTrans;
import com.galdenix.hospitality.bl.services.HostWOTrans;
import com.galdenix.presto.plugin.bl.ItemKitchen;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostWOGenerator {

  private static Logger logger = LoggerFactory.
      getLogger(HostWOGenerator.class);

  public static List<HostWOTrans> createHostWO(SOTrans soTrans) {
    if (null == soTrans)
      return null;
    ArrayList<HostWOTrans> list = new ArrayList<>();        // List to Return

    HashMap<String, HostWOTrans> mapHostWO = new HashMap<>(); // Contain only one reference to HOSTWOTRANS, if there any more identical goes to same key in HASHMAP
    String sono = soTrans.getDataSetMaster().getString("sono");
    DataSet ds = soTrans.getDataSetDetail();

    int rowCount = ds.getRowCount();
    // Saved so the caller's current detail row is restored in the finally block after the loop
    // moves the cursor.
    int bookmark = ds.getRow();

    try {
      soTrans.setBypass(true);
      soTrans.enableDataSetEvents(false);
      for (int i = 0; i < rowCount; i++) {
        ds.goToRow(i);

        String itemId = ds.getString("itemid");
        String kitchenNo = ItemKitchen.getInstance().getKitchenNo(itemId);
        HostWOTrans hostWOTrans;
        if (mapHostWO.containsKey(kitchenNo)) {
          hostWOTrans = mapHostWO.get(kitchenNo);
        } else {
          hostWOTrans = new HostWOTrans();
          hostWOTrans.New();
          hostWOTrans.getDataSetMaster().setString("reftype", "SO");
          hostWOTrans.getDataSetMaster().setString("refno", sono);
          hostWOTrans.getDataSetMaster().setString("kitchenno", kitchenNo);

          mapHostWO.put(kitchenNo, hostWOTrans);
        }
        DataRow dr = new DataRow(hostWOTrans.getDataSetDetail());
        dr.setString("wono",
                     hostWOTrans.getDataSetMaster().getString("wono"));
        // One above the wodno of the work order detail's current row, so lines added to the same
        // work order count up.
        dr.setShort("wodno",
                    (short)(hostWOTrans.getDataSetDetail().getShort("wodno") + 1));
        dr.setString("itemid", ds.getString("itemid"));
        dr.setString("pid", ds.getString("pid"));
        dr.setBigDecimal("qty", ds.getBigDecimal("qty"));
        dr.setBigDecimal("qtyx", ds.getBigDecimal("qtyx"));
        dr.setString("unit", ds.getString("unit"));

        hostWOTrans.getDataSetDetail().addRow(dr);
      }
    }
    catch (Exception ex) {
      // Not rethrown, so the partial list built before the failure is still returned.
      logger.error("", ex);
    }
    finally {
      soTrans.enableDataSetEvents(true);
      ds.goToRow(bookmark);
      soTrans.setBypass(false);
    }

    // List order follows HashMap iteration, so work orders are not sorted by kitchen or by first
    // appearance.
    Set<String> keySet = mapHostWO.keySet();
    for (String key : keySet) {
      list.add(mapHostWO.get(key));
    }
    return list;
  }
}
