/*
 * Mutable holder for an account record: an int type, a string code, an int withdrawal amount and a
 * string verification code. It can be built empty and filled through setters, or filled at once by
 * the four-argument constructor. No value is checked, so the strings may be null and the amount
 * may be zero or negative.
 */
package com.pellezo.me.domain;

public class AcctModel {
    private int    AcctType;
    private String AcctCode;
    /**
     * Stored as a whole int; nothing in this class limits its sign or range.
     */
    private int    WithdrawAmount;
    private String VerifyCode;

    public AcctModel() {
    }

    /**
     * Arguments are stored as given, with no null or range check.
     */
    public AcctModel(int acctType, String acctCode, int withdrawAmount, String verifyCode) {
        this.AcctType = acctType;
        this.AcctCode = acctCode;
        this.WithdrawAmount = withdrawAmount;
        this.VerifyCode = verifyCode;
    }

    public String getAcctCode() {
        return AcctCode;
    }

    public int getAcctType() {
        return AcctType;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public int getWithdrawAmount() {
        return WithdrawAmount;
    }

    public void setAcctCode(String acctCode) {
        AcctCode = acctCode;
    }

    public void setAcctType(int acctType) {
        AcctType = acctType;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public void setWithdrawAmount(int withdrawAmount) {
        WithdrawAmount = withdrawAmount;
    }

}
