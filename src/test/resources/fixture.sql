-- Reference rows the tests share: tables 1-30 (1-10 bills and procedures, 11-20 orders and
-- work orders, 21-30 sales and the rest) and 99 (inactive), staff, partners, kitchens, items.
INSERT INTO host (hostid, hostcode, hostdesc, hoststatuscode, active)
  SELECT g, 'M' || g, 'Meja ' || g, 'KSNG', true FROM generate_series(1, 30) g;
INSERT INTO host (hostid, hostcode, hostdesc, hoststatuscode, active) VALUES (99, 'M99', 'Meja Rusak', 'KSNG', false);
INSERT INTO srep (srepid, srepname, usrid) VALUES ('S1', 'Budi', 'U1'), ('S2', 'Sari', 'U2');
INSERT INTO bp (bpid, bpname) VALUES ('C1', 'Ani');
INSERT INTO kitchen VALUES ('K1', 'Dapur', 'PRN-DAPUR'), ('K2', 'Bar', 'PRN-BAR');
INSERT INTO itgrp (itgrpid, upitgrpid, itgrpname, ispos) VALUES
  ('FOOD', NULL, 'Makanan', true), ('RICE', 'FOOD', 'Nasi', true), ('DRINK', NULL, 'Minuman', true);
INSERT INTO item (itemid, itemdesc, unit1, unit2, conv2, itgrpid) VALUES
  ('NASGOR', 'Nasi Goreng', 'PRS', NULL, 0, 'RICE'), ('SOTO', 'Soto Ayam', 'PRS', NULL, 0, 'FOOD'),
  ('ESTEH', 'Es Teh', 'GLS', NULL, 0, 'DRINK'), ('AQUA', 'Air Mineral', 'PCS', 'BOX', 12, 'DRINK');
INSERT INTO itemkitchen (itemid, kitchenno, isfavorite) VALUES
  ('NASGOR', 'K1', true), ('SOTO', 'K1', false), ('ESTEH', 'K2', false), ('AQUA', 'K2', false);
INSERT INTO cash VALUES ('KAS', 'Kas Besar');
INSERT INTO canvas VALUES ('CV1', 'KAS');
INSERT INTO edc (edcid, cashid, edcname, edctype) VALUES ('E1', 'KAS', 'EDC BCA', 'DEBIT');
