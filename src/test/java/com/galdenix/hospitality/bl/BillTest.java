/*
 * Covers bill creation and the bill models. newBill builds an unsaved BillTrans for a bill type
 * and table, and bill saves one and returns its generated number, which BillProcedureTest reuses
 * through a static import. The session start in BeforeAll must run before any New, since New reads
 * the open POS session for the bill date, as posStart shows. Database state is read back through
 * DbTest.value, often with concat_ws packing several columns into one compared string.
 */
package com.galdenix.hospitality.bl;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.DataSet;
import com.galdenix.hospitality.bl.model.Bill;
import com.galdenix.hospitality.bl.model.BillDeliveryList;
import com.galdenix.hospitality.bl.model.BillInvoiceList;
import com.galdenix.hospitality.bl.model.BillOrderList;
import com.galdenix.hospitality.bl.model.OpenBillList;
import com.galdenix.hospitality.bl.procedure.SPBill_Close;
import com.galdenix.hospitality.bl.procedure.spPOS_Start;
import com.galdenix.hospitality.bl.services.BillTrans;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BillTest extends DbTest {

    @BeforeAll
    static void session() throws Exception {
        // Opens session APOS, shift 1, user AU, with a modal of zero; posStart asserts that the
        // fourth argument lands in posses.modal.
        new spPOS_Start().execute("APOS", "1", "AU", BigDecimal.ZERO);
    }

    static BillTrans newBill(String type, long host) {
        BillTrans t = new BillTrans();
        t.New();
        t.getDataSetMaster().setString("billtype", type);
        t.getDataSetMaster().setLong("hostid", host);
        // srepid S2 is set so every saved bill has a sales rep, which the openBill and
        // openBillList assertions expect.
        t.getDataSetMaster().setString("srepid", "S2");
        return t;
    }

    static String bill(long host) throws Exception {
        // The number is read after Save because until then it is the AUTO placeholder.
        BillTrans t = newBill("DI", host);
        t.Save();
        return t.getDataSetMaster().getString("billno");
    }

    /** New fills the defaults; Save stores bill and links under a real number and runs spBill_New. */
    @Test
    void openBill() throws Exception {
        BillTrans t = newBill("DI", 1);
        DataSet m = t.getDataSetMaster();
        assertEquals("AUTO", m.getString("billno"));
        assertEquals("UMUM", m.getString("bpid"));
        assertEquals(2, m.getShort("pax"));
        assertFalse(m.isNull("arrivetime"));
        // The three links are only held until Save, which writes them into billso, billdeli and
        // billsale under the real number.
        t.addOrder("ASO1");
        t.addDelivery("ADL1");
        t.addInvoice("ASL1");
        t.Save();
        String b = m.getString("billno");
        // The generated number is BILL followed by six digits.
        assertTrue(b.matches("BILL\\d{6}"), b);
        assertEquals("UMUM|2|CHECKIN|1|S2|t|t", value("SELECT concat_ws('|', bpid, pax, billstatus, hostid,"
                + " srepid, billdate IS NOT NULL, arrivetime IS NOT NULL) FROM bill WHERE billno=?", b));
        assertEquals("ASO1", value("SELECT sono FROM billso WHERE billno=?", b));
        assertEquals("ADL1", value("SELECT delino FROM billdeli WHERE billno=?", b));
        assertEquals("ASL1", value("SELECT saleno FROM billsale WHERE billno=?", b));
        // Saving a dine-in bill puts its table on DINE.
        assertEquals("DINE", value("SELECT hoststatuscode FROM host WHERE hostid=1"));
    }

    /** changePax adds and removes guests but never goes below 1. */
    @Test
    void changePax() {
        BillTrans t = new BillTrans();
        t.New();
        // New starts pax at 2 (see openBill), so -1 gives 1, a second -1 stays at 1, and +3 gives
        // 4.
        t.changePax(-1);
        assertEquals(1, t.getDataSetMaster().getShort("pax"));
        t.changePax(-1);
        assertEquals(1, t.getDataSetMaster().getShort("pax"));
        t.changePax(3);
        assertEquals(4, t.getDataSetMaster().getShort("pax"));
    }

    /** Bill fills srepname and hostdesc and reports srepid changes with old and new value. */
    @Test
    void billModel() {
        Bill bill = new Bill();
        List<PropertyChangeEvent> events = new ArrayList<>();
        bill.addPropertyChangeListener(events::add);
        bill.New();
        bill.getDataSet().setLong("hostid", 2);
        // Two sets give two events. The first has no old value because srepid is null right after
        // New.
        bill.setString("srepid", "S1");
        bill.setString("srepid", "S2");
        assertEquals("Sari", bill.getString("srepname"));
        assertEquals("Meja 2", bill.getString("hostdesc"));
        assertEquals(2, events.size());
        assertEquals("srepid", events.get(1).getPropertyName());
        assertNull(events.get(0).getOldValue());
        assertEquals("S1", events.get(1).getOldValue());
        assertEquals("S2", events.get(1).getNewValue());
    }

    /** The link lists of a bill after Load; a failed Load is passed on and finds nothing. */
    @Test
    void billLinks() throws Exception {
        // The ABILLX row checks that Load's filter keeps other bills' links out.
        sql("INSERT INTO billso VALUES ('ABILL2', 'ASO2'), ('ABILL2', 'ASO1'), ('ABILLX', 'ASOX')");
        sql("INSERT INTO billdeli VALUES ('ABILL2', 'ADL2')");
        sql("INSERT INTO billsale (billno, saleno) VALUES ('ABILL2', 'ASL2')");
        BillOrderList so = new BillOrderList();
        so.Load("billno='ABILL2'", "sono");
        assertTrue(so.isContains("ASO2"));
        assertFalse(so.isContains("ASOX"));
        // Sorting by sono puts ASO1 first although it was inserted second; the list is quoted and
        // comma-joined.
        assertEquals("'ASO1','ASO2'", so.getListOrder());
        BillDeliveryList deli = new BillDeliveryList();
        // Each list only knows its own link type: ASL2 is a sale link and ADL2 a delivery link.
        deli.Load("billno='ABILL2'", null);
        assertTrue(deli.isContains("ADL2"));
        assertFalse(deli.isContains("ASL2"));
        BillInvoiceList inv = new BillInvoiceList();
        inv.Load("billno='ABILL2'", null);
        assertTrue(inv.isContains("ASL2"));
        assertFalse(inv.isContains("ADL2"));
        BillOrderList failedSo = new BillOrderList();
        BillDeliveryList failedDeli = new BillDeliveryList();
        BillInvoiceList failedInv = new BillInvoiceList();
        // A filter on a missing column makes each Load throw; afterwards none of the lists reports
        // a contained key.
        assertThrows(Exception.class, () -> failedSo.Load("nocolumn=1", null));
        assertThrows(Exception.class, () -> failedDeli.Load("nocolumn=1", null));
        assertThrows(Exception.class, () -> failedInv.Load("nocolumn=1", null));
        assertFalse(failedSo.isContains("ASO2") || failedDeli.isContains("ADL2") || failedInv.isContains("ASL2"));
    }

    /** The open dine-in bill of a table with its detail; null when there is none. */
    @Test
    void openBillList() throws Exception {
        OpenBillList list = OpenBillList.getInstance();
        String b = bill(9);
        assertEquals(b, list.getBillNumber(9L));
        DataSet d = list.getDetail(b);
        assertEquals("Sari|Umum|Dine In", d.getString("srepname") + "|" + d.getString("bpname") + "|"
                + d.getString("billtypedesc"));
        // After closing, both lookup overloads return null for table 9. A take-away bill on table
        // 10 is never listed, so only dine-in bills count.
        new SPBill_Close().execute(b);
        assertNull(list.getBillNumber(9L, true));
        assertNull(list.getBillNumber(9L));
        newBill("TA", 10).Save();
        assertNull(list.getBillNumber(10L));
    }

    /** spPOS_Start opens a session dated today, closing the earlier one; New takes its date. */
    @Test
    void posStart() throws Exception {
        // A second start for the same POS leaves exactly one open session, carrying the new shift,
        // user, modal and today's date.
        new spPOS_Start().execute("APOS", "2", "AU2", BigDecimal.TEN);
        assertEquals("1", value("SELECT count(*) FROM posses WHERE posid='APOS' AND NOT isclosed"));
        String p = value("SELECT possesno FROM posses WHERE posid='APOS' AND NOT isclosed");
        assertEquals("2|AU2|10|t", value("SELECT concat_ws('|', posshift, usrid, modal, possesdate=current_date)"
                + " FROM posses WHERE possesno=?", p));
        try {
            // The session date is moved to a fixed past day to show that New copies it rather than
            // the clock; finally restores today for the other tests.
            sql("UPDATE posses SET possesdate='2001-02-03' WHERE possesno=?", p);
            BillTrans t = new BillTrans();
            t.New();
            assertEquals("2001-02-03", t.getDataSetMaster().getDate("billdate").toString());
        } finally {
            sql("UPDATE posses SET possesdate=current_date WHERE possesno=?", p);
        }
    }
}
