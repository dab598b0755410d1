/*
 * Holds the discount ids attached to each sale as rows of the saledisc table, keyed and ordered by
 * saleno and discid, and shares them through one lazily created singleton that getInstance loads.
 * The constructor registers the object as its column-change listener: validate records the discid
 * being replaced, and changed fires a property change from it to the new value.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleDisc extends BTable implements ColumnChangeListener {
	private static Logger logger = LoggerFactory
			.getLogger(SaleDisc.class);

	private static SaleDisc singleton;
	private String old_discid;

	public SaleDisc() {
		super(BDM.getDefault(), "saledisc", "saleno, discid");

		Column[] cols = {
				new Column("saleno", "saleno", Variant.STRING),
				new Column("discid", "discid", Variant.STRING)};

		createDataSet(cols);
		
		try {
			this.dataset.addColumnChangeListener(this);
		} catch (DataSetException ex) {
			logger.error("DataSet Exception",ex);
		} catch (TooManyListenersException ex) {
			logger.error("TooManyListenerException", ex);
		}
		this.setOrderBy("saleno, discid");
		this.dataset.open();
	}
	
	/**
	 * A load error is only logged; the unloaded instance stays cached, and later calls return it
	 * without loading again.
	 */
	public static synchronized SaleDisc getInstance() {
		if (singleton == null) {
			singleton = new SaleDisc();
			try {
				singleton.Load();
			} catch (Exception ex) {
				logger.error("Error Loading Host", ex);
			}
		}
		return singleton;
	}
	
	public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
		// Only changed honours bypass; validate still records the old discid while bypass is set.
		if (bypass)
			return;

		String columnName = column.getColumnName();

		if ("discid".equalsIgnoreCase(columnName)) {
			firePropertyChange(columnName, this.old_discid, dataSet
					.getString("discid"));
		}
	}

	public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
			throws Exception, DataSetException {
		String columnName = column.getColumnName();

		if ("discid".equalsIgnoreCase(columnName)) {
			if (!dataSet.isNull(columnName))
				this.old_discid =  dataSet.getString(columnName);
			else
				this.old_discid = null;
		}
	}


}
