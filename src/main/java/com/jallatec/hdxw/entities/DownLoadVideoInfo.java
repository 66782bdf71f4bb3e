package com.jallatec.hdxw.entities;

import com.contrarywind.interfaces.IPickerViewData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "DownLoadVideo_msg")
public class DownLoadVideoInfo implements Serializable, IPickerViewData {
    /**
     * _ID equals the column name of the generated key field _id, so it can be used in query
     * builders in place of the literal string.
     */
    public static final String _ID = "_id";
    public static final String ISREAD = "isRead";
    /**
     * The long start and end values are columns separate from the String startTime and endTime;
     * nothing here derives one pair from the other, so callers must set both.
     */
    @DatabaseField
    private long startTimeL;
    @DatabaseField
    private long endTimeL;
    /**
     * ORMLite assigns _id when the row is created, so it reads 0 on a record that has not been
     * stored yet.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String upload_No;//后台上传序号
    @DatabaseField
    private int loadingProgress;//后台回掉的上传进度
    @DatabaseField
    private String loadingServerProgress;//后台回报上传进度
    /**
     * Starts at 0, so a newly built record is in state 0 until setLoadState changes it.
     */
    @DatabaseField
    private int LoadState = 0;// 下载状态
    @DatabaseField
    private String account;
    @DatabaseField
    private String fileUrl;
    @DatabaseField
    private String fileAppUrl;//已下载的app地址
    @DatabaseField
    private int cameraids;
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private String mobile;// 手机号
    @DatabaseField
    private String certid;// 车牌号
    @DatabaseField
    private String videoId; //iccid
    /**
     * fileSize is a boxed Long and may be null, stored as SQL NULL; unboxing it to a long while
     * null throws NullPointerException.
     */
    @DatabaseField
    private Long fileSize;  //文件大小

    public String getUpload_No() {
        return upload_No;
    }

    public void setUpload_No(String upload_No) {
        this.upload_No = upload_No;
    }

    public String getLoadingServerProgress() {
        return loadingServerProgress;
    }

    public void setLoadingServerProgress(String loadingServerProgress) {
        this.loadingServerProgress = loadingServerProgress;
    }

    public long getStartTimeL() {
        return startTimeL;
    }

    public void setStartTimeL(long startTimeL) {
        this.startTimeL = startTimeL;
    }

    public long getEndTimeL() {
        return endTimeL;
    }

    public void setEndTimeL(long endTimeL) {
        this.endTimeL = endTimeL;
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    public void setLoadingProgress(int loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public String getFileAppUrl() {
        return fileAppUrl;
    }

    public void setFileAppUrl(String fileAppUrl) {
        this.fileAppUrl = fileAppUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getCameraids() {
        return cameraids;
    }

    public void setCameraids(int cameraids) {
        this.cameraids = cameraids;
    }


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getLoadState() {
        return LoadState;
    }

    public void setLoadState(int loadState) {
        LoadState = loadState;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Supplies the text a picker shows for this record: the certid, or null when certid was never
     * set.
     */
    @Override
    public String getPickerViewText() {
        return certid;
    }
}
