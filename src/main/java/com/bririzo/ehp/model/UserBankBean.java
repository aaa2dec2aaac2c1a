package com.bririzo.ehp.model;

/** One of the doctor's bank cards, as Parse2BankCard reads it. */
public class UserBankBean {
    public String userBankId;
    public String name;
    public String bankName;
    public String shortNum;
    public String bankCode;
    public String branch;
    public String longNum;
    public String icon;
}
