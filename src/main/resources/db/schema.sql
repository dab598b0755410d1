-- Schema of the hospitality business layer (PostgreSQL 15).

CREATE TABLE billtype (billtype varchar PRIMARY KEY, billtypedesc varchar);

CREATE TABLE hoststatus (hoststatuscode varchar PRIMARY KEY, hoststatusdesc varchar, hoststatuscolor varchar);

CREATE TABLE host (
  hostcode varchar, hostid bigint PRIMARY KEY, hoststatuscode varchar, hostcategoryid bigint,
  hostlocationid bigint, hostdesc varchar, hostcapacity smallint, hostcoordinate varchar,
  active boolean DEFAULT true, hostbound varchar);

CREATE TABLE bill (
  billno varchar PRIMARY KEY, bpid varchar, billtype varchar, hostid bigint, billdate date,
  billto varchar, shipto varchar, pax smallint, arrivetime time, leavetime time, billnote varchar,
  billtotal numeric DEFAULT 0, paystatus varchar, billstatus varchar, srepid varchar,
  bpname varchar, bpphone varchar, dpamt numeric DEFAULT 0, upbillno varchar);

CREATE TABLE billso (billno varchar, sono varchar, PRIMARY KEY (billno, sono));
CREATE TABLE billdeli (billno varchar, delino varchar, PRIMARY KEY (billno, delino));
CREATE TABLE billsale (
  billno varchar, saleno varchar, isdefault boolean DEFAULT false, ispaid boolean DEFAULT false,
  PRIMARY KEY (billno, saleno));

CREATE TABLE billmove (
  billmoveno varchar PRIMARY KEY, billno varchar, oldhostid bigint, newhostid bigint,
  movetime timestamp, isprinted boolean DEFAULT false, printedtime timestamp);
CREATE SEQUENCE billmove_seq;

CREATE TABLE checker (
  checkerno varchar PRIMARY KEY, sono varchar, isprinted boolean DEFAULT false,
  printedtime timestamp, billno varchar);

CREATE TABLE edc (
  edcid varchar PRIMARY KEY, cashid varchar, edcname varchar, edcnote varchar, surcexp varchar,
  surcacc varchar, surcacc2 varchar, surcpayto varchar, edctype varchar);

CREATE TABLE kitchen (kitchenno varchar PRIMARY KEY, kitchenname varchar, printername varchar);

CREATE TABLE hostwo (
  wono varchar PRIMARY KEY, wodate date, reftype varchar, refno varchar, bpid varchar,
  kitchenno varchar, crtby varchar, crtdate timestamp, updby varchar, upddate timestamp,
  wostatus varchar, isprinted boolean DEFAULT false, printedtime timestamp, hostid bigint,
  billno varchar, billnote varchar, srepid varchar, note varchar, progress varchar, title varchar);

CREATE TABLE hostwod (
  wono varchar, wodno smallint, itemid varchar, itemdesc varchar, pid varchar,
  qty numeric DEFAULT 0, unit varchar, qtyx numeric DEFAULT 0, ispacked boolean DEFAULT false,
  notes varchar, PRIMARY KEY (wono, wodno));

CREATE TABLE itgrp (
  itgrpid varchar PRIMARY KEY, upitgrpid varchar, itgrpname varchar, itgrplvl smallint,
  itgrpidx smallint, ispos boolean DEFAULT false);

CREATE TABLE item (
  itemid varchar PRIMARY KEY, itemdesc varchar, itemdesc2 varchar, unit1 varchar, unit2 varchar,
  conv2 numeric DEFAULT 0, unit3 varchar, conv3 numeric DEFAULT 0, itgrpid varchar,
  issale boolean DEFAULT true, _xt boolean DEFAULT false, active boolean DEFAULT true);

CREATE TABLE itemkitchen (
  itemid varchar PRIMARY KEY, kitchenno varchar, ispos boolean DEFAULT true,
  isfavorite boolean DEFAULT false);

CREATE TABLE pic (linkno varchar PRIMARY KEY, picdata bytea);
CREATE TABLE stockdummy (itemid varchar PRIMARY KEY, qty numeric DEFAULT 0);
CREATE TABLE bp (bpid varchar PRIMARY KEY, bpname varchar, bpphone varchar, addr varchar);

CREATE SEQUENCE opendrawer_seq;
CREATE TABLE opendrawer (opendrawerno varchar PRIMARY KEY DEFAULT nextval('opendrawer_seq'), crttime timestamp, crtby varchar, reason varchar);

CREATE SEQUENCE reason_seq;
CREATE TABLE reason (
  reasonno varchar PRIMARY KEY DEFAULT nextval('reason_seq'), billno varchar, transtype varchar, crttime timestamp,
  crtby varchar, reason varchar, refno varchar);

CREATE TABLE rcvd (
  rcvno varchar, rcvdno smallint, rcvdmtd varchar, cashid varchar, cbgid varchar, crcid varchar,
  rcvdcash numeric DEFAULT 0, rcvdamt numeric DEFAULT 0, excrate numeric DEFAULT 0,
  fisrate numeric DEFAULT 0, rcvdnote varchar, refno varchar, edcid varchar,
  PRIMARY KEY (rcvno, rcvdno));

CREATE TABLE rtb (rtbno varchar PRIMARY KEY, rtbdesc varchar, capacity integer, rtbstatus varchar);

CREATE TABLE sale (
  saleno varchar PRIMARY KEY, saleno2 varchar, saledate date, syncdate timestamp,
  saletype varchar, custid varchar, refrid varchar, fobid varchar, topid varchar,
  termtype varchar, duedays smallint, discdays smallint, earlydisc varchar, latecharge varchar,
  istaxed boolean DEFAULT false, taxinc boolean DEFAULT false, billto varchar, shipto varchar,
  taxsaleno varchar, taxsaledate date, cashid varchar, taxid varchar, empid varchar,
  canvasid varchar, srepid varchar, posid varchar, whid varchar, possesno varchar,
  shipid varchar, custpono varchar, docno varchar, sono varchar, consno varchar,
  shipdtime timestamp, shipstatus varchar, crcid varchar, excrate numeric DEFAULT 0,
  fisrate numeric DEFAULT 0, costtot numeric DEFAULT 0, total numeric DEFAULT 0,
  subtotal numeric DEFAULT 0, discexp varchar, discamt numeric DEFAULT 0,
  taxamt numeric DEFAULT 0, freight numeric DEFAULT 0, others numeric DEFAULT 0,
  jnlamt numeric DEFAULT 0, dpayment numeric DEFAULT 0, paidamt numeric DEFAULT 0,
  acccash varchar, accar varchar, accfreight varchar, accsdisc varchar, accloss varchar,
  salenote varchar, salestatus varchar, paystatus varchar DEFAULT 'N', isautogen boolean DEFAULT false,
  reftype varchar, refno varchar, chkby varchar, aprby varchar, crtby varchar,
  crtdate timestamp, updby varchar, upddate timestamp, tstatus varchar,
  _xt boolean DEFAULT false, perid varchar, branchid varchar, totrcvamt numeric DEFAULT 0,
  taxregno varchar, vatregno varchar, vatregdate date, cmpname varchar, cmpownername varchar,
  cmpaddr varchar, cmpphone varchar, cmpcity varchar, cmptaxregno varchar,
  cmpvatregno varchar, cmpvatregdate date, formserno varchar, islocked boolean DEFAULT false,
  isdraft boolean DEFAULT false, settledate date, totdebitamt numeric DEFAULT 0,
  totcreditamt numeric DEFAULT 0, totvcramt numeric DEFAULT 0, dccardno varchar,
  cccardno varchar, cctrefno varchar, isimport boolean DEFAULT false,
  basesubtotal numeric DEFAULT 0, basetaxamt numeric DEFAULT 0, basftaxamt numeric DEFAULT 0,
  basediscamt numeric DEFAULT 0, basetotal numeric DEFAULT 0, taxableamt numeric DEFAULT 0,
  version bigint, ismemorized boolean DEFAULT false, memorizednote varchar,
  isrecurring boolean DEFAULT false, dpamt numeric DEFAULT 0, recurno varchar,
  recurdno smallint);

CREATE TABLE saled (
  saleno varchar, saledno smallint, itemid varchar, itemdesc varchar, qty numeric DEFAULT 0,
  unit varchar, listprice numeric DEFAULT 0, discamt numeric DEFAULT 0,
  subtotal numeric DEFAULT 0, PRIMARY KEY (saleno, saledno));

CREATE TABLE saledisc (saleno varchar, discid varchar, PRIMARY KEY (saleno, discid));
CREATE TABLE salercvdtype (saleno varchar, rcvdtypeid bigint, PRIMARY KEY (saleno, rcvdtypeid));

CREATE TABLE srep (
  srepid varchar PRIMARY KEY, stateid varchar, countryid varchar, cityid varchar,
  srepname varchar, sreptype varchar, addr varchar, zipcode varchar, phone varchar,
  mobile varchar, email varchar, status varchar, arlimitamt numeric DEFAULT 0, usrid varchar);

CREATE TABLE so (
  sono varchar PRIMARY KEY, sodate date, custid varchar, srepid varchar, crcid varchar,
  excrate numeric DEFAULT 0, fisrate numeric DEFAULT 0, branchid varchar);

CREATE TABLE sod (
  sono varchar, sodno smallint, srepid varchar, whid varchar, itemid varchar, itemdesc varchar,
  pid varchar, qty numeric DEFAULT 0, unit varchar, conv numeric DEFAULT 0,
  qtyx numeric DEFAULT 0, qtydelivered numeric DEFAULT 0, qtyxdelivered numeric DEFAULT 0,
  qtybo numeric DEFAULT 0, qtyxbo numeric DEFAULT 0, qtydo numeric DEFAULT 0,
  qtyxdo numeric DEFAULT 0, cost numeric DEFAULT 0, listprice numeric DEFAULT 0,
  baseprice numeric DEFAULT 0, discexp varchar, discamt numeric DEFAULT 0,
  disc2amt numeric DEFAULT 0, taxid varchar, taxamt numeric DEFAULT 0,
  isclosed boolean DEFAULT false, subtotal numeric DEFAULT 0, deptid varchar, prjid varchar,
  sodnote varchar, reqdate date, taxableamt numeric DEFAULT 0, totaltaxamt numeric DEFAULT 0,
  totaldiscamt numeric DEFAULT 0, totaldisc2amt numeric DEFAULT 0,
  basesubtotal numeric DEFAULT 0, basetotaltaxamt numeric DEFAULT 0,
  basftotaltaxamt numeric DEFAULT 0, iscancel boolean DEFAULT false,
  ispacked boolean DEFAULT false, scid varchar, scamt numeric DEFAULT 0,
  scableamt numeric DEFAULT 0, totalscamt numeric DEFAULT 0, PRIMARY KEY (sono, sodno));

CREATE TABLE delid (
  delino varchar, delidno smallint, whid varchar, qty numeric DEFAULT 0,
  qtyx numeric DEFAULT 0, itemid varchar, itemdesc varchar, unit varchar,
  PRIMARY KEY (delino, delidno));

CREATE TABLE posses (
  possesno varchar PRIMARY KEY, posid varchar, posshift varchar, usrid varchar,
  modal numeric DEFAULT 0, possesdate date, starttime timestamp, isclosed boolean DEFAULT false);
CREATE SEQUENCE posses_seq;

CREATE TABLE promopresto (
  discid varchar PRIMARY KEY, rcvdtypeid bigint, itemid varchar, minqty numeric DEFAULT 0,
  mintotal numeric DEFAULT 0, discpct numeric DEFAULT 0, discamt numeric DEFAULT 0);

CREATE VIEW billtypedesc AS SELECT billtype, billtypedesc FROM billtype;

CREATE VIEW reservationhost AS
  SELECT h.hostid, h.hostdesc, b.billno
  FROM host h LEFT JOIN bill b ON b.hostid = h.hostid AND b.leavetime IS NULL
  WHERE h.hoststatuscode = 'RESERVED';

INSERT INTO hoststatus VALUES
  ('KSNG', 'Kosong', 'green'), ('DINE', 'Makan', 'yellow'), ('ORDER', 'Pesan', 'blue'),
  ('BILL', 'Tagihan', 'red'), ('PAID', 'Lunas', 'cyan'), ('RESERVED', 'Dipesan', 'white');

INSERT INTO billtype VALUES ('DI', 'Dine In'), ('TA', 'Take Away'), ('DL', 'Delivery');

CREATE FUNCTION spBill_New(p_billno varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET billstatus = 'CHECKIN' WHERE billno = p_billno;
  UPDATE host SET hoststatuscode = 'DINE'
  WHERE hostid = (SELECT hostid FROM bill WHERE billno = p_billno AND billtype = 'DI');
END $$;

CREATE FUNCTION spso_new(p_sono varchar, p_billno varchar, p_genwo boolean) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO billso (billno, sono) VALUES (p_billno, p_sono) ON CONFLICT DO NOTHING;
  UPDATE bill SET billstatus = 'ORDER' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'ORDER' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
  IF p_genwo THEN
    INSERT INTO hostwo (wono, wodate, reftype, refno, kitchenno, hostid, billno, bpid, srepid,
                        crtdate, isprinted)
    SELECT DISTINCT p_sono || '-' || k.kitchenno, current_date, 'SO', p_sono, k.kitchenno,
           b.hostid, b.billno, b.bpid, b.srepid, now(), false
    FROM sod d JOIN itemkitchen k ON k.itemid = d.itemid, bill b
    WHERE d.sono = p_sono AND b.billno = p_billno
    ON CONFLICT DO NOTHING;
    INSERT INTO hostwod (wono, wodno, itemid, itemdesc, pid, qty, unit, qtyx, ispacked)
    SELECT p_sono || '-' || k.kitchenno,
           row_number() OVER (PARTITION BY k.kitchenno ORDER BY d.sodno),
           d.itemid, d.itemdesc, d.pid, d.qty, d.unit, d.qtyx, d.ispacked
    FROM sod d JOIN itemkitchen k ON k.itemid = d.itemid
    WHERE d.sono = p_sono
    ON CONFLICT DO NOTHING;
  END IF;
END $$;

CREATE FUNCTION spSale_New(p_saleno varchar, p_billno varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO billsale (billno, saleno, isdefault, ispaid)
  SELECT p_billno, p_saleno, NOT EXISTS (SELECT 1 FROM billsale WHERE billno = p_billno), false
  ON CONFLICT DO NOTHING;
  UPDATE bill SET billstatus = 'PRINTBILL' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'BILL' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spdeli_New(p_delino varchar, p_billno varchar) RETURNS void
LANGUAGE sql AS $$
  INSERT INTO billdeli (billno, delino) VALUES (p_billno, p_delino) ON CONFLICT DO NOTHING;
$$;

CREATE FUNCTION spBill_Close(p_billno varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET leavetime = localtime, billstatus = 'PAYBILL', paystatus = 'F'
  WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'KSNG' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spBill_Cancel(p_billno varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET leavetime = localtime, billstatus = 'CANCEL' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'KSNG' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spBill_Open(p_billno varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET leavetime = NULL, billstatus = 'PRINTBILL' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'BILL' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spCust_Change(p_bpid varchar, p_billno varchar) RETURNS void
LANGUAGE sql AS $$
  UPDATE bill SET bpid = p_bpid,
    bpname = coalesce((SELECT bpname FROM bp WHERE bpid = p_bpid), bpname)
  WHERE billno = p_billno;
$$;

CREATE FUNCTION spReservation_Open(p_billno varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET arrivetime = localtime, billstatus = 'CHECKIN' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'DINE' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spReservation_Cancel(p_billno varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET leavetime = localtime, billstatus = 'CANCEL' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'KSNG' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spBillOrder_Cancel(p_billno varchar, p_genwo boolean) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  UPDATE sod SET iscancel = true, isclosed = true
  WHERE NOT isclosed AND sono IN (SELECT sono FROM billso WHERE billno = p_billno);
  IF p_genwo THEN
    UPDATE hostwo SET wostatus = 'CANCEL'
    WHERE refno IN (SELECT sono FROM billso WHERE billno = p_billno);
  END IF;
  UPDATE bill SET billstatus = 'CHECKIN' WHERE billno = p_billno;
  UPDATE host h SET hoststatuscode = 'DINE' FROM bill b
  WHERE b.billno = p_billno AND h.hostid = b.hostid;
END $$;

CREATE FUNCTION spBill_Move(p_billno varchar, p_oldhostid bigint, p_newhostid bigint)
RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET hostid = p_newhostid WHERE billno = p_billno;
  UPDATE host SET hoststatuscode = (SELECT hoststatuscode FROM host WHERE hostid = p_oldhostid)
  WHERE hostid = p_newhostid;
  UPDATE host SET hoststatuscode = 'KSNG' WHERE hostid = p_oldhostid;
  INSERT INTO billmove (billmoveno, billno, oldhostid, newhostid, movetime)
  VALUES ('BM' || nextval('billmove_seq'), p_billno, p_oldhostid, p_newhostid, now());
END $$;

CREATE FUNCTION spBillMove_Update(p_billmoveno varchar) RETURNS void LANGUAGE sql AS $$
  UPDATE billmove SET isprinted = true, printedtime = now() WHERE billmoveno = p_billmoveno;
$$;

CREATE FUNCTION spBill_Merge(p_billno varchar, p_oldhostid bigint, p_newhostid bigint)
RETURNS void LANGUAGE sql AS $$
  UPDATE bill SET upbillno = (
    SELECT min(billno) FROM bill
    WHERE hostid = p_newhostid AND leavetime IS NULL AND billtype = 'DI' AND billno <> p_billno)
  WHERE billno = p_billno;
$$;

CREATE FUNCTION spBill_Merge_Void(p_billno varchar) RETURNS void LANGUAGE sql AS $$
  UPDATE bill SET upbillno = NULL WHERE billno = p_billno;
$$;

CREATE FUNCTION spUpdatePrintHostWO(p_wono varchar) RETURNS void LANGUAGE sql AS $$
  UPDATE hostwo SET isprinted = true, printedtime = now() WHERE wono = p_wono;
$$;

CREATE FUNCTION spChecker_Update(p_checkerno varchar) RETURNS void LANGUAGE sql AS $$
  UPDATE checker SET isprinted = true, printedtime = now() WHERE checkerno = p_checkerno;
$$;

CREATE FUNCTION spHostLock(p_bujukan varchar) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM pg_advisory_xact_lock(hashtext(p_bujukan));
END $$;

CREATE FUNCTION spPoS_Start(p_posid varchar, p_posshift varchar, p_usrid varchar,
                            p_modal numeric) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE posses SET isclosed = true WHERE posid = p_posid AND NOT isclosed;
  INSERT INTO posses (possesno, posid, posshift, usrid, modal, possesdate, starttime, isclosed)
  VALUES (p_posid || '-' || nextval('posses_seq'), p_posid, p_posshift, p_usrid, p_modal,
          current_date, now(), false);
END $$;

CREATE FUNCTION fQtyZtoQty1(p_itemid varchar, p_qty numeric, p_unit varchar) RETURNS numeric
LANGUAGE sql STABLE AS $$
  SELECT coalesce((SELECT CASE WHEN p_unit = unit2 THEN p_qty * conv2
                               WHEN p_unit = unit3 THEN p_qty * conv3
                               ELSE p_qty END
                   FROM item WHERE itemid = p_itemid), p_qty);
$$;

CREATE FUNCTION fItGrpList(p_id varchar) RETURNS TABLE (itgrpid varchar)
LANGUAGE sql STABLE AS $$
  WITH RECURSIVE t (id) AS (
    SELECT p_id WHERE p_id IS NOT NULL
    UNION
    SELECT g.itgrpid FROM itgrp g WHERE p_id IS NULL
    UNION
    SELECT g.itgrpid FROM itgrp g JOIN t ON g.upitgrpid = t.id)
  SELECT id FROM t;
$$;

CREATE FUNCTION fPromoPResto(p_discid varchar, p_rcvtypeid varchar, p_itemid varchar,
                             p_qtybuy varchar, p_total varchar) RETURNS SETOF promopresto
LANGUAGE sql STABLE AS $$
  SELECT * FROM promopresto
  WHERE discid = p_discid
    AND (rcvdtypeid IS NULL OR rcvdtypeid = p_rcvtypeid::bigint)
    AND (itemid IS NULL OR itemid = p_itemid)
    AND minqty <= p_qtybuy::numeric AND mintotal <= p_total::numeric;
$$;
