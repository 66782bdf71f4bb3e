/*
 * Shared constants, each implicitly public static final because they sit in an interface. They
 * hold response field names and codes, string keys, broadcast actions, file names and request
 * codes.
 */
package com.jallatec.hdxw.common;

public interface ConstantValues {

    //接口返回值常量

    int RESPONSE_CODE = 200;//返回状态码
    /**
     * These are compared as strings, so the flag values are "0" and "1", not numbers.
     */
    String NOT_SHOW_CAR_NUMBER="0";
    String SHOW_CAR_NUMBER="1";
    String IS_SHOW_CERTID_IN_HOMEPAGE="is_show_certid";
    String IS_SHOW_ONLINE_ONLY="is_show_online_only";
    String R_ERROR_MESSAGE = "message";//success = false的信息
    String R_SUCCESS = "success";//返回是否成功
    String SCREEN_STATE = "screen_state";//屏幕状态
    String ONLINE_STATUS = "online_status_new";//分享是否在线

    String KEY_VERSIONCODE = "key_versioncode";//网络获取时的版本号
    String KEY_VERSION_URL = "key_version_url";//网络获取的版本号的下载链接
    /**
     * File name for the downloaded package; it contains non-ASCII characters.
     */
    String SAVE_NAME = "宏地星网.apk";


    String KEY_URL = "key_url";//validation码
    String KEY_ACCOUNT = "key_account";//account（登录账号）
    String KEY_PASSWORD= "key_password";//password（登录密码）
    String KEY_RANDOM_KEY = "key_random_key";//randomKey
    String KEY_IS_READ_DIALOG_DEFAULT ="key_isRead_privacy_policy" ;
    String KEY_NICKNAME = "key_nickname";//昵称
    String KEY_POTRAIT ="key_potrait" ;//头像

    //BroadCastReceiver
    String BR_ONLINE = "com.jallatec.hdxw.broadcastreceiver.BR_ONLINE";
    /**
     * Action strings, so the sender and the receiver must use exactly the same value.
     */
    String BR_OFFLINE = "com.jallatec.hdxw.broadcastreceiver.BR_OFFLINE";

    //录音保存的名字
    String SAVE_RECORD_NAME = "record_hdkj.wav";


    String INTENT_ADDRESS_SELECT="intent_address_select";
    String INTENT_POS_NAME="intent_pos_name";
    String KEY_LNT="key_lnt";
    String KEY_LAT="key_lat";
    String KEY_CITY="key_city";
    String KEY_CODE="key_code";//地址编码

    int NO_DOUBLE_CLICK_TIME = 500;
    /**
     * Request code that must match the one checked in the permission result callback.
     */
    int REQUEST_CALL_PERMISSION = 10112;//拨打电话

    //弹窗提示常量
    String KICKOFF_DESC = "kickoff_desc";//账号在另一设备登陆
    String SYSTEM_ID = "system_id";//账号在系统升级
    int STATUS_KICKOFF = 2;

    String OBJ_NOTIFICATION_MSG="notification_msg";//推送消息

    String GROUP_INFO_LIST="Group_Info_List";
    String GROUP_INFO_ID="Group_Info_id";


}
