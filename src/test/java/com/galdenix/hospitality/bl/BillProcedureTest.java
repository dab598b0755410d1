/*
 * Exercises the bill stored procedures against the fixture database. Each test opens a fresh
 * dine-in bill through BillTest.bill on a table no other test uses, then asserts bill status,
 * whether leavetime is still null, and the table status after every call. The BeforeAll hook
 * reuses BillTest's session start, because bills need an open POS session.
 */
package com.galdenix.hospitality.bl;

import static com.galdenix.hospitality.bl.BillTest.bill;
import static org.junit.jupiter.api.Assertions.*;

import com.galdenix.hospitality.bl.data.BillMoveData;
import com.galdenix.hospitality.bl.model.OpenBillList;
import com.galdenix.hospitality.bl.procedure.*;
import java.sql.Connection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BillProcedureTest extends DbTest {

    @BeforeAll
    static void session() throws Exception {
        BillTest.session();
    }

    /**
     * Packs three facts into one string. For example, PAYBILL|f|KSNG means the bill status is
     * PAYBILL, leavetime is filled and the table's status code is KSNG.
     */
    static String state(String b) throws Exception {
        return value("SELECT concat_ws('|', b.billstatus, b.leavetime IS NULL, h.hoststatuscode)"
                + " FROM bill b JOIN host h ON h.hostid=b.hostid WHERE billno=?", b);
    }

    /** Close, reopen and cancel a bill; change its customer. */
    @Test
    void closeOpenCancel() throws Exception {
        String b = bill(2);
        new SPBill_Close().execute(b);
        // Closing sets PAYBILL, fills leavetime, puts the table on KSNG and marks paystatus F.
        assertEquals("PAYBILL|f|KSNG", state(b));
        assertEquals("F", value("SELECT paystatus FROM bill WHERE billno=?", b));
        // Reopening clears leavetime again and puts the table on BILL.
        new spBill_Open().execute(b);
        assertEquals("PRINTBILL|t|BILL", state(b));
        new SPCust_Change().execute("C1", b);
        assertEquals("C1 Ani", value("SELECT bpid || ' ' || bpname FROM bill WHERE billno=?", b));
        new SPBill_Cancel().execute(b);
        assertEquals("CANCEL|f|KSNG", state(b));
    }

    /** A reservation is seated, then cancelled. */
    @Test
    void reservation() throws Exception {
        String b = bill(3);
        // Clearing arrivetime and status and marking the table RESERVED turns the fresh bill into
        // a reservation before it is seated.
        sql("UPDATE bill SET arrivetime=NULL, billstatus=NULL WHERE billno=?", b);
        sql("UPDATE host SET hoststatuscode='RESERVED' WHERE hostid=3");
        new SPReservation_Open().execute(b);
        assertEquals("CHECKIN|t|DINE", state(b));
        assertNotNull(value("SELECT arrivetime FROM bill WHERE billno=?", b));
        new SPReservation_Cancel().execute(b);
        assertEquals("CANCEL|f|KSNG", state(b));
    }

    /** The open order lines of a bill are cancelled; work orders only with genwo. */
    @Test
    void orderCancel() throws Exception {
        String b = bill(4);
        sql("INSERT INTO billso VALUES (?, 'ASO4')", b);
        sql("INSERT INTO sod (sono, sodno, itemid, isclosed) VALUES ('ASO4', 1, 'NASGOR', false), ('ASO4', 2, 'SOTO', true)");
        sql("INSERT INTO hostwo (wono, refno) VALUES ('AWO4', 'ASO4')");
        sql("UPDATE bill SET billstatus='ORDER' WHERE billno=?", b);
        sql("UPDATE host SET hoststatuscode='ORDER' WHERE hostid=4");
        // With genwo false the work order keeps a null wostatus, while bill and table return to
        // CHECKIN and DINE.
        new SPBillOrder_Cancel().execute(b, false);
        assertEquals("true,false", value("SELECT string_agg(iscancel::text, ',' ORDER BY sodno) FROM sod WHERE sono='ASO4'"));
        assertNull(value("SELECT wostatus FROM hostwo WHERE wono='AWO4'"));
        assertEquals("CHECKIN|t|DINE", state(b));
        // The second run, with genwo true, sets the linked order's work order to CANCEL.
        new SPBillOrder_Cancel().execute(b, true);
        assertEquals("CANCEL", value("SELECT wostatus FROM hostwo WHERE wono='AWO4'"));
    }

    /** spHostLock holds a lock until the transaction ends. */
    @Test
    void hostLock() throws Exception {
        Connection c = connection();
        String locks = "SELECT count(*) FROM pg_locks WHERE locktype='advisory' AND pid=pg_backend_pid()";
        // Autocommit is off so the transaction stays open: the lock count is 1 until commit and 0
        // after it.
        c.setAutoCommit(false);
        try {
            new spHostLock().execute("AHOST");
            assertEquals("1", value(locks));
            c.commit();
            assertEquals("0", value(locks));
        } finally {
            // Autocommit is restored in finally because the other tests share this connection.
            c.setAutoCommit(true);
        }
    }

    /** A bill moves to another table, which takes its status; the move is recorded and printed. */
    @Test
    void move() throws Exception {
        String b = bill(5);
        BillMoveData d = new BillMoveData(b, 5L, 6L, "M6", "Meja 6");
        new SPBill_Move().execute(d.getBillNumber(), d.getOldHostId(), d.getNewHostId());
        assertEquals("CHECKIN|t|DINE", state(b));
        assertEquals("6", value("SELECT hostid FROM bill WHERE billno=?", b));
        assertEquals("KSNG", value("SELECT hoststatuscode FROM host WHERE hostid=5"));
        // Selects only the unprinted move record for table 5 to 6; spBillMove_Update must then set
        // isprinted and printedtime.
        String m = value("SELECT billmoveno FROM billmove WHERE billno=? AND oldhostid=5 AND newhostid=6 AND NOT isprinted", b);
        new spBillMove_Update().execute(m);
        assertEquals("t", value("SELECT isprinted AND printedtime IS NOT NULL FROM billmove WHERE billmoveno=?", m));
        assertEquals(b, OpenBillList.getInstance().getBillNumber(6L, true));
        assertNull(OpenBillList.getInstance().getBillNumber(5L, true));
    }

    /** A merge points a bill at the other table's bill (getUpBillNumber); the void clears it. */
    @Test
    void merge() throws Exception {
        OpenBillList list = OpenBillList.getInstance();
        String b7 = bill(7);
        String b8 = bill(8);
        assertNull(list.getUpBillNumber(7L));
        new SPBill_Merge().execute(b7, 7L, 8L);
        assertEquals(b8, value("SELECT upbillno FROM bill WHERE billno=?", b7));
        assertEquals(b8, list.getUpBillNumber(7L, true));
        assertEquals(b8, list.getUpBillNumber(7L));
        // After the merge, table 7's open bill is still b7; only its upbillno points at b8.
        assertEquals(b7, list.getBillNumber(7L));
        new SPBill_Merge_Void().execute(b7);
        assertNull(list.getUpBillNumber(7L, true));
    }

    /** Counts of a bill's sales, all, except one, and unpaid (paystatus F is paid). */
    @Test
    void saleCounter() throws Exception {
        // ASA1 is paid (F), ASA2 is N and ASA3 has no paystatus. Both of the last two count as
        // unpaid, so unpaid with no exception is 2, and excluding ASA2 leaves 1.
        sql("INSERT INTO sale (saleno, paystatus) VALUES ('ASA1', 'F'), ('ASA2', 'N'); INSERT INTO sale (saleno) VALUES ('ASA3')");
        sql("INSERT INTO billsale (billno, saleno) VALUES ('ABILL6', 'ASA1'), ('ABILL6', 'ASA2'), ('ABILL6', 'ASA3')");
        assertEquals(3, BillSaleCounter.getBillSaleCount("ABILL6"));
        assertEquals(2, BillSaleCounter.getBillSaleCountExcept("ABILL6", "ASA1"));
        assertEquals(2, BillSaleCounter.getBillSaleUnpaidCountExcept("ABILL6", null));
        assertEquals(1, BillSaleCounter.getBillSaleUnpaidCountExcept("ABILL6", "ASA2"));
    }
}
