/*
 * Persists one kind of alarm as a row of the ORMLite table alarm_type, keyed by alarmid, along
 * with the per-alarm options that decide how the alarm is shown, answered and recorded. Every
 * persisted value except showId is a String holding a short code such as "1", "2", "Y" or "N", so
 * callers compare text with equals rather than booleans. isChecked has no @DatabaseField, so it
 * exists only on the object in memory and is never written to or read from the table. As a
 * non-transient field it is still carried along by Java serialization.
 */
package com.jallatec.hdxw.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 报警类型
 *
 */
@DatabaseTable(tableName = "alarm_type")
public class AlarmType implements Serializable {
    /**
     * As the ORMLite id column, alarmid must be unique: a second object with an alarmid already
     * stored cannot add a new row, and an update by id rewrites the existing one.
     */
    @DatabaseField(id = true,unique=true)
    private String alarmid;//"报警ID",
    @DatabaseField
    private String alarmname;//"报警名称",
    @DatabaseField
    private String termtype;//"报警来源" 1表示 车载终端发送  2 表示 中心下发
    /**
     * choosed and choosed_user are the persisted form of a selection, unlike isChecked, so a
     * selection made on one load shows on the next only if these columns are saved.
     */
    @DatabaseField
    private String choosed;//"用户是否选择"  1 表示选择
    @DatabaseField
    private String choosed_user;//"用户是否选择的人"  username 表示选择的人
    /**
     * A primitive int, so an unset order reads as 0, not null.
     */
    @DatabaseField
    private int showId;//"显示的顺序"
    @DatabaseField
    private String content;//"解除时报警的内容"
    @DatabaseField
    private String allow_close;//Y表示 应答并解除报警  N非应急报警
    @DatabaseField
    private String specialAlarm; //Y表示为特殊报警
    @DatabaseField
    private String platalarm_tip;//1是加载客户端滑动的提示 为null 执行原来的alrt弹窗提示
    @DatabaseField
    private String start_video;// "Y表示开始录屏"
    @DatabaseField
    private String upload_video;// "Y表示上传视频"
    @DatabaseField
    private String safe_alarm;// "Y表示暂时选择，会触发全网屏蔽"
    /**
     * Skipped by ORMLite, so each object built from a query starts with isChecked false until
     * setChecked is called.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSafe_alarm() {
        return safe_alarm;
    }

    public void setSafe_alarm(String safe_alarm) {
        this.safe_alarm = safe_alarm;
    }

    public String getStart_video() {
        return start_video;
    }

    public void setStart_video(String start_video) {
        this.start_video = start_video;
    }

    public String getUpload_video() {
        return upload_video;
    }

    public void setUpload_video(String upload_video) {
        this.upload_video = upload_video;
    }

    public String getPlatalarm_tip() {
        return platalarm_tip;
    }

    public void setPlatalarm_tip(String platalarm_tip) {
        this.platalarm_tip = platalarm_tip;
    }

    public String getSpecialAlarm() {
        return specialAlarm;
    }

    public void setSpecialAlarm(String specialAlarm) {
        this.specialAlarm = specialAlarm;
    }

    public String getAllow_close() {
        return allow_close;
    }

    public void setAllow_close(String allow_close) {
        this.allow_close = allow_close;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChoosed_user() {
        return choosed_user;
    }

    public void setChoosed_user(String choosed_user) {
        this.choosed_user = choosed_user;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public String getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(String alarmid) {
        this.alarmid = alarmid;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public void setAlarmname(String alarmname) {
        this.alarmname = alarmname;
    }

    public String getTermtype() {
        return termtype;
    }

    public void setTermtype(String termtype) {
        this.termtype = termtype;
    }

    public String getChoosed() {
        return choosed;
    }

    public void setChoosed(String choosed) {
        this.choosed = choosed;
    }
}
