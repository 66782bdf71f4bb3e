/*
 * Holds one message as 23 mutable fields, each with a getter and setter that store and return the
 * value unchanged. It has no ORMLite annotations and no constructor of its own, and it does not
 * override equals, hashCode or toString, so instances compare by identity.
 */
package com.jallatec.hdxw.entities;

public class CarPosMsg {
    /**
     * Field names are upper case, and each accessor name repeats the field name exactly, as in
     * getFUNCODE and setCERTID.
     */
    private String FUNCODE;
    private String CERTID;
    private String AF;
    private String M;
    /**
     * LN and LT are primitive doubles, so a message whose setters were never called reads 0.0
     * here, while every String field reads null.
     */
    private double LN;
    private double LT;
    private String CR;
    private String ML;
    private String H;
    private String RS;
    /**
     * MLN and MLT behave like LN and LT: 0.0 until set, never null.
     */
    private double MLN;
    private double MLT;
    private String T;
    private String GS;
    private String CF;
    private String S;
    private String PR;
    private String ALM;
    private String BS;
    private String DS;
    private String D;
    private String OCR;
    private String RST;

    public String getALM() {
        return ALM;
    }

    public void setALM(String ALM) {
        this.ALM = ALM;
    }

    public String getRST() {
        return RST;
    }

    public void setRST(String RST) {
        this.RST = RST;
    }

    public String getDS() {
        return DS;
    }

    public void setDS(String DS) {
        this.DS = DS;
    }

    public String getD() {
        return D;
    }

    /**
     * The parameter d differs from the field D only in case, and Java names are case-sensitive, so
     * the bare assignment writes the field without this; setM, setH, setT and setS follow the same
     * pattern.
     */
    public void setD(String d) {
        D = d;
    }

    public String getOCR() {
        return OCR;
    }

    public void setOCR(String OCR) {
        this.OCR = OCR;
    }

    public double getLT() {
        return LT;
    }

    public void setLT(double LT) {
        this.LT = LT;
    }

    public String getBS() {
        return BS;
    }

    public void setBS(String BS) {
        this.BS = BS;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public double getLN() {
        return LN;
    }

    public void setLN(double LN) {
        this.LN = LN;
    }

    public String getH() {
        return H;
    }

    public void setH(String h) {
        H = h;
    }

    public String getFUNCODE() {
        return FUNCODE;
    }

    public void setFUNCODE(String FUNCODE) {
        this.FUNCODE = FUNCODE;
    }

    public String getRS() {
        return RS;
    }

    public void setRS(String RS) {
        this.RS = RS;
    }

    public String getT() {
        return T;
    }

    public void setT(String t) {
        T = t;
    }

    public String getCERTID() {
        return CERTID;
    }

    public void setCERTID(String CERTID) {
        this.CERTID = CERTID;
    }

    public String getGS() {
        return GS;
    }

    public void setGS(String GS) {
        this.GS = GS;
    }

    public String getCF() {
        return CF;
    }

    public void setCF(String CF) {
        this.CF = CF;
    }

    public String getML() {
        return ML;
    }

    public void setML(String ML) {
        this.ML = ML;
    }

    public String getS() {
        return S;
    }

    public void setS(String s) {
        S = s;
    }

    public String getPR() {
        return PR;
    }

    public void setPR(String PR) {
        this.PR = PR;
    }

    public String getAF() {
        return AF;
    }

    public void setAF(String AF) {
        this.AF = AF;
    }

    public String getCR() {
        return CR;
    }

    public void setCR(String CR) {
        this.CR = CR;
    }

    public double getMLN() {
        return MLN;
    }

    public void setMLN(double MLN) {
        this.MLN = MLN;
    }

    public double getMLT() {
        return MLT;
    }

    public void setMLT(double MLT) {
        this.MLT = MLT;
    }

}
