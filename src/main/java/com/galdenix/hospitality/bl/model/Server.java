/*
 * Gives lookups over the srep table keyed by srepid through a singleton that getInstance creates
 * and loads. Load prepares reusable key rows for usrid and srepid and one result row. getDataRow
 * fills that result row from the match for a usrid. getServerName moves the data set cursor to the
 * row with a given srepid and reads its srepname, which Sale.calcFields does for every sale row.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Server extends BTable {
	private static Logger logger = LoggerFactory.getLogger(Server.class);
	private static Server singleton;
	private DataRow locateRow;
	private DataRow locateServerRow;

	private DataRow resultRow;

	public Server() {
		super(BDM.getDefault(), "srep", "srepid");

		Column[] cols = {new Column("srepid", "srepid", Variant.STRING),
				new Column("stateid", "stateid", Variant.STRING),
				new Column("countryid", "countryid", Variant.STRING),
				new Column("cityid", "cityid", Variant.STRING),
				new Column("srepname", "srepname", Variant.STRING),
				new Column("sreptype", "sreptype", Variant.STRING),
				new Column("addr", "addr", Variant.STRING),
				new Column("zipcode", "zipcode", Variant.STRING),
				new Column("phone", "phone", Variant.STRING),
				new Column("mobile", "mobile", Variant.STRING),
				new Column("email", "email", Variant.STRING),
				new Column("status", "status", Variant.STRING),
				new Column("arlimitamt", "arlimitamt", Variant.BIGDECIMAL),
				new Column("usrid", "usrid", Variant.STRING)};

		this.createDataSet(cols);
		this.dataset.open();

	
	}

	public static synchronized Server getInstance() {
		// An instance whose load found no rows, such as after a failed load, is loaded again.
		if (singleton == null || singleton.getRowCount() == 0) {
			singleton = new Server();
			singleton.Load();
		}
		return singleton;
	}

	@Override
	public void Load() {
		try {
			// The locate rows need only the columns, so after a failed load the lookup methods
			// find nothing instead of failing.
			locateRow = new DataRow(getDataSet(), "usrid");
			locateServerRow = new DataRow(getDataSet(), "srepid");
			resultRow = new DataRow(getDataSet());

			super.Load();
		} catch (Exception ex) {
			logger.error("Error Loading Server", ex);
			
		}
	}

	/**
	 * The returned row is the single shared resultRow, so the next call overwrites it and a caller
	 * must copy values it needs to keep; null means no row has that usrid.
	 */
	public DataRow getDataRow(String userId) {
		locateRow.setString("usrid", userId);
		if (getDataSet().lookup(locateRow, resultRow, 32)) {
			return resultRow;
		}
		return null;
	}
	
	/**
	 * Moves the current row of the shared data set to the match as a side effect, and returns null
	 * when no row has that srepid.
	 */
	public String getServerName(String serverId){
		locateServerRow.setString("srepid", serverId);
		if(getDataSet().locate(locateServerRow, 32)){
			return getDataSet().getString("srepname");
		}
		
		return null;
	}

}
