/*
 * Exercises sales orders and their lines. order builds an unsaved SOTrans with one qty-1 line per
 * item, numbered from 1, and row formats chosen columns of the current row into one
 * space-separated string. The tests cover SOD's line calculations, save and numbering, linking
 * orders and deliveries to bills through SPSO_New and SPDeli_New, the undelivered and delivered
 * line models, and SplitItemPackUtil's pack and cancel splits. Most results are read back from the
 * database with one string_agg query.
 */
package com.galdenix.hospitality.bl;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.SOTrans;
import com.galdenix.hospitality.bl.model.DeliveredBillOrderLine;
import com.galdenix.hospitality.bl.model.UndeliverBillOrderLine;
import com.galdenix.hospitality.bl.procedure.SPDeli_New;
import com.galdenix.hospitality.bl.procedure.SPSO_New;
import com.galdenix.hospitality.bl.services.SOD;
import com.galdenix.hospitality.bl.util.SplitItemPackUtil;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

import static com.galdenix.hospitality.bl.MenuTest.ids;
import static org.junit.jupiter.api.Assertions.*;

class OrderTest extends DbTest {

    static SOTrans order(String... items) {
        SOTrans so = new SOTrans();
        so.New();
        for (int i = 0; i < items.length; i++) {
            DataRow dr = new DataRow(so.getDataSetDetail());
            // AUTO is replaced by the order number on Save.
            dr.setString("sono", "AUTO");
            dr.setShort("sodno", (short) (i + 1));
            dr.setString("itemid", items[i]);
            dr.setBigDecimal("qty", BigDecimal.ONE);
            so.getDataSetDetail().addRow(dr);
        }
        return so;
    }

    static String row(DataSet ds, String... columns) {
        StringBuilder sb = new StringBuilder();
        // BigDecimals are normalised, so 2.00 prints 2 and 60000.00 prints 60000. Nulls and other
        // types go through getString, which prints an unset ispacked as null.
        for (String c : columns) sb.append(ds.isNull(c) || ds.getColumn(c).getDataType() != Variant.BIGDECIMAL ? ds.getString(c)
                : ds.getBigDecimal(c).stripTrailingZeros().toPlainString()).append(' ');
        return sb.toString().trim();
    }

    /** SOD calculates qty texts, subtotals and bks; a line without item is dropped when posted; a failed save keeps its number. */
    @Test
    void sodLines() throws Exception {
        SOTrans so = order("AQUA");
        DataSet d = so.getDataSetDetail();
        String[] cols = {"qty", "listprice", "discamt", "baseprice", "taxamt", "qtydelivered", "qtybo", "qtydo"};
        // qty 2, listprice 1000, discamt 100, baseprice 900, taxamt 90, delivered 14, back-order
        // 12, qtydo 3.
        int[] vals = {2, 1000, 100, 900, 90, 14, 12, 3};
        for (int i = 0; i < cols.length; i++) d.setBigDecimal(cols[i], new BigDecimal(vals[i]));
        assertEquals("---", d.getString("bks"));
        d.setBoolean("ispacked", true);
        // With the fixture's AQUA units, 14 shows as 1 BOX 2 PCS, 12 as 1 BOX and 3 as 3 PCS;
        // subtotalbasic 1800 is 2 × 900.
        assertEquals("1 BOX 2 PCS|1 BOX|3 PCS|1800|1780|BKS", String.join("|", row(d, "qtyddesc"), row(d, "qtybodesc"),
                row(d, "qtydodesc"), row(d, "subtotalbasic"), row(d, "subtotaltax"), row(d, "bks")));
        // Adds a second line with a qty but no item; Save drops it, leaving one dataset row and
        // only AQUA in sod.
        d.insertRow();
        d.setBigDecimal("qty", BigDecimal.ONE);
        so.Save();
        assertEquals(1, d.getRowCount());
        assertEquals("AQUA", value("SELECT string_agg(itemid, ',') FROM sod WHERE sono=?", so.getDataSetMaster().getString("sono")));
        SOTrans retry = order("SOTO", "ESTEH");
        retry.getDataSetDetail().setShort("sodno", (short) 1);
        assertThrows(Exception.class, retry::Save);
        retry.getDataSetDetail().setShort("sodno", (short) 2);
        retry.Save();
        SOTrans next = order("AQUA");
        next.Save();
        // The retried order keeps its number through the failure, and the next order is numbered
        // differently.
        assertNotEquals(retry.getDataSetMaster().getString("sono"), next.getDataSetMaster().getString("sono"));
    }

    /** spso_new links the order to the bill, sets bill and table to ORDER and with genwo writes one work order per kitchen. */
    @Test
    void soNew() throws Exception {
        // Bill BB1 on table 11 starts in CHECKIN.
        sql("INSERT INTO bill (billno, hostid, billtype, billstatus) VALUES ('BB1', 11, 'DI', 'CHECKIN')");
        SOTrans so = order("NASGOR", "ESTEH", "SOTO"), so2 = order("SOTO");
        so.Save();
        so2.Save();
        String sono = so.getDataSetMaster().getString("sono"), sono2 = so2.getDataSetMaster().getString("sono");
        SPSO_New sp = new SPSO_New();
        sp.setID(sono);
        sp.setBillNo("BB1");
        sp.setGenWO(true);
        // Order one is run with genwo, order two without. Both get linked, but only order one's
        // lines reach work orders, so SOTO appears once. NASGOR and SOTO go to kitchen K1 and
        // ESTEH to K2.
        sp.execute();
        sp.setID(sono2);
        sp.setGenWO(false);
        sp.execute();
        assertEquals("ORDER ORDER 2", value("SELECT billstatus||' '||hoststatuscode||' '||(SELECT count(*) FROM billso s WHERE "
                + "s.billno=b.billno AND sono IN (?,?)) FROM bill b JOIN host USING (hostid) WHERE billno='BB1'", sono, sono2));
        assertEquals("K1:NASGOR,SOTO K2:ESTEH", value("SELECT string_agg(x, ' ' ORDER BY x) FROM (SELECT kitchenno||':'||"
                + "string_agg(d.itemid, ',' ORDER BY d.wodno) x FROM hostwo w JOIN hostwod d USING (wono) WHERE w.refno IN (?,?) "
                + "AND w.billno='BB1' GROUP BY wono, kitchenno) t", sono, sono2));
    }

    /** Lines still to deliver (counted in the first unit, open only); isEdit and getQtyDelivered find lines by order and line. */
    @Test
    void undeliveredLines() throws Exception {
        sql("INSERT INTO so (sono) VALUES ('BSO1'); INSERT INTO billso VALUES ('BB2', 'BSO1')");
        // AQUA (1 BOX, 5 delivered) stays with 7 left in the first unit, which fits 12 per box,
        // and ESTEH keeps 2 of 3. NASGOR is fully delivered and SOTO is closed, so both drop out.
        sql("INSERT INTO sod (sono, sodno, itemid, qty, unit, qtydelivered, isclosed) VALUES ('BSO1',1,'AQUA',1,'BOX',5,false),"
                + "('BSO1',2,'ESTEH',3,'GLS',1,false), ('BSO1',3,'NASGOR',2,'PRS',2,false), ('BSO1',4,'SOTO',2,'PRS',0,true)");
        UndeliverBillOrderLine u = new UndeliverBillOrderLine();
        u.doLoad("BB2");
        DataSet ds = u.getDataSet();
        assertEquals(Set.of("AQUA", "ESTEH"), Set.copyOf(ids(ds, "itemid")));
        ds.goToRow(ids(ds, "itemid").indexOf("AQUA"));
        assertEquals("7", row(ds, "qty_sisa"));
        assertEquals("1", u.getQtyDelivered("BSO1", (short) 2, "BB2").toPlainString());
        assertEquals(BigDecimal.ZERO, u.getQtyDelivered("BSO1", (short) 3, "BB2"));
        assertTrue(u.isEdit("BSO1", (short) 2, BigDecimal.ONE, ds));
        assertEquals("ESTEH 3", row(ds, "itemid", "qty_sisa"));
        assertFalse(u.isEdit("BSO1", (short) 3, BigDecimal.ONE, ds));
    }

    /** spdeli_New links a delivery to the bill; DeliveredBillOrderLine lists the linked deliveries' lines only. */
    @Test
    void deliveredLines() throws Exception {
        // BDL2 is never linked to BB3, so its AQUA line must not be listed.
        sql("INSERT INTO delid (delino, delidno, itemid, itemdesc, qty) VALUES ('BDL1',1,'SOTO','Soto Ayam',2),"
                + "('BDL1',2,'ESTEH','Es Teh',1), ('BDL2',1,'AQUA','Air',1)");
        SPDeli_New sp = new SPDeli_New();
        sp.setID("BDL1");
        sp.setBillNo("BB3");
        sp.execute();
        DeliveredBillOrderLine d = new DeliveredBillOrderLine();
        d.doLoad("BB3");
        assertEquals(Set.of("Soto Ayam", "Es Teh"), Set.copyOf(ids(d.getDataSet(), "itemdesc")));
    }

    /** splitItemPack leaves qty - packed on the line and adds a packed copy after the last line, with its own subtotal. */
    @Test
    void splitItemPack() throws Exception {
        SOTrans so = order("SOTO", "NASGOR");
        DataSet d = so.getDataSetDetail();
        d.goToRow(0);
        d.setBigDecimal("listprice", new BigDecimal(20000));
        SplitItemPackUtil.splitItemPack(so, 0, new BigDecimal(5), new BigDecimal(2), "ispacked");
        assertEquals("SOTO 3 null", row(d, "itemid", "qty", "ispacked"));
        so.Save();
        assertEquals("1 3 60000 f;2 1 0 f;3 2 40000 t", value("SELECT string_agg(concat_ws(' ', sodno, qty::int, subtotal::int, "
                + "ispacked), ';' ORDER BY sodno) FROM sod WHERE sono=?", so.getDataSetMaster().getString("sono")));
    }

    /** splitItemCancel moves the cancelled qty with its subtotal to a new cancelled line numbered after the last. */
    @Test
    void splitItemCancel() throws Exception {
        // The existing lines are 1 and 4, so new cancelled lines are numbered 5 and 6 after the
        // highest sodno, not after the row count.
        sql("INSERT INTO sod (sono, sodno, itemid, qty, listprice, subtotal) VALUES ('BSO5',1,'NASGOR',3,100,300), ('BSO5',4,'SOTO',1,50,50)");
        SOD sod = new SOD();
        sod.LoadID("BSO5");
        sod.getDataSet().goToRow(0);
        HashMap<String, Short> map = new HashMap<>();
        // Each call cancels 1 from the current line: qty 3 becomes 2, then 1 with subtotal 100.
        // Each cancelled line gets qty 1, subtotal 100 and its reason prefixed by CANCEL:, and
        // both calls share one map.
        SplitItemPackUtil.splitItemCancel(sod, new BigDecimal(3), BigDecimal.ONE, "iscancel", map, "salah");
        SplitItemPackUtil.splitItemCancel(sod, new BigDecimal(2), BigDecimal.ONE, "iscancel", map, "lagi");
        sod.Save();
        assertEquals("1 1 100 f null;4 1 50 f null;5 1 100 t CANCEL: salah;6 1 100 t CANCEL: lagi", value(
                "SELECT string_agg(concat_ws(' ', sodno, qty::int, subtotal::int, iscancel, coalesce(sodnote, 'null')), ';' ORDER BY sodno) "
                + "FROM sod WHERE sono='BSO5'"));
    }
}
