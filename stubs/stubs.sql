-- SQL for the stand-ins in stubs/ only; not part of the project's schema.
CREATE TABLE reg (regid varchar PRIMARY KEY, regvalue varchar);
INSERT INTO reg VALUES ('CUST_DEFAULT', 'UMUM'), ('ARDUEDAYS', '30');
INSERT INTO bp (bpid, bpname) VALUES ('UMUM', 'Umum');

CREATE TABLE cash (cashid varchar PRIMARY KEY, cashdesc varchar);
CREATE TABLE canvas (canvasid varchar PRIMARY KEY, cashid varchar);
CREATE TABLE modul (modulid varchar PRIMARY KEY);

-- Numbering of AUTO keys.
CREATE TABLE transnum (transcode varchar PRIMARY KEY, lastno integer NOT NULL DEFAULT 0);

CREATE FUNCTION spSale_Void(p_saleno varchar) RETURNS void LANGUAGE sql AS $$
  UPDATE sale SET salestatus = 'VOID' WHERE saleno = p_saleno;
  DELETE FROM billsale WHERE saleno = p_saleno;
$$;
