/*
 * Holds sale headers as rows of the sale table on top of BTSMaster: the constructor builds the
 * column list, marks some columns as not saved or as calculated, opens the data set and registers
 * this object as its calc-field and column-change listener. For each row, calcFields derives the
 * due date, amounts still owed, change amount, server name and display strings from stored
 * columns. Column edits pass through validate before the new value is stored and through changed
 * afterwards. validate records the outgoing value of others, cashid, termtype and canvasid, and
 * changed fires a property change from that value to the new one. Changing the term type or canvas
 * also rewrites duedays and cashid, and an attached CrcChangeHandler can veto a currency change.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.BTSMaster;
import com.galdenix.bee.bl.Canvas;
import com.galdenix.bee.bl.CrcChangeHandler;
import com.galdenix.bee.bl.Reg;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own calc-field listener and column-change listener, and as the resource getter that
 * supplies its column captions.
 */
public class Sale extends BTSMaster implements ColumnChangeListener,
		CalcFieldsListener, ResourceGetter {
	protected static Logger logger = LoggerFactory
			.getLogger(Sale.class);
	protected String[] _colwatch = { "custid", "istaxed", "taxinc", "others",
			"freight", "discexp", "cashid", "crcid", "termtype", "canvasid" };
	protected String saleno;
	/**
	 * Feeds the crttime calc field with the time of day of crtdate, for example 14:05:09.
	 */
	protected SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Feeds saledatedesc with the full weekday name, two-digit day, short month name and
	 * four-digit year, in the default locale of the JVM.
	 */
	protected SimpleDateFormat dayFormatter = new SimpleDateFormat(
			"EEEE, dd MMM yyyy");
	/**
	 * This initializer runs after super(...) returns and before the constructor body calls init,
	 * so the getResourcesBL calls made while the columns are built already have a locale.
	 */
	protected LocaleInstance locale = LocaleInstance.getInstance();
	/**
	 * Consulted only by validate when crcid changes; while it is null, a currency change is never
	 * blocked.
	 */
	protected CrcChangeHandler crcHandler;
	protected boolean saving = false;
	/**
	 * This field and the four old* fields below hold the value captured in validate just before a
	 * column changes. changed then reports it as the old value of its property-change event, so
	 * each pair only makes sense within one edit.
	 */
	protected BigDecimal oldOthers = BigDecimal.ZERO;
	protected String oldCashID;
	protected String oldTermType;
	protected String oldCanvasID;
	protected String oldCrcID;

	/**
	 * Binds to the default BDM on table sale with key column saleno, then builds and opens the
	 * data set through init.
	 */
	public Sale() {
		super(BDM.getDefault(), "sale", "saleno");

		init();

	}

	private void init() {
		initBTable();
	}

	/**
	 * Builds the columns and applies the hook, the scales and the resolvable and calc flags, all
	 * before createDataSet is called. Only after that are listeners attached and the data set
	 * opened.
	 */
	protected void initBTable() {
		try {
			Column[] cols = {
					new Column("saleno", getResourcesBL("col.saleno"),
							Variant.STRING),
					new Column("saleno2", getResourcesBL("col.saleno2"),
							Variant.STRING),
					new Column("saledate", getResourcesBL("col.saledate"),
							Variant.DATE),
					new Column("syncdate", getResourcesBL("col.syncdate"),
							Variant.TIMESTAMP),
					new Column("saletype", getResourcesBL("col.saletype"),
							Variant.STRING),
					new Column("custid", getResourcesBL("col.custid"),
							Variant.STRING, true),
					new Column("refrid", getResourcesBL("col.refrid"),
							Variant.STRING),
					new Column("fobid", getResourcesBL("col.fobid"),
							Variant.STRING),
					new Column("topid", getResourcesBL("col.topid"),
							Variant.STRING),
					new Column("termtype", getResourcesBL("col.termtype"),
							Variant.STRING),
					new Column("duedays", getResourcesBL("col.duedays"),
							Variant.SHORT),
					new Column("discdays", getResourcesBL("col.discdays"),
							Variant.SHORT),
					new Column("earlydisc", getResourcesBL("col.earlydisc"),
							Variant.STRING),
					new Column("latecharge", getResourcesBL("col.latecharge"),
							Variant.STRING),
					new Column("istaxed", getResourcesBL("col.istaxed"),
							Variant.BOOLEAN),
					new Column("taxinc", getResourcesBL("col.taxinc"),
							Variant.BOOLEAN),
					new Column("billto", getResourcesBL("col.billto"),
							Variant.STRING),
					new Column("shipto", getResourcesBL("col.shipto"),
							Variant.STRING),
					new Column("taxsaleno", getResourcesBL("col.taxsaleno"),
							Variant.STRING),
					new Column("taxsaledate",
							getResourcesBL("col.taxsaledate"), Variant.DATE),
					new Column("cashid", getResourcesBL("col.cashid"),
							Variant.STRING),
					new Column("taxid", getResourcesBL("col.taxid"),
							Variant.STRING),
					new Column("empid", getResourcesBL("col.empid"),
							Variant.STRING),
					new Column("canvasid", getResourcesBL("col.canvasid"),
							Variant.STRING),
					new Column("srepid", getResourcesBL("col.srepid"),
							Variant.STRING),
					new Column("posid", getResourcesBL("col.posid"),
							Variant.STRING),
					new Column("whid", getResourcesBL("col.whid"),
							Variant.STRING),
					new Column("possesno", getResourcesBL("col.possesno"),
							Variant.STRING),
					new Column("shipid", getResourcesBL("col.shipid"),
							Variant.STRING),
					new Column("custpono", getResourcesBL("col.custpono"),
							Variant.STRING),
					new Column("docno", getResourcesBL("col.docno"),
							Variant.STRING),
					new Column("sono", getResourcesBL("col.sono"),
							Variant.STRING),
					new Column("consno", getResourcesBL("col.consno"),
							Variant.STRING),
					new Column("shipdtime", getResourcesBL("col.shipdtime"),
							Variant.TIMESTAMP),
					new Column("shipstatus", getResourcesBL("col.shipstatus"),
							Variant.STRING),
					new Column("crcid", getResourcesBL("col.crcid"),
							Variant.STRING),
					new Column("excrate", getResourcesBL("col.excrate"),
							Variant.BIGDECIMAL),
					new Column("fisrate", getResourcesBL("col.fisrate"),
							Variant.BIGDECIMAL),
					new Column("costtot", getResourcesBL("col.costtot"),
							Variant.BIGDECIMAL),
					new Column("total", getResourcesBL("col.total"),
							Variant.BIGDECIMAL),
					new Column("subtotal", getResourcesBL("col.subtotal"),
							Variant.BIGDECIMAL),
					new Column("discexp", getResourcesBL("col.discexp"),
							Variant.STRING),
					new Column("discamt", getResourcesBL("col.discamt"),
							Variant.BIGDECIMAL),
					new Column("taxamt", getResourcesBL("col.taxamt"),
							Variant.BIGDECIMAL),
					new Column("freight", getResourcesBL("col.freight"),
							Variant.BIGDECIMAL),
					new Column("others", getResourcesBL("col.others"),
							Variant.BIGDECIMAL),
					new Column("jnlamt", getResourcesBL("col.jnlamt"),
							Variant.BIGDECIMAL),
					new Column("dpayment", getResourcesBL("col.dpayment"),
							Variant.BIGDECIMAL),
					new Column("paidamt", getResourcesBL("col.paidamt"),
							Variant.BIGDECIMAL),
					new Column("acccash", getResourcesBL("col.acccash"),
							Variant.STRING),
					new Column("accar", getResourcesBL("col.accar"),
							Variant.STRING),
					new Column("accfreight", getResourcesBL("col.accfreight"),
							Variant.STRING),
					new Column("accsdisc", getResourcesBL("col.accsdisc"),
							Variant.STRING),
					new Column("accloss", getResourcesBL("col.accloss"),
							Variant.STRING),
					new Column("salenote", getResourcesBL("col.salenote"),
							Variant.STRING),
					new Column("salestatus", getResourcesBL("col.salestatus"),
							Variant.STRING),
					new Column("paystatus", getResourcesBL("col.paystatus"),
							Variant.STRING),
					new Column("isautogen", getResourcesBL("col.isautogen"),
							Variant.BOOLEAN),
					new Column("reftype", getResourcesBL("col.reftype"),
							Variant.STRING),
					new Column("refno", getResourcesBL("col.refno"),
							Variant.STRING),
					new Column("chkby", getResourcesBL("col.chkby"),
							Variant.STRING),
					new Column("aprby", getResourcesBL("col.aprby"),
							Variant.STRING),
					new Column("crtby", getResourcesBL("col.crtby"),
							Variant.STRING),
					new Column("crtdate", getResourcesBL("col.crtdate"),
							Variant.TIMESTAMP),
					new Column("updby", getResourcesBL("col.updby"),
							Variant.STRING),
					new Column("upddate", getResourcesBL("col.upddate"),
							Variant.TIMESTAMP),
					new Column("tstatus", getResourcesBL("col.tstatus"),
							Variant.STRING),
					new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
					new Column("perid", getResourcesBL("col.perid"),
							Variant.STRING),
					new Column("branchid", getResourcesBL("col.branchid"),
							Variant.STRING),
					new Column("dueamt", getResourcesBL("col.dueamt"),
							Variant.BIGDECIMAL),
					new Column("duedate", getResourcesBL("col.duedate"),
							Variant.DATE),
					new Column("totrcvamt", getResourcesBL("col.totrcvamt"),
							Variant.BIGDECIMAL),
					new Column("totchgamt", getResourcesBL("col.totchgamt"),
							Variant.BIGDECIMAL),
					new Column("subtotaldisc",
							getResourcesBL("col.subtotaldisc"), Variant.BIGDECIMAL),
					new Column("discdate", getResourcesBL("col.discdate"),
							Variant.DATE),
					new Column("taxregno", getResourcesBL("col.taxregno"),
							Variant.STRING),
					new Column("vatregno", getResourcesBL("col.vatregno"),
							Variant.STRING),
					new Column("vatregdate", getResourcesBL("col.vatregdate"),
							Variant.DATE),
					new Column("cmpname", getResourcesBL("col.cmpname"),
							Variant.STRING),
					new Column("cmpownername",
							getResourcesBL("col.cmpownername"), Variant.STRING),
					new Column("cmpaddr", getResourcesBL("col.cmpaddr"),
							Variant.STRING),
					new Column("cmpphone", getResourcesBL("col.cmpphone"),
							Variant.STRING),
					new Column("cmpcity", getResourcesBL("col.cmpcity"),
							Variant.STRING),
					new Column("cmptaxregno",
							getResourcesBL("col.cmptaxregno"), Variant.STRING),
					new Column("cmpvatregno",
							getResourcesBL("col.cmpvatregno"), Variant.STRING),
					new Column("cmpvatregdate",
							getResourcesBL("col.cmpvatregdate"), Variant.DATE),
					new Column("formserno", getResourcesBL("col.formserno"),
							Variant.STRING),
					new Column("islocked", getResourcesBL("col.islocked"),
							Variant.BOOLEAN),
					new Column("isdraft", getResourcesBL("col.isdraft"),
							Variant.BOOLEAN),
					new Column("settledate", getResourcesBL("col.settledate"),
							Variant.DATE),
					new Column("srepname", getResourcesBL("col.srepname"),
							Variant.STRING),
					new Column("totdebitamt",
							getResourcesBL("col.totdebitamt"), Variant.BIGDECIMAL),
					new Column("totcreditamt",
							getResourcesBL("col.totcreditamt"), Variant.BIGDECIMAL),
					new Column("totvcramt", getResourcesBL("col.totvcramt"),
							Variant.BIGDECIMAL),
					new Column("terbilang", getResourcesBL("col.terbilang"),
							Variant.STRING),
					new Column("dccardno", getResourcesBL("col.dccardno"),
							Variant.STRING),
					new Column("cccardno", getResourcesBL("col.cccardno"),
							Variant.STRING),
					new Column("cctrefno", getResourcesBL("col.cctrefno"),
							Variant.STRING),
					new Column("crttime", getResourcesBL("col.crttime"),
							Variant.STRING),
					new Column("termstatus",
							getResourcesBL("col.termstatus"), Variant.STRING),
					new Column("saledatedesc",
							getResourcesBL("col.saledatedesc"), Variant.STRING),
					new Column("isimport", "", Variant.BOOLEAN),
					new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
					new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
					new Column("basftaxamt", "basftaxamt", Variant.BIGDECIMAL),
					new Column("basediscamt", "basediscamt", Variant.BIGDECIMAL),
					new Column("basetotal", "basetotal", Variant.BIGDECIMAL),
					new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
					new Column("version", "version", Variant.LONG),
					new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
					new Column("memorizednote", "memorizednote", Variant.STRING),
					new Column("isrecurring", "isrecurring", Variant.BOOLEAN),
					new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
					new Column("recurno", "recurno", Variant.STRING),
					new Column("recurdno", "recurdno", Variant.SHORT),
					new Column("dpdueamt", "dpdueamt", Variant.BIGDECIMAL) };

			// Hook for subclasses to extend the column array; here the array is returned
			// unchanged.
			cols = addAdditionalColumn(cols);

			BLUtil.setBigDecimalScale(cols);

			// Indexes the columns by name so that addResolvable and addCalcFields can reach single
			// columns without scanning the array.
			HashMap columnMap = JBSQL.ColumnsToHashMap(cols);

			//set resolvable
			addResolvable(columnMap);

			//set calcField
			addCalcFields(columnMap);

			createDataSet(cols);

			try {
				// These registrations are what make calcFields, validate and changed run. If
				// either one fails, the error is only logged and the data set is still opened
				// without that listener.
				this.dataset.addCalcFieldsListener(this);
				this.dataset.addColumnChangeListener(this);
			} catch (DataSetException ex) {
				logger.error("DataSet Exception", ex);
			} catch (TooManyListenersException ex) {
				logger.error("TooManyListenerException", ex);
			}

			this.dataset.open();

		} catch (Exception ex) {
			// Any failure while building is only logged, so the constructor still returns even if
			// the data set was not created or opened.
			logger.error("DataSet", ex);
		}
	}

	/**
	 * Marks columns that are filled for display, such as company and registration details, payment
	 * totals and card numbers, as not resolvable, so their values are kept out of what is saved to
	 * the sale table. An override must name every such column, because it replaces this whole
	 * list.
	 */
	protected void addResolvable(HashMap columnMap) {
		((Column) columnMap.get("taxregno")).setResolvable(false);
		((Column) columnMap.get("vatregno")).setResolvable(false);
		((Column) columnMap.get("vatregdate")).setResolvable(false);
		((Column) columnMap.get("cmpname")).setResolvable(false);
		((Column) columnMap.get("cmpownername")).setResolvable(false);
		((Column) columnMap.get("cmpaddr")).setResolvable(false);
		((Column) columnMap.get("cmpphone")).setResolvable(false);
		((Column) columnMap.get("cmpcity")).setResolvable(false);
		((Column) columnMap.get("cmptaxregno")).setResolvable(false);
		((Column) columnMap.get("cmpvatregno")).setResolvable(false);
		((Column) columnMap.get("cmpvatregdate")).setResolvable(false);
		((Column) columnMap.get("formserno")).setResolvable(false);
		((Column) columnMap.get("totrcvamt")).setResolvable(false);
		((Column) columnMap.get("totdebitamt")).setResolvable(false);
		((Column) columnMap.get("totcreditamt")).setResolvable(false);
		((Column) columnMap.get("totvcramt")).setResolvable(false);
		((Column) columnMap.get("dccardno")).setResolvable(false);
		((Column) columnMap.get("cccardno")).setResolvable(false);
		((Column) columnMap.get("cctrefno")).setResolvable(false);
		((Column) columnMap.get("taxableamt")).setResolvable(false);
		((Column) columnMap.get("dpamt")).setResolvable(false);
		((Column) columnMap.get("dpdueamt")).setResolvable(false);
	}

	/**
	 * Marks the columns whose values calcFields writes for each row instead of reading them from
	 * the table.
	 */
	protected void addCalcFields(HashMap columnMap) {
		JBSQL.setCalc((Column) columnMap.get("dueamt"));
		JBSQL.setCalc((Column) columnMap.get("crttime"));
		JBSQL.setCalc((Column) columnMap.get("duedate"));
		JBSQL.setCalc((Column) columnMap.get("termstatus"));
		JBSQL.setCalc((Column) columnMap.get("totchgamt"));
		JBSQL.setCalc((Column) columnMap.get("subtotaldisc"));
		JBSQL.setCalc((Column) columnMap.get("discdate"));
		JBSQL.setCalc((Column) columnMap.get("srepname"));
		JBSQL.setCalc((Column) columnMap.get("terbilang"));
		JBSQL.setCalc((Column) columnMap.get("saledatedesc"));
		JBSQL.setCalc((Column) columnMap.get("dpdueamt"));
	}

	protected Column[] addAdditionalColumn(Column[] cols) {
		return cols;
	}

	/**
	 * Only for a cash term (termtype C) with a canvas set is cashid replaced by the cash id that
	 * Canvas gives for that canvas; in every other case cashid is left as it is.
	 */
	protected void canvasChanged() {
		if (!this.getDataSet().isNull("canvasid")
				&& "C".equalsIgnoreCase(this.getDataSet().getString("termtype"))) {
			this.getDataSet().setString(
					"cashid",
					Canvas.getInstance().getCashID(
							this.getDataSet().getString("canvasid")));
		}
	}

	/**
	 * Adds term days to the day of month and relies on the calendar's default lenient roll-over to
	 * cross month ends. For example, day 28 plus 5 in a 31-day month gives day 2 of the next
	 * month, and a term of 0 returns the same day.
	 */
	protected Date getDate(java.sql.Date saledate, short term) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(saledate);
		cal.set(GregorianCalendar.DAY_OF_MONTH, cal
				.get(GregorianCalendar.DAY_OF_MONTH)
				+ term);
		return new java.sql.Date(cal.getTime().getTime());
	}

	/**
	 * A cash term (C) forces duedays to 0 and refreshes cashid from the canvas. A credit term (R)
	 * takes duedays from the ARDUEDAYS registry value and clears cashid. Any other term type
	 * changes nothing here.
	 */
	protected void termTypeChanged() {
		if (this.getDataSet().getString("termtype").equalsIgnoreCase("C")) {
			this.getDataSet().setShort("duedays", (short) 0);
			if (!this.getDataSet().isNull("canvasid")) {
				this.canvasChanged();
			}
		} else if (this.getDataSet().getString("termtype")
				.equalsIgnoreCase("R")) {
			this.getDataSet().setShort("duedays",
					Reg.getInstance().getValueShort("ARDUEDAYS"));
			this.getDataSet().setAssignedNull("cashid");
		}
	}

	/**
	 * Runs for every row the data set computes. Each calc column is derived only from stored
	 * columns of the same row, so the order of the assignments below does not matter.
	 */
	public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
		// The due date is the sale date moved forward by duedays through getDate; with 30 due days
		// the due date falls 30 calendar days after the sale.
		dataRow.setDate("duedate", getDate(
				readRow.getDate("saledate"),
				readRow.getShort("duedays")));
		// Change to give back is everything received (cash, debit, credit and voucher) minus the
		// total. For example, 100 + 0 + 0 + 0 - 80 = 20, and a negative result means the payments
		// fall short.
		dataRow.setBigDecimal("totchgamt",
				readRow.getBigDecimal("totrcvamt")
						.add(readRow.getBigDecimal("totdebitamt"))
						.add(readRow.getBigDecimal("totcreditamt")).add(
								readRow.getBigDecimal("totvcramt")).subtract(
								readRow.getBigDecimal("Total")));
		// Subtotal after discount; for example, 500 - 50 = 450.
		dataRow.setBigDecimal("subtotaldisc",
				readRow.getBigDecimal("subtotal").subtract(
						readRow.getBigDecimal("discamt")));
		// Amount still owed after payments; for example, a total of 200 with 150 paid leaves 50.
		dataRow.setBigDecimal("dueamt",
				readRow.getBigDecimal("total").subtract(
						readRow.getBigDecimal("paidamt")));
		// What is still owed after the down payment. For example, 100 - 30 = 70.
		dataRow.setBigDecimal("dpdueamt",
				readRow.getBigDecimal("total").subtract(
						readRow.getBigDecimal("dpamt")));
		// Looks up the name through the shared Server singleton, which moves that table's cursor;
		// an srepid with no match yields null.
		dataRow.setString("srepname", Server.getInstance().getServerName(
				readRow.getString("srepid")));
		dataRow.setString("terbilang",
				BUtil.terbilang(readRow.getBigDecimal("total")));
		dataRow.setString("crttime", dateFormatter.format(readRow
				.getTimestamp("crtdate")));
		// Only C is shown as TUNAI; R and every other term type are shown as CREDIT.
		dataRow.setString("termstatus", readRow.getString("termtype")
				.equalsIgnoreCase("C") ? "TUNAI" : "CREDIT");
		dataRow
				.setString("saledatedesc", dayFormatter.format(readRow
						.getDate("saledate")));
	}

	/**
	 * Runs after a column has taken its new value. When bypass is set, nothing happens. When
	 * handleColumnChanged returns true, the column-specific handling below is skipped.
	 */
	public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
		if (bypass)
			return;

		String columnName = column.getColumnName();
		if (!handleColumnChanged(dataSet, column, variant)) {
			if ("others".equalsIgnoreCase(columnName)) {
				firePropertyChange(columnName, oldOthers, variant
						.getBigDecimal());
			} else if ("cashid".equalsIgnoreCase(columnName)) {
				this.firePropertyChange(columnName, oldCashID, variant
						.getString());
			} else if ("termtype".equalsIgnoreCase(columnName)) {
				// Updates duedays and cashid before listeners hear about the term change, so they
				// see the dependent columns already adjusted.
				this.termTypeChanged();
				this.firePropertyChange("termtype", this.oldTermType, dataSet
						.getString("termtype"));
			} else if ("canvasid".equalsIgnoreCase(columnName)) {
				// For canvasid and termtype the new value is read back from the data set, while
				// others and cashid use the incoming variant.
				this.canvasChanged();
				this.firePropertyChange(columnName, oldCanvasID, dataSet
						.getString("canvasid"));
			}

		}
	}

	/**
	 * Runs before a column takes its new value. Throwing here rejects the change, which is how the
	 * currency veto works, and the current value read here becomes the old value for changed.
	 */
	public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
			throws Exception, DataSetException {
		if (bypass)
			return;
		String columnName = column.getColumnName();
		if ("crcid".equalsIgnoreCase(columnName)) {
			// Objects.equals treats two nulls as equal, so setting crcid to the value it already
			// has never asks the handler.
			if (!java.util.Objects.equals(dataSet.getString(columnName), variant.getString())) {
				if (crcHandler != null) {
					// A veto is possible only when the handler reports existing detail rows and
					// its proceedChange answers false; with no detail rows, the currency change
					// always goes through.
					if (crcHandler.getDetailCount() > 0
							&& !crcHandler.proceedChange()) {
						throw new IllegalArgumentException(
								"Not Allowed to continue");
					}
				}

			}
		}
		if (!handleValidate(dataSet, column, variant)) {
			if ("others".equalsIgnoreCase(columnName)) {
				// oldOthers is overwritten even when the current value is null.
				oldOthers = dataSet.getBigDecimal(columnName);
			} else if ("cashid".equalsIgnoreCase(columnName)) {
				// For cashid, termtype and canvasid the stored old value is replaced only when the
				// current value is not null; otherwise the value from an earlier edit stays.
				if (!dataSet.isNull(columnName))
					oldCashID = dataSet.getString(columnName);

			} else if ("termtype".equalsIgnoreCase(columnName)) {
				if (!dataSet.isNull(columnName))
					oldTermType = dataSet.getString(columnName);
			} else if ("canvasid".equalsIgnoreCase(columnName)) {
				if (!dataSet.isNull(columnName))
					oldCanvasID = dataSet.getString(columnName);

			}

		}
	}

	/**
	 * All three lookups key messages by the runtime class, so a subclass resolves captions under
	 * its own class rather than under Sale.
	 */
	public String getResourcesUI(String key) {
		return locale.getMessageUI(this.getClass(), key);
	}

	public String getResourcesBL(String key) {
		return locale.getMessageBL(this.getClass(), key);
	}

	public String getResourcesLib(String key) {
		return locale.getMessageLib(this.getClass(), key);
	}

	/**
	 * Attach before edits to crcid need to be checked; passing null turns the check off.
	 */
	public void setCrcHandler(CrcChangeHandler crcHandler) {
		this.crcHandler = crcHandler;
	}
}
