/*
 * Maps one row of the ORMLite table notification_msg to a Java object, so a DAO can create, query,
 * update and delete these records. Each field marked @DatabaseField becomes a column named after
 * the field itself, so the capitalised names are also the column names in the table. Apart from
 * the generated integer key and the boolean read flag, every column is held and stored as a
 * String, with no parsing or validation on set. The class is also Serializable, so a whole record
 * can be carried wherever Java serialization is used.
 */
package com.jallatec.hdxw.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite builds instances through a no-argument constructor, and only the implicit default one
 * exists here, so adding any other constructor means also declaring an explicit empty one. No
 * serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing or
 * retyping a field changes it, and older serialized copies then fail to deserialize.
 */
@DatabaseTable(tableName = "notification_msg")
public class NotificationMsg implements Serializable{

    /**
     * Equals the name of the isRead field, which ORMLite uses as its column name, so query code
     * can refer to that column without a literal. Renaming the field without changing this
     * constant would make such queries name a column that no longer exists.
     */
    public static final String ISREAD = "isRead";
    /**
     * Same pairing for the _id field: the value must stay identical to the field name for column
     * lookups through this constant to work.
     */
    public static final String _ID = "_id";

    @DatabaseField
    private String DIRECTION;
    @DatabaseField
    private String CERTCOLOR;
    @DatabaseField
    private String SERIOUSFLAG;
    @DatabaseField
    private String HEIGHT;
    @DatabaseField
    private String BEATERSTATUS;
    /**
     * LATITUDE and LONGITUDE are Strings as well, so any arithmetic on them needs a parse step,
     * and a malformed value only fails at that point.
     */
    @DatabaseField
    private String LATITUDE;
    @DatabaseField
    private String ALARMSOURCE;
    @DatabaseField
    private String TRACE;
    @DatabaseField
    private String MILE;
    @DatabaseField
    private String TRANS_TYPE;
    @DatabaseField
    private String CERTID;
    @DatabaseField
    private String OILCIRCUIT;
    @DatabaseField
    private String SERVICE_MODE;
    @DatabaseField
    private String SUBCODE;
    @DatabaseField
    private String CIRCUIT;
    @DatabaseField
    private String DETAIL;
    @DatabaseField
    private String CARRYFLAG;
    @DatabaseField
    private String ACCFLAG;
    @DatabaseField
    private String MERCID;
    @DatabaseField
    private String TIME;
    @DatabaseField
    private String GROUPID;
    @DatabaseField
    private String SPEED;
    @DatabaseField
    private String POSITIONRESULT;
    @DatabaseField
    private String FUNCODE;
    @DatabaseField
    private String MARS_LAT;
    @DatabaseField
    private String MARS_LON;
    @DatabaseField
    private String TRANSFLAG;
    @DatabaseField
    private String RECORDER_SPEED;
    @DatabaseField
    private String MOBILE;
    @DatabaseField
    private String CHECKFLAG;
    @DatabaseField
    private String LONGITUDE;
    @DatabaseField
    private String OPERID;

    /**
     * generatedId makes ORMLite assign this key when the row is created and write it back into the
     * object; until then it holds the int default 0. DAO update and delete by object find the row
     * through this value, so it must be the stored one.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    /**
     * A new object starts with false, so a record inserted without a call to setRead(true) is
     * stored as unread.
     */
    @DatabaseField
    private boolean isRead;

    /**
     * Plain text column that nothing in this class fills, so a row carries an account only if the
     * caller sets one before create.
     */
    @DatabaseField
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMARS_LON() {
        return MARS_LON;
    }

    public void setMARS_LON(String MARS_LON) {
        this.MARS_LON = MARS_LON;
    }

    public String getDIRECTION() {
        return DIRECTION;
    }

    public void setDIRECTION(String DIRECTION) {
        this.DIRECTION = DIRECTION;
    }

    public String getCERTCOLOR() {
        return CERTCOLOR;
    }

    public void setCERTCOLOR(String CERTCOLOR) {
        this.CERTCOLOR = CERTCOLOR;
    }

    public String getSERIOUSFLAG() {
        return SERIOUSFLAG;
    }

    public void setSERIOUSFLAG(String SERIOUSFLAG) {
        this.SERIOUSFLAG = SERIOUSFLAG;
    }

    public String getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(String HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public String getBEATERSTATUS() {
        return BEATERSTATUS;
    }

    public void setBEATERSTATUS(String BEATERSTATUS) {
        this.BEATERSTATUS = BEATERSTATUS;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getALARMSOURCE() {
        return ALARMSOURCE;
    }

    public void setALARMSOURCE(String ALARMSOURCE) {
        this.ALARMSOURCE = ALARMSOURCE;
    }

    public String getTRACE() {
        return TRACE;
    }

    public void setTRACE(String TRACE) {
        this.TRACE = TRACE;
    }

    public String getMILE() {
        return MILE;
    }

    public void setMILE(String MILE) {
        this.MILE = MILE;
    }

    public String getTRANS_TYPE() {
        return TRANS_TYPE;
    }

    public void setTRANS_TYPE(String TRANS_TYPE) {
        this.TRANS_TYPE = TRANS_TYPE;
    }

    public String getCERTID() {
        return CERTID;
    }

    public void setCERTID(String CERTID) {
        this.CERTID = CERTID;
    }

    public String getOILCIRCUIT() {
        return OILCIRCUIT;
    }

    public void setOILCIRCUIT(String OILCIRCUIT) {
        this.OILCIRCUIT = OILCIRCUIT;
    }

    public String getSERVICE_MODE() {
        return SERVICE_MODE;
    }

    public void setSERVICE_MODE(String SERVICE_MODE) {
        this.SERVICE_MODE = SERVICE_MODE;
    }

    public String getSUBCODE() {
        return SUBCODE;
    }

    public void setSUBCODE(String SUBCODE) {
        this.SUBCODE = SUBCODE;
    }

    public String getCIRCUIT() {
        return CIRCUIT;
    }

    public void setCIRCUIT(String CIRCUIT) {
        this.CIRCUIT = CIRCUIT;
    }

    public String getDETAIL() {
        return DETAIL;
    }

    public void setDETAIL(String DETAIL) {
        this.DETAIL = DETAIL;
    }

    public String getCARRYFLAG() {
        return CARRYFLAG;
    }

    public void setCARRYFLAG(String CARRYFLAG) {
        this.CARRYFLAG = CARRYFLAG;
    }

    public String getACCFLAG() {
        return ACCFLAG;
    }

    public void setACCFLAG(String ACCFLAG) {
        this.ACCFLAG = ACCFLAG;
    }

    public String getMERCID() {
        return MERCID;
    }

    public void setMERCID(String MERCID) {
        this.MERCID = MERCID;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getGROUPID() {
        return GROUPID;
    }

    public void setGROUPID(String GROUPID) {
        this.GROUPID = GROUPID;
    }

    public String getSPEED() {
        return SPEED;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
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

    public String getMARS_LAT() {
        return MARS_LAT;
    }

    public void setMARS_LAT(String MARS_LAT) {
        this.MARS_LAT = MARS_LAT;
    }

    public String getTRANSFLAG() {
        return TRANSFLAG;
    }

    public void setTRANSFLAG(String TRANSFLAG) {
        this.TRANSFLAG = TRANSFLAG;
    }

    public String getRECORDER_SPEED() {
        return RECORDER_SPEED;
    }

    public void setRECORDER_SPEED(String RECORDER_SPEED) {
        this.RECORDER_SPEED = RECORDER_SPEED;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getCHECKFLAG() {
        return CHECKFLAG;
    }

    public void setCHECKFLAG(String CHECKFLAG) {
        this.CHECKFLAG = CHECKFLAG;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getOPERID() {
        return OPERID;
    }

    public void setOPERID(String OPERID) {
        this.OPERID = OPERID;
    }

    /**
     * Changing the id on a loaded object redirects a later DAO update or delete to whichever row
     * holds the new value.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * ORMLite reads and writes the fields directly by reflection by default, so these accessor
     * names (isRead and setRead rather than getIsRead) do not affect the column mapping.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public String toString() {
        // Lists account, key and read flag first, then the remaining columns in an order that
        // differs from the declarations. String values are wrapped in single quotes, and an unset
        // one prints as 'null'.
        return "NotificationMsg{" +
                "account='" + account + '\'' +
                ", _id=" + _id +
                ", isRead=" + isRead +
                ", MARS_LON='" + MARS_LON + '\'' +
                ", DIRECTION='" + DIRECTION + '\'' +
                ", CERTCOLOR='" + CERTCOLOR + '\'' +
                ", SERIOUSFLAG='" + SERIOUSFLAG + '\'' +
                ", HEIGHT='" + HEIGHT + '\'' +
                ", BEATERSTATUS='" + BEATERSTATUS + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", ALARMSOURCE='" + ALARMSOURCE + '\'' +
                ", TRACE='" + TRACE + '\'' +
                ", MILE='" + MILE + '\'' +
                ", TRANS_TYPE='" + TRANS_TYPE + '\'' +
                ", CERTID='" + CERTID + '\'' +
                ", OILCIRCUIT='" + OILCIRCUIT + '\'' +
                ", SERVICE_MODE='" + SERVICE_MODE + '\'' +
                ", SUBCODE='" + SUBCODE + '\'' +
                ", CIRCUIT='" + CIRCUIT + '\'' +
                ", DETAIL='" + DETAIL + '\'' +
                ", CARRYFLAG='" + CARRYFLAG + '\'' +
                ", ACCFLAG='" + ACCFLAG + '\'' +
                ", MERCID='" + MERCID + '\'' +
                ", TIME='" + TIME + '\'' +
                ", GROUPID='" + GROUPID + '\'' +
                ", SPEED='" + SPEED + '\'' +
                ", POSITIONRESULT='" + POSITIONRESULT + '\'' +
                ", FUNCODE='" + FUNCODE + '\'' +
                ", MARS_LAT='" + MARS_LAT + '\'' +
                ", TRANSFLAG='" + TRANSFLAG + '\'' +
                ", RECORDER_SPEED='" + RECORDER_SPEED + '\'' +
                ", MOBILE='" + MOBILE + '\'' +
                ", CHECKFLAG='" + CHECKFLAG + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", OPERID='" + OPERID + '\'' +
                '}';
    }
}
