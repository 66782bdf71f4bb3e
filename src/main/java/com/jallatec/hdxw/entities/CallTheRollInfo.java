/*
 * Holds one roll-call reply for a vehicle: position, speed, ignition, load, doors, circuits,
 * recorder and alarm state, plus the trace numbers, result and error text of the call. It is a
 * plain bean with no Serializable marker, no database mapping and no logic, and each accessor
 * touches only its own field. Field names are upper-case and the accessors repeat them exactly
 * (getSPEED, setMARS_LAT), so any code that maps values onto this class by field or property name
 * has to use those spellings. The four coordinates are primitive doubles starting at 0.0; every
 * other value, numeric ones such as speed and mile included, is a String.
 */
package com.jallatec.hdxw.entities;

public class CallTheRollInfo {
    private  String BEATERSTATUS;//拍摄装置故障  N 表示正常 Y表示故障
    private  String DOORSTATUS;  //后门开关状态标识 0 表示 关  1表示 开
    /**
     * Kept as one raw String; this class does not split it into its per-door parts, so callers
     * reading the door order given above do that themselves.
     */
    private  String CIRCUIT;   // 电路状态 001  表示正常 002表示断开 003 表示短路 最左边代表左前门 中间代表后门 最右边代表右前门"
    private  String OIL;       //油压"
    private  String MILE;      //创建以前行驶的里程"
    private  String RECORDER_SPEED;  //行驶记录速度"
    private  String SPEED;          //速度
    /**
     * Load state is a String code, so compare with checks like "0".equals(CARRYFLAG); null means
     * it was never set.
     */
    private  String CARRYFLAG;      //0-空车;1-半载;2-满载;3-超载
    private  String HEIGHT;         //高度
    private  String POSDESC;        //GPS描述
    private  String OPERID;         //操作员编号
    /**
     * The zero padding is not applied here: a caller storing serial 7 must pass "0007", and 123
     * must become "0123", to meet the four-character width.
     */
    private  String SUBMITTRACE;    //系统卡流水号 长度为 4  不足4 位 高位补0
    /**
     * As a primitive double, an absent longitude reads as 0.0, which is also a real coordinate, so
     * this field alone cannot tell unset from zero.
     */
    private  double  LONGITUDE;     //经度
    /**
     * Ignition is the text "true" or "false", not a boolean; Boolean.parseBoolean turns null or
     * any other text into false, which reads as engine off.
     */
    private  String ACCFLAG;        //点火状态 false 表示 车子熄火   true 表示启动
    private  String SUBCODE;        //电召分单号
    private  String MOBILE;         //手机号码
    private  String RESULT;         //结果描述
    private  String ERRDESC;        //错误描述
    /**
     * TRANSFLAG is a String code; "0" and "1" as described are compared as text, and any other
     * value, or null, falls outside both cases.
     */
    private  String TRANSFLAG;      //呼叫状态   0：直接下发电召， 1：转入未服务电召
    private  String TRACE;          //电召流水号
    private  double LATITUDE;       //纬度
    /**
     * MARS_LAT and MARS_LON are a second coordinate pair stored beside LATITUDE and LONGITUDE;
     * nothing here converts between them, so each pair holds values only if its own setters are
     * called.
     */
    private  double MARS_LAT;       //火星纬度坐标
    private  double MARS_LON;       //火星经度坐标
    private  String GPRSSTATUS;
    private  String FUNCODE;
    private  String POSITIONRESULT;
    private  String STATUS;
    private  String TIME;
    private  String DIRECTION;
    /**
     * HIS_RECORDER_STATE and RECORDER_STATE are separate Strings; setting one leaves the other
     * unchanged.
     */
    private String HIS_RECORDER_STATE;//行驶记录状态
    private String RECORDER_STATE;//行驶记录仪发送数据的状态 nor 为正常 err为异常"
    private String ALARMDESC; //报警描述
    private String OILCIRCUIT; //油断路
    private String CERTID;

    public String getDIRECTION() {
        return DIRECTION;
    }

    public void setDIRECTION(String DIRECTION) {
        this.DIRECTION = DIRECTION;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getSPEED() {
        return SPEED;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getPOSITIONRESULT() {
        return POSITIONRESULT;
    }

    public void setPOSITIONRESULT(String POSITIONRESULT) {
        this.POSITIONRESULT = POSITIONRESULT;
    }

    public String getFUNCODE() {
        return FUNCODE;
    }

    public void setFUNCODE(String FUNCODE) {
        this.FUNCODE = FUNCODE;
    }

    public String getGPRSSTATUS() {
        return GPRSSTATUS;
    }

    public void setGPRSSTATUS(String GPRSSTATUS) {
        this.GPRSSTATUS = GPRSSTATUS;
    }

    public double getMARS_LON() {
        return MARS_LON;
    }

    public void setMARS_LON(double MARS_LON) {
        this.MARS_LON = MARS_LON;
    }

    public double getMARS_LAT() {
        return MARS_LAT;
    }

    public void setMARS_LAT(double MARS_LAT) {
        this.MARS_LAT = MARS_LAT;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getTRACE() {
        return TRACE;
    }

    public void setTRACE(String TRACE) {
        this.TRACE = TRACE;
    }

    public String getTRANSFLAG() {
        return TRANSFLAG;
    }

    public void setTRANSFLAG(String TRANSFLAG) {
        this.TRANSFLAG = TRANSFLAG;
    }

    public String getERRDESC() {
        return ERRDESC;
    }

    public void setERRDESC(String ERRDESC) {
        this.ERRDESC = ERRDESC;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getSUBCODE() {
        return SUBCODE;
    }

    public void setSUBCODE(String SUBCODE) {
        this.SUBCODE = SUBCODE;
    }

    public String getACCFLAG() {
        return ACCFLAG;
    }

    public void setACCFLAG(String ACCFLAG) {
        this.ACCFLAG = ACCFLAG;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getMERCID() {
        return MERCID;
    }

    public void setMERCID(String MERCID) {
        this.MERCID = MERCID;
    }

    /**
     * Declared below its accessors; Java resolves fields anywhere in the class body, so getMERCID
     * and setMERCID above still use it.
     */
    private  String MERCID;         //终端编号

    public String getSUBMITTRACE() {
        return SUBMITTRACE;
    }

    public void setSUBMITTRACE(String SUBMITTRACE) {
        this.SUBMITTRACE = SUBMITTRACE;
    }

    public String getOPERID() {
        return OPERID;
    }

    public void setOPERID(String OPERID) {
        this.OPERID = OPERID;
    }

    public String getPOSDESC() {
        return POSDESC;
    }

    public void setPOSDESC(String POSDESC) {
        this.POSDESC = POSDESC;
    }

    public String getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(String HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public String getCARRYFLAG() {
        return CARRYFLAG;
    }

    public void setCARRYFLAG(String CARRYFLAG) {
        this.CARRYFLAG = CARRYFLAG;
    }

    public String getOIL() {
        return OIL;
    }

    public void setOIL(String OIL) {
        this.OIL = OIL;
    }

    public String getMILE() {
        return MILE;
    }

    public void setMILE(String MILE) {
        this.MILE = MILE;
    }

    public String getRECORDER_SPEED() {
        return RECORDER_SPEED;
    }

    public void setRECORDER_SPEED(String RECORDER_SPEED) {
        this.RECORDER_SPEED = RECORDER_SPEED;
    }

    public String getCIRCUIT() {
        return CIRCUIT;
    }

    public void setCIRCUIT(String CIRCUIT) {
        this.CIRCUIT = CIRCUIT;
    }

    public String getOILCIRCUIT() {
        return OILCIRCUIT;
    }

    public void setOILCIRCUIT(String OILCIRCUIT) {
        this.OILCIRCUIT = OILCIRCUIT;
    }

    public String getALARMDESC() {
        return ALARMDESC;
    }

    public void setALARMDESC(String ALARMDESC) {
        this.ALARMDESC = ALARMDESC;
    }

    public String getRECORDER_STATE() {
        return RECORDER_STATE;
    }

    public void setRECORDER_STATE(String RECORDER_STATE) {
        this.RECORDER_STATE = RECORDER_STATE;
    }

    public String getHIS_RECORDER_STATE() {
        return HIS_RECORDER_STATE;
    }

    public void setHIS_RECORDER_STATE(String HIS_RECORDER_STATE) {
        this.HIS_RECORDER_STATE = HIS_RECORDER_STATE;
    }

    public String getBEATERSTATUS() {
        return BEATERSTATUS;
    }

    public void setBEATERSTATUS(String BEATERSTATUS) {
        this.BEATERSTATUS = BEATERSTATUS;
    }

    public String getDOORSTATUS() {
        return DOORSTATUS;
    }

    public void setDOORSTATUS(String DOORSTATUS) {
        this.DOORSTATUS = DOORSTATUS;
    }

    public String getCERTID() {
        return CERTID;
    }

    public void setCERTID(String CERTID) {
        this.CERTID = CERTID;
    }
}
