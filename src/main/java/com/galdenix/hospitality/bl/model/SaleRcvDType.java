/*
 * Holds the receipt types used by each sale as rows of the salercvdtype table, keyed and ordered
 * by saleno and a numeric rcvdtypeid, and shares them through one lazily created singleton.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleRcvDType extends BTable {
	private static Logger logger = LoggerFactory.getLogger(SaleRcvDType.class);
	private static SaleRcvDType singleton;

	public SaleRcvDType() {
		super(BDM.getDefault(), "salercvdtype", "saleno, rcvdtypeid");

		Column[] cols = {
				new Column("saleno", "saleno", Variant.STRING),
				new Column("rcvdtypeid", "rcvdtypeid", Variant.LONG)};

		this.createDataSet(cols);
		this.setOrderBy("saleno, rcvdtypeid");
		this.dataset.open();
	}

	/**
	 * A failed load is only logged, and the same instance is cached and returned from then on.
	 */
	public static synchronized SaleRcvDType getInstance() {
		if (singleton == null) {
			singleton = new SaleRcvDType();
			try {
				singleton.Load();
			} catch (Exception ex) {
				logger.error("Error Loading Host", ex);
			}
		}
		return singleton;
	}
}
