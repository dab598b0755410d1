/*
 * Tests that save sales through a master/detail transaction, void them, and check the columns the
 * sale models derive, all against the test database reached through DbTest's sql and value
 * helpers. The sale helper needs a bill made first by bill. It builds lines, totals them and saves
 * through SPSale_New tied to that bill number. The void tests then read back the sale, saled and
 * billsale rows that each step leaves. The remaining tests drive single models (Sale, SaleDisc,
 * RcvD, Edc, PromoPResto) and check the values their listeners fill in as columns are set.
 */
package com.galdenix.hospitality.bl;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.galdenix.bee.bl.CrcChangeHandler;
import com.galdenix.hospitality.bl.model.*;
import com.galdenix.hospitality.bl.procedure.SPSale_New;
import com.galdenix.hospitality.bl.services.SalePRestoTrans;
import com.galdenix.hospitality.bl.services.SaleVoidValidation;
import com.galdenix.lib.BHelp;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SaleTest extends DbTest {

    /**
     * Amounts are written as longs and checked with compareTo rather than equals, since BigDecimal
     * equals also compares scale, so 45000 and 45000.00 would differ.
     */
    static BigDecimal bd(long v) {
        return BigDecimal.valueOf(v);
    }

    /**
     * Inserts a dine-in bill dated today for the host; a test must call it before sale so that the
     * bill number handed to SPSale_New names an existing bill.
     */
    static void bill(String billNo, long hostId) throws Exception {
        sql("INSERT INTO bill (billno, hostid, billtype, billdate) VALUES (?, ?, 'DI', current_date)", billNo, hostId);
    }

    /** A sale of the bill with one line per amount, saved with spSale_New. */
    static SalePRestoTrans sale(String billNo, long... amounts) throws Exception {
        // New starts an empty master row that the following setters fill.
        SalePRestoTrans t = new SalePRestoTrans();
        t.New();
        DataSet m = t.getDataSetMaster();
        // "AUTO" is a placeholder number in master and lines; saleOfBill shows the saved number
        // has the form SALE plus six digits, so it is replaced on save.
        m.setString("saleno", "AUTO");
        m.setString("termtype", "C");
        m.setDate("saledate", BHelp.getCurrentDate_SQL());
        m.setTimestamp("crtdate", BHelp.getCurrentDateTime());
        DataSet d = t.getDataSetDetail();
        for (int i = 0; i < amounts.length; i++) {
            DataRow r = new DataRow(d);
            r.setString("saleno", "AUTO");
            r.setShort("saledno", (short) (i + 1));
            r.setString("itemid", "SOTO");
            r.setBigDecimal("qty", BigDecimal.ONE);
            r.setBigDecimal("subtotal", bd(amounts[i]));
            d.addRow(r);
        }
        // totalCalc must run before Save so the master total matches the lines, e.g. 15000 + 30000
        // gives the 45000 that saleOfBill reads back.
        t.totalCalc();
        SPSale_New sp = new SPSale_New();
        sp.setBillNo(billNo);
        // The procedure carries the bill number, so Save both stores the sale and links it to the
        // bill; saleNo afterwards reads the generated number from the master.
        t.setspNew(sp);
        t.Save();
        return t;
    }

    static String saleNo(SalePRestoTrans t) {
        return t.getDataSetMaster().getString("saleno");
    }

    /** A sale of a bill is stored with its lines and total, linked as the bill's default sale. */
    @Test
    void saleOfBill() throws Exception {
        bill("CB21", 21);
        String no = saleNo(sale("CB21", 15000, 30000));
        assertTrue(no.matches("SALE\\d{6}"), no);
        // Two lines of 15000 and 30000 give a stored total of 45000; value returns text, so it is
        // parsed before comparing.
        assertEquals(0, bd(45000).compareTo(new BigDecimal(value("SELECT total FROM sale WHERE saleno=?", no))));
        assertEquals("2", value("SELECT count(*) FROM saled WHERE saleno=?", no));
        // "t" is how PostgreSQL prints a true boolean; the first sale of a bill is its default
        // one.
        assertEquals("t", value("SELECT isdefault FROM billsale WHERE billno='CB21' AND saleno=?", no));
        // Saving the sale also moves the bill to PRINTBILL and its host to BILL_ON.
        assertEquals("PRINTBILL", value("SELECT billstatus FROM bill WHERE billno='CB21'"));
        assertEquals(HostStatus.BILL_ON, value("SELECT hoststatuscode FROM host WHERE hostid=21"));
    }

    /** The main sale of a split bill can't be voided; voiding another moves its lines to it, or fails leaving it as it was. */
    @Test
    void voidSplitSale() throws Exception {
        bill("CB22", 22);
        SalePRestoTrans first = sale("CB22", 10000, 20000);
        SalePRestoTrans second = sale("CB22", 5000);
        // The first sale saved for the bill is the main one, so validate refuses it with this
        // message.
        Exception ex = assertThrows(Exception.class, () -> new SaleVoidValidation(first, "CB22").validate());
        assertEquals("Bill utama tidak boleh divoid!", ex.getMessage());
        SaleVoidValidation v = new SaleVoidValidation(second, "CB22");
        v.validate();
        v.Void();
        String no1 = saleNo(first), no2 = saleNo(second);
        assertEquals("VOID", value("SELECT salestatus FROM sale WHERE saleno=?", no2));
        assertEquals("5000", value("SELECT round(subtotal) FROM saled WHERE saleno=? AND saledno=3", no1));
        assertEquals("35000", value("SELECT round(total) FROM sale WHERE saleno=?", no1));
        assertEquals(no1, value("SELECT string_agg(saleno, ',') FROM billsale WHERE billno='CB22'"));
        bill("CB26", 26);
        SalePRestoTrans main = sale("CB26", 10000, 20000), other = sale("CB26", 5000);
        sql("UPDATE saled SET saledno=3 WHERE saleno=? AND saledno=2", saleNo(main));
        assertThrows(Exception.class, new SaleVoidValidation(other, "CB26")::Void);
        // After the failed Void the other sale has no status and both bill links remain, so a
        // failure leaves nothing half done.
        assertNull(value("SELECT salestatus FROM sale WHERE saleno=?", saleNo(other)));
        assertEquals("2", value("SELECT count(*) FROM billsale WHERE billno='CB26'"));
    }

    /** Voiding the only sale of a bill voids it and unlinks it. */
    @Test
    void voidSingleSale() throws Exception {
        bill("CB24", 24);
        SalePRestoTrans t = sale("CB24", 7000);
        SaleVoidValidation v = new SaleVoidValidation(t, "CB24");
        v.validate();
        v.Void();
        assertEquals("VOID", value("SELECT salestatus FROM sale WHERE saleno=?", saleNo(t)));
        // Once unlinked, the bill has no billsale row, so the query finds nothing.
        assertNull(value("SELECT saleno FROM billsale WHERE billno='CB24'"));
        // The voided sale keeps its own line instead of losing it.
        assertEquals("1", value("SELECT count(*) FROM saled WHERE saleno=?", saleNo(t)));
    }

    /** Sale: dueamt, dpdueamt and terbilang follow the stored amounts and later edits. */
    @Test
    void calculatedAmounts() throws Exception {
        // Inserted directly with total 45000, paid 20000 and down payment 10000, so LoadID sees
        // only stored values.
        sql("INSERT INTO sale (saleno, saledate, crtdate, termtype, total, paidamt, dpamt) "
                + "VALUES ('CSCALC', current_date, now(), 'R', 45000, 20000, 10000)");
        Sale s = new Sale();
        s.LoadID("CSCALC");
        DataSet ds = s.getDataSet();
        // dueamt is total minus paid, 45000 - 20000 = 25000; dpdueamt is total minus down payment,
        // 45000 - 10000 = 35000.
        assertEquals(0, bd(25000).compareTo(ds.getBigDecimal("dueamt")));
        assertEquals(0, bd(35000).compareTo(ds.getBigDecimal("dpdueamt")));
        // terbilang spells the total 45000 in Indonesian words, and term R shows as CREDIT.
        assertEquals("empat puluh lima ribu", ds.getString("terbilang"));
        assertEquals("CREDIT", ds.getString("termstatus"));
        // Editing paidamt to the full 45000 recomputes dueamt to zero at once, without a save.
        ds.setBigDecimal("paidamt", bd(45000));
        assertEquals(0, BigDecimal.ZERO.compareTo(ds.getBigDecimal("dueamt")));
    }

    /** Sale: term R takes ARDUEDAYS and clears cash; term C takes the canvas's cash. */
    @Test
    void termType() {
        Sale s = new Sale();
        s.New();
        DataSet ds = s.getDataSet();
        List<PropertyChangeEvent> events = new ArrayList<>();
        s.addPropertyChangeListener(events::add);
        // The canvas and cash are set while the term is still the default, so the cash value is
        // kept.
        ds.setString("canvasid", "CV1");
        ds.setString("cashid", "KAS");
        // Switching to term R sets 30 due days and empties cashid.
        ds.setString("termtype", "R");
        assertEquals(30, ds.getShort("duedays"));
        assertTrue(ds.isNull("cashid"));
        // Setting the canvas again under term R still leaves the cash empty.
        ds.setString("canvasid", "CV1");
        assertTrue(ds.isNull("cashid"));
        // Back on term C the due days return to 0 and the cash KAS comes back from canvas CV1.
        ds.setString("termtype", "C");
        assertEquals(0, ds.getShort("duedays"));
        assertEquals("KAS", ds.getString("cashid"));
        // The termtype event comes last, after anything fired for the columns it changes, and it
        // carries both old and new term.
        PropertyChangeEvent last = events.get(events.size() - 1);
        assertEquals("termtype", last.getPropertyName());
        assertEquals("R", last.getOldValue());
        assertEquals("C", last.getNewValue());
    }

    /** Sale: a currency change with lines is rejected when the handler refuses it. */
    @Test
    void currencyChange() {
        Sale s = new Sale();
        s.New();
        DataSet ds = s.getDataSet();
        // This first currency is set before a handler exists, so nothing checks it.
        ds.setString("crcid", "IDR");
        // A one-element array lets the anonymous handler read a flag that the test flips later.
        boolean[] proceed = {false};
        s.setCrcHandler(new CrcChangeHandler() {
            public int getDetailCount() {
                return 1;
            }

            public boolean proceedChange() {
                return proceed[0];
            }
        });
        // With one line and a refusing handler the change throws IllegalArgumentException, and the
        // old currency stays.
        assertThrows(IllegalArgumentException.class, () -> ds.setString("crcid", "USD"));
        assertEquals("IDR", ds.getString("crcid"));
        proceed[0] = true;
        ds.setString("crcid", "USD");
        assertEquals("USD", ds.getString("crcid"));
    }

    /** SaleDisc reports a discid change with its old value; SaleDisc and SaleRcvDType rows are saved. */
    @Test
    void saleDiscAndRcvDType() throws Exception {
        SaleDisc d = new SaleDisc();
        d.New();
        d.getDataSet().setString("saleno", "CSD1");
        d.getDataSet().setString("discid", "CD1");
        d.Save();
        // The listener is added after the reload, so the first event recorded is the discid edit,
        // with CD1 as its old value.
        d.Load("saleno='CSD1'");
        List<PropertyChangeEvent> events = new ArrayList<>();
        d.addPropertyChangeListener(events::add);
        d.getDataSet().setString("discid", "CD2");
        assertEquals("CD1", events.get(0).getOldValue());
        assertEquals("CD2", events.get(0).getNewValue());
        d.Save();
        assertEquals("CD2", value("SELECT discid FROM saledisc WHERE saleno='CSD1'"));
        SaleRcvDType t = SaleRcvDType.getInstance();
        t.New();
        t.getDataSet().setString("saleno", "CSD1");
        t.getDataSet().setLong("rcvdtypeid", 7);
        t.Save();
        assertEquals("7", value("SELECT rcvdtypeid FROM salercvdtype WHERE saleno='CSD1'"));
    }

    /** RcvD: payment lines show their cash's name; an empty line is dropped when posted. */
    @Test
    void paymentLines() throws Exception {
        RcvD r = new RcvD();
        r.New();
        DataSet ds = r.getDataSet();
        ds.setString("rcvno", "CRV1");
        ds.setShort("rcvdno", (short) 1);
        ds.setString("rcvdmtd", "CASH");
        ds.setString("cashid", "KAS");
        ds.setBigDecimal("rcvdamt", bd(50000));
        // cashdesc is filled from the cash table as soon as cashid is set.
        assertEquals("Kas Besar", ds.getString("cashdesc"));
        // New posts the first payment line and starts a second on the same data set.
        r.New();
        ds.setString("rcvno", "CRV1");
        ds.setShort("rcvdno", (short) 2);
        ds.setString("rcvdmtd", "TRF");
        ds.setString("cbgid", "BCA");
        // A third New leaves an empty row behind; Save drops it, so two rows remain in memory and
        // in rcvd.
        r.New();
        r.Save();
        assertEquals(2, ds.getRowCount());
        assertEquals("2", value("SELECT count(*) FROM rcvd WHERE rcvno='CRV1'"));
    }

    /** Edc: New fills the surcharge defaults; lookups and isEDCValid read the saved rows. */
    @Test
    void edc() throws Exception {
        Edc e = new Edc();
        // New fills surcacc and surcpayto, which the test never sets but later finds saved.
        e.New();
        e.getDataSet().setString("edcid", "CE1");
        e.getDataSet().setString("cashid", "KAS");
        e.getDataSet().setString("edcname", "C EDC Mandiri");
        e.getDataSet().setString("edctype", "CREDIT");
        e.Save();
        assertEquals("210010", value("SELECT surcacc FROM edc WHERE edcid='CE1'"));
        assertEquals("CUST", value("SELECT surcpayto FROM edc WHERE edcid='CE1'"));
        // A second instance loads all rows from the table, so its lookups see the row just saved.
        Edc l = new Edc();
        l.Load();
        assertEquals("C EDC Mandiri", l.getDesc("CE1"));
        assertEquals("KAS", l.getCashID("CE1"));
        assertEquals("CREDIT", l.getEDCType("CE1"));
        assertTrue(l.isEDCValid("CE1"));
        // An id with no row is reported as not valid.
        assertFalse(l.isEDCValid("CE-NONE"));
    }

    /** PromoPResto.Load returns the promotion only when its conditions are met. */
    @Test
    void promo() throws Exception {
        // One promotion needing at least quantity 2 and total 50000 for item NASGOR under receipt
        // type 3.
        sql("INSERT INTO promopresto (discid, rcvdtypeid, itemid, minqty, mintotal, discpct) "
                + "VALUES ('CP1', 3, 'NASGOR', 2, 50000, 10)");
        PromoPResto p = PromoPResto.getInstance();
        // Quantity 2 equals the minimum and total 60000 is above 50000, so the one row comes back.
        QueryDataSet q = p.Load("CP1", 3L, "NASGOR", bd(2), bd(60000));
        assertEquals(1, q.getRowCount());
        assertEquals(0, bd(10).compareTo(q.getBigDecimal("discpct")));
        // Quantity 1 is below the minimum of 2, so the result is empty.
        assertEquals(0, p.Load("CP1", 3L, "NASGOR", bd(1), bd(60000)).getRowCount());
    }
}
