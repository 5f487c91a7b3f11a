/*
 * Holder for one bank card record: bank name, opening bank, card number and id. All are Strings,
 * so the card number keeps any leading zeros and is not treated as a number here.
 */
package com.pelvotec.cn.user.profile;

public class BankCardInfo {

    private String bankName;
    private String openingBank;
    private String bankCardNo;
    private String id;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
