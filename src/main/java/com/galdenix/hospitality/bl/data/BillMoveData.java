/*
 * Carries what is needed to move a bill from one host to another: the bill number, the old and new
 * host ids, and the new host's code and description. It is a plain mutable holder. The constructor
 * and setters store values as given with no checks, so any field, including the Long ids, may be
 * null.
 */
package com.galdenix.hospitality.bl.data;

public class BillMoveData {

    private String billNumber;
    private Long oldHostId;
    private Long newHostId;
    private String newHostCode;
    private String newHostDesc;

    public BillMoveData(String billNumber, Long oldHostId, Long newHostId, String newHostCode, String newHostDesc) {
        this.billNumber = billNumber;
        this.oldHostId = oldHostId;
        this.newHostId = newHostId;
        this.newHostCode = newHostCode;
        this.newHostDesc = newHostDesc;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public Long getNewHostId() {
        return newHostId;
    }

    public void setNewHostId(Long newHostId) {
        this.newHostId = newHostId;
    }

    public Long getOldHostId() {
        return oldHostId;
    }

    public void setOldHostId(Long oldHostId) {
        this.oldHostId = oldHostId;
    }

    public String getNewHostCode() {
        return newHostCode;
    }

    public void setNewHostCode(String newHostCode) {
        this.newHostCode = newHostCode;
    }

    public String getNewHostDesc() {
        return newHostDesc;
    }

    public void setNewHostDesc(String newHostDesc) {
        this.newHostDesc = newHostDesc;
    }
}
