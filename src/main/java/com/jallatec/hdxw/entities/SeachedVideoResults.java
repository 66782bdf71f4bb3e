/*
 * Carries one result of a video search as a mutable bean. It holds descriptive Strings about the
 * file, its time span and the vehicle it belongs to, plus a boxed camera number, a boxed file size
 * and an int download state. Fields and their accessors are interleaved rather than grouped, but
 * each field has a getter and setter pair, and there is no logic beyond toString. Unlike the
 * notification record in the same package, it is not Serializable and has no persistence
 * annotations.
 */
package com.jallatec.hdxw.entities;

public class SeachedVideoResults {

    private String fileName;
    private String rn;
    private String batchNo;
    /**
     * Integer rather than int, so an absent value stays null. Unboxing it, for example int c =
     * getCameraIds(), throws NullPointerException in that case.
     */
    private Integer cameraIds;

    // 资源类型
    private String resource_Type;
    // 码流
    private String stream_Type;
    // 存储介质
    private String memory_Type;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getUpload_Result() {
        return upload_Result;
    }

    public void setUpload_Result(String upload_Result) {
        this.upload_Result = upload_Result;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getResource_Type() {
        return resource_Type;
    }

    public void setResource_Type(String resource_Type) {
        this.resource_Type = resource_Type;
    }

    public String getStream_Type() {
        return stream_Type;
    }

    public void setStream_Type(String stream_Type) {
        this.stream_Type = stream_Type;
    }

    public String getMemory_Type() {
        return memory_Type;
    }

    public void setMemory_Type(String memory_Type) {
        this.memory_Type = memory_Type;
    }

    public String getVideo_Id() {
        return video_Id;
    }

    public void setVideo_Id(String video_Id) {
        this.video_Id = video_Id;
    }

    /**
     * Java allows fields to be declared after the methods that use them, so this block sits
     * mid-class without affecting initialisation. All of these Strings start as null.
     */
    private String beginTime;
    // 视频查询唯一标识
    private String video_Id;

    // 是否录像上传成功
    private String upload_Result;
    // 报警标识
    private String alarmDetail;

     //终端手机号码
   private String mobile;
     // 证书颜色
    private String certColor;
    private String groupId;
    //车辆Id
    private String certId;
    //结束时间
    private String endTime;

    /**
     * The setter's parameter is spelled upload_no while the field is upload_No, and the assignment
     * still targets the field through this.
     */
    public String getUpload_No() {
        return upload_No;
    }

    public void setUpload_No(String upload_no) {
        this.upload_No = upload_no;
    }

    // 分包顺序
    private String upload_No;

    /**
     * Long, so an unknown size is null rather than 0. Compare it with equals, or unbox it only
     * after a null check.
     */
    private Long fileSize;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * A plain int, so a fresh result reads 0 until setDownloadState is called. The class defines
     * no named states, so the meaning of each number lives with the callers.
     */
    private int downloadState;

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Integer getCameraIds() {
        return cameraIds;
    }

    public void setCameraIds(Integer cameraIds) {
        this.cameraIds = cameraIds;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // Prints every field, including downloadState wrapped in quotes even though it is an int;
        // a fresh object shows downloadState='0'. Boxed and String fields that are unset appear as
        // null.
        return "SeachedVideoResults{" +
                "fileName='" + fileName + '\'' +
                ", endTime='" + endTime + '\'' +
                ", groupId='" + groupId + '\'' +
                ", certColor='" + certColor + '\'' +
                ", mobile='" + mobile + '\'' +
                ", certId='" + certId + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", upload_Result='" + upload_Result + '\'' +
                ", alarmDetail='" + alarmDetail + '\'' +
                ", resource_Type='" + resource_Type + '\'' +
                ", stream_Type='" + stream_Type + '\'' +
                ", memory_Type='" + memory_Type + '\'' +
                ", video_Id='" + video_Id + '\'' +
                ", upload_No='" + upload_No + '\'' +
                ", rn='" + rn + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", cameraIds=" + cameraIds +
                ", fileSize=" + fileSize +
                ", downloadState='" + downloadState + '\'' +
                '}';
    }
}
