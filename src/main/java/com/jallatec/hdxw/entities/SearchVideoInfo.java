/*
 * Bundles the parameters of a video search as a simple bean with getter and setter pairs and no
 * logic.
 */
package com.jallatec.hdxw.entities;

public class SearchVideoInfo {

    /**
     * Here the camera field is a String, whereas the result bean keeps cameraIds as an Integer, so
     * moving a value between them needs a conversion.
     */
    private String cameraIds;
    private String video_Id;
    private String mobile;
    private String certColor;
    private String certId;
    /**
     * upload_Result is an int here but a String in the result bean; left unset, it reads 0.
     */
    private int upload_Result;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCameraIds() {
        return cameraIds;
    }

    public void setCameraIds(String cameraIds) {
        this.cameraIds = cameraIds;
    }

    public String getVideo_Id() {
        return video_Id;
    }

    public void setVideo_Id(String video_Id) {
        this.video_Id = video_Id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public int getUpload_Result() {
        return upload_Result;
    }

    public void setUpload_Result(int upload_Result) {
        this.upload_Result = upload_Result;
    }
}
