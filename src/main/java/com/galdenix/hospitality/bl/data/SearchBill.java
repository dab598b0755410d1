/*
 * Event-service event carrying bill search criteria: customer name and phone, ship-to, sales rep
 * id, bill status and bill type. The constructor stores them with no checks and there are only
 * getters, so a subscriber reads them exactly as sent, nulls included. getSource returns null.
 */
package com.galdenix.hospitality.bl.data;

import org.bushe.swing.event.EventServiceEvent;

public class SearchBill implements EventServiceEvent {

    private String bpname;
    private String bpphone;
    private String shipto;
    private String srepid;
    private String billstatus;
    private String billtype;

    public SearchBill(String bpname, String bpphone, String shipto, String srepid, String billstatus, String billtype) {
        this.bpname = bpname;
        this.bpphone = bpphone;
        this.shipto = shipto;
        this.srepid = srepid;
        this.billstatus = billstatus;
        this.billtype = billtype;
    }

    @Override
    public Object getSource() {
        return null;
    }

    public String getBpname() {
        return bpname;
    }

    public String getBpphone() {
        return bpphone;
    }

    public String getShipto() {
        return shipto;
    }

    public String getSrepid() {
        return srepid;
    }

    public String getBillstatus() {
        return billstatus;
    }

    public String getBilltype() {
        return billtype;
    }
}
