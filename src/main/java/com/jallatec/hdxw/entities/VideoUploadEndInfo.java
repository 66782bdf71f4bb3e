/*
 * Plain holder for the fields of a video-upload completion record, every one a String that starts
 * as null. Each field has exactly one getter and one setter that return or overwrite it without
 * checks or conversion, so the class adds nothing beyond storage. Unlike the other entities here
 * it implements neither Serializable nor any persistence mapping, so as it stands it cannot be put
 * in a Bundle as a Serializable or saved through ORMLite.
 */
package com.jallatec.hdxw.entities;

public class VideoUploadEndInfo {
  /**
   * Field names are upper case, and each accessor repeats the name exactly after get or set, for
   * example VIDEO_ID with getVIDEO_ID and setVIDEO_ID; anything that matches properties by
   * accessor name depends on that spelling, so a rename must change the field and both accessors
   * together.
   */
  private String CAMERAID;
  private String CERTCOLOR;
  private String CERTID;
  private String FILENAME;
  private String REASON;
  private String FILEURL;
  private String VIDEO_ID;
  private String MOBILE;
  private String SUBCODE;
  private String MERCID;
  private String FUNCODE;
  private String UPLOAD_NO;
  private String OPERID;
  private String TRANSFLAG;
  private String TRACE;

    /**
     * 获取CAMERAID属性值
     */
    public String getCAMERAID() {
        return CAMERAID;
    }

    /**
     * 设置CAMERAID属性值
     */
    public void setCAMERAID(String value) {
        // Every setter here takes its argument as value and stores it as given, null or empty text
        // included, with no trimming or validation.
        this.CAMERAID = value;
    }
    /**
     * 获取CERTCOLOR属性值
     */
    public String getCERTCOLOR() {
        return CERTCOLOR;
    }

    /**
     * 设置CERTCOLOR属性值
     */
    public void setCERTCOLOR(String value) {
        this.CERTCOLOR = value;
    }
    /**
     * 获取CERTID属性值
     */
    public String getCERTID() {
        return CERTID;
    }

    /**
     * 设置CERTID属性值
     */
    public void setCERTID(String value) {
        this.CERTID = value;
    }
    /**
     * 获取FILENAME属性值
     */
    public String getFILENAME() {
        return FILENAME;
    }

    /**
     * 设置FILENAME属性值
     */
    public void setFILENAME(String value) {
        this.FILENAME = value;
    }
    /**
     * 获取REASON属性值
     */
    public String getREASON() {
        return REASON;
    }

    /**
     * 设置REASON属性值
     */
    public void setREASON(String value) {
        this.REASON = value;
    }
    /**
     * 获取FILEURL属性值
     */
    public String getFILEURL() {
        return FILEURL;
    }

    /**
     * 设置FILEURL属性值
     */
    public void setFILEURL(String value) {
        this.FILEURL = value;
    }
    /**
     * 获取VIDEO_ID属性值
     */
    public String getVIDEO_ID() {
        return VIDEO_ID;
    }

    /**
     * 设置VIDEO_ID属性值
     */
    public void setVIDEO_ID(String value) {
        this.VIDEO_ID = value;
    }
    /**
     * 获取MOBILE属性值
     */
    public String getMOBILE() {
        return MOBILE;
    }

    /**
     * 设置MOBILE属性值
     */
    public void setMOBILE(String value) {
        this.MOBILE = value;
    }
    /**
     * 获取SUBCODE属性值
     */
    public String getSUBCODE() {
        return SUBCODE;
    }

    /**
     * 设置SUBCODE属性值
     */
    public void setSUBCODE(String value) {
        this.SUBCODE = value;
    }
    /**
     * 获取MERCID属性值
     */
    public String getMERCID() {
        return MERCID;
    }

    /**
     * 设置MERCID属性值
     */
    public void setMERCID(String value) {
        this.MERCID = value;
    }
    /**
     * 获取FUNCODE属性值
     */
    public String getFUNCODE() {
        return FUNCODE;
    }

    /**
     * 设置FUNCODE属性值
     */
    public void setFUNCODE(String value) {
        this.FUNCODE = value;
    }
    /**
     * 获取UPLOAD_NO属性值
     */
    public String getUPLOAD_NO() {
        return UPLOAD_NO;
    }

    /**
     * 设置UPLOAD_NO属性值
     */
    public void setUPLOAD_NO(String value) {
        this.UPLOAD_NO = value;
    }
    /**
     * 获取OPERID属性值
     */
    public String getOPERID() {
        return OPERID;
    }

    /**
     * 设置OPERID属性值
     */
    public void setOPERID(String value) {
        this.OPERID = value;
    }
    /**
     * 获取TRANSFLAG属性值
     */
    public String getTRANSFLAG() {
        return TRANSFLAG;
    }

    /**
     * 设置TRANSFLAG属性值
     */
    public void setTRANSFLAG(String value) {
        this.TRANSFLAG = value;
    }
    /**
     * 获取TRACE属性值
     */
    public String getTRACE() {
        return TRACE;
    }

    /**
     * 设置TRACE属性值
     */
    public void setTRACE(String value) {
        this.TRACE = value;
    }

}
