/*
 * Endpoint addresses for the server, all built from BASE. BASE is a host:port read from the
 * hdgps.server system property when the interface is first initialised, with a fallback value.
 * HOST adds the https scheme and the /hdgps/ prefix. Most endpoints append a relative path to
 * HOST, while a few spell the same prefix out in full.
 */
package com.jallatec.hdxw.common;

public interface Urls {

    boolean LOG_ENABLE = false;
    String TAG = "lyt";

    /**
     * Not a compile-time constant, so it is resolved at runtime. The property must be set before
     * Urls is first used, because later changes are not seen.
     */
    String BASE = System.getProperty("hdgps.server", "203.0.113.27:9090");
    /**
     * Ends in a slash, so paths appended to HOST must not start with one.
     */
    String HOST = "https://"+BASE+"/hdgps/";
    /**
     * The spelled-out endpoints such as LOAD_GROUPTREE give the same address as HOST followed by
     * rest/..., and WEBSOCKET reuses BASE under the wss scheme.
     */
    String LOGIN = HOST + "driver/app/login/doLogin.do";
    String LOGOUT = HOST + "driver/app/login/logout.do";
    //车辆列表
    String LOAD_GROUPTREE = "https://"+BASE+"/hdgps/rest/driver/app/operator/loadGroupTree.do";
    //历史轨迹
    String SEARCH_HIS_TRACE = "https://"+BASE+"/hdgps/rest/driver/app/histraceback/SearchHisTrace.do";
    //行程里程
    String SEARCH_MILES = "https://"+BASE+"/hdgps/rest/driver/app/histraceback/SearchMiles.do";
    //报警信息
    String SEARCH_WARN = "https://"+BASE+"/hdgps/rest/driver/app/histraceback/SearchWarn.do";
    //报警视频
    String GET_ALARM_INFO = "https://"+BASE+"/hdgps/rest/driver/app/video/alarmVideo/getAlarmInfo.do";

    /**
     * Page size for paged requests. Unlike BASE it is a compile-time constant, so it is copied
     * into the classes that use it.
     */
    int PAGE_SIZE = 20;

    //更改密码
    String CHANGE_PWD = HOST + "driver/app/login/changePwd.do";
    //版本更新检测
    String VERSION_CHECK = HOST +"rest/driver/app/version/getLastAppVersion.do";

    //刷新补传视频
    String SEARCH_UPLOAD_VIDEO = HOST + "rest/driver/app/video/VideoIndex/getVideoIndexListByVideoId.do";

    //补传数量
    String SEARCH_UPLOAD_VIDEO_SIZE = HOST + "rest/driver/app/video/VideoIndex/ctrlUploadVideoToFTP.do";

    //实时视频建立长连接
    String WEBSOCKET = "wss://"+BASE+"/hdgps/websocket";

    //补传视频
    String UPLOAD_VIDEO_TO_FTP = HOST + "rest/driver/app/video/VideoIndex/uploadVideoToFTP.do";

    //补传控制
    String CTRL_UPLOAD_VIDEO_TO_FTP = HOST + "rest/driver/app/video/VideoIndex/ctrlUploadVideoToFTP.do";

    /**
     * Alias of HOST, so it follows BASE as well.
     */
    String ALARM_INFO_BASE_URL = HOST;

    /** 基础路径（在下载环境下使用）*/
    String HOST_DOWN = "https://"+BASE;

    //    视频播放基础路径
    String HISTORY_VIDEO_BASE_URL = HOST+"video";

    //获取登录码
    String GET_LOGIN_CODE = HOST+"driver/app/login/sendCodeMsg.do";

    //获取图片
    String QUERY_HEADER = HOST+"upload/head/";

    //发送视频播放
    String SEND_PLAY_VIDEO = HOST+"rest/driver/app/video/sendPlayVideo.do";

    //发送历史视频控制
    String HISTORICAL_VIDEO_CONTROL = HOST+"rest/driver/app/video/VideoIndex/sendVideoPlaybackCtrl.do";

    //发送视频查询
    String SEND_VIDEO_SEARCH = HOST+"rest/driver/app/video/VideoIndex/sendVideoSearch.do";

    //关闭视频服务
    String SEND_CLOSE_PLAY_VIDEO = HOST+"rest/driver/app/video/sendClosePlayVideo.do";

    //发送历史视频
    String HISTORICAL_VIDEO_PLAY = HOST+"rest/driver/app/video/VideoIndex/sendVideoPlayback.do";

    //发送长连接
    String CALLWEBSOCKET = HOST+"rest/driver/app/video/VideoIndex/sendVideoKeepplayTip.do";

    //用户信息更新
    String UPDATE = HOST+"driver/app/operator/updateOperatorInfo.do";

    //用户头像更新
    String UPDATE_PHOTO = HOST+"driver/app/operator/update.do";

    //获取车
    String GET_CAR_LIST = HOST+"driver/app/operator/getAppCarsByGroupId.do";


    //账单
    String BILL = HOST+"rest/driver/app/bill.do";

    //添加账单
    String CREATE = HOST+"driver/app/bill/createDriverBill.do";

    //账单统计
    String STATISTIC = HOST+"rest/driver/app/bill/statistic.do";

    //定位地址
    String GET_AddressByLonLatApp = HOST+"driver/app/login/getAddressByLonLatApp.do";

    //查看所有视频
     String SELECT_ALL = HOST+"rest/driver/app/video/VideoIndex/selectAll.do";

    //发送数据
    String SEND_JSON = HOST+"driver/app/sendData/sendJson.do";

    //发送数据 新
    String SEND_JSON_NEW = HOST+"driver/app/sendData/sendJsonInfo.do";

    //维持会话
    String ACT_SESSION=HOST + "driver/app/login/actSession.do";
    /**
     * Same prefix as HOST but without the trailing slash; HOST_DOWN stops even earlier, before
     * /hdgps.
     */
    String CONTRACT = "https://"+BASE+"/hdgps";
}
