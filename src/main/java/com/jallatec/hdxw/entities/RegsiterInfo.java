/*
 * Holds the six values of a registration as plain Strings behind getters and setters, with no
 * validation, defaults or persistence mapping. It is Serializable, so an instance can be passed
 * wherever Java serialization is used. Without a declared serialVersionUID, its stream identity
 * changes whenever the fields do.
 */
package com.jallatec.hdxw.entities;

import java.io.Serializable;

public class RegsiterInfo implements Serializable{
    /**
     * All fields start as null. A caller that reads one before setting it gets null back, and
     * toString prints it as 'null'.
     */
    private String regTel;
    private String regAccountType;
    private String regCompanyName;
    private String regCompanyType;
    private String regName;
    private String regAddress;

    public String getRegTel() {
        return regTel;
    }

    public void setRegTel(String regTel) {
        this.regTel = regTel;
    }

    public String getRegAccountType() {
        return regAccountType;
    }

    public void setRegAccountType(String regAccountType) {
        this.regAccountType = regAccountType;
    }

    public String getRegCompanyName() {
        return regCompanyName;
    }

    public void setRegCompanyName(String regCompanyName) {
        this.regCompanyName = regCompanyName;
    }

    public String getRegCompanyType() {
        return regCompanyType;
    }

    public void setRegCompanyType(String regCompanyType) {
        this.regCompanyType = regCompanyType;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    /**
     * Builds a readable dump of all six fields for logs and debugging; nothing in this class
     * parses it back.
     */
    @Override
    public String toString() {
        return "RegsiterInfo{" +
                "regTel='" + regTel + '\'' +
                ", regAccountType='" + regAccountType + '\'' +
                ", regCompanyName='" + regCompanyName + '\'' +
                ", regCompanyType='" + regCompanyType + '\'' +
                ", regName='" + regName + '\'' +
                ", regAddress='" + regAddress + '\'' +
                '}';
    }
}
