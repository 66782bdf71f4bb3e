package com.jallatec.hdxw.entities;

/**
 * One tally-book entry, parsed by fastjson from bill.do data[]. Field names are the JSON keys;
 * billtype, billdesc and amount match the keys sent by createDriverBill.do.
 */
public class BillInfo {
    /**
     * "yyyy-MM-dd HH:mm:ss"; DateComparator and the list's day headers parse it.
     */
    private String addTime;
    private String billtype; // 0 收入, 1 支出
    private String billdesc;
    /**
     * The amount is text, not a number, so any sum needs parsing first.
     */
    private String amount;

    public String getAddTime() {
        return addTime;
    }

    /**
     * fastjson fills these private fields through the setters, so renaming a setter stops its key
     * from being read.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getBilldesc() {
        return billdesc;
    }

    public void setBilldesc(String billdesc) {
        this.billdesc = billdesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
