/*
 * Holds a user's bank card record: an int id plus phone, bankCardNo, cardName, openingBank and
 * idCardNo as text. Each has a plain getter and setter that store the value unchanged.
 */
package com.pelvotec.cn.model.user;

public class MyBankModel {

    private int id;
    private String phone;
    /**
     * Card and ID numbers are Strings, so leading zeros and any formatting survive as given; no
     * masking or checks happen in this class.
     */
    private String bankCardNo;
    private String cardName;
    private String openingBank;
    private String idCardNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
