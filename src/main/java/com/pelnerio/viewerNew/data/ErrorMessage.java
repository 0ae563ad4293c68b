/*
 * Turns numeric error codes into localized alert dialogs, and tests single bits of permission and
 * camera feature masks. showDialog passes a raw code to setErrorCode, which finds it in a fixed
 * table of code and category pairs and falls back to category 17. setMessage then picks the string
 * resource for that category, and the dialog shows it with one OK button. show skips the lookup
 * and displays text supplied by the caller. The two bit checks read FenvoVelApplication.userInfo
 * and a CameraInfo object, and nothing is kept between calls.
 */
package com.pelnerio.viewerNew.data;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;

/**
 * 错误信息处理类
 */
public class ErrorMessage {

    /**
     * Builds a non-cancelable warning dialog with the caller's text and a single OK button; its
     * null listener only dismisses the dialog. Any exception while building or showing it is
     * printed and dropped, so the caller gets no sign that nothing appeared.
     */
    public static void show(String msg, Context context) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.warn))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates errorCode in two steps before display. For example, 20106 becomes category 7 in
     * setErrorCode and then the invalidPassword string in setMessage. Title, icon, button,
     * non-cancelable setting and exception handling are the same as in show.
     */
    public static void showDialog(Context context, int errorCode) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.warn))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(setMessage(setErrorCode(errorCode), context))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context  用于显示提示的上下文
     * @param bit      在移位表示的权限列表中的索引
     * @return 对应位已置位(无权限, 已提示) true, 否则 false.
     */
    public static boolean permissionsWarning(Context context, int bit) {
        // Shift binds tighter than &, so this tests bit number bit of nPurviewInfo. With bit 3 the
        // mask is 8; a value of 10 (binary 1010) leaves 8, which is non-zero, so the toast shows
        // and true is returned. When userInfo is null, nothing is shown and false is returned.
        // Java uses only the low five bits of an int shift distance, so bit 32 tests the same bit
        // as bit 0.
        if (FenvoVelApplication.userInfo != null && (1 << bit & FenvoVelApplication.userInfo.nPurviewInfo) != 0) {
            Toast.makeText(context, context.getString(R.string.noPermission),
                    Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * @param extend 移位表示的功能项
     * @param camera 需要查询的摄像机对象
     * @return 摄像机是否支持对应功能, 是 true, 否 false.
     */
    public static boolean supportWifi(int extend, CameraInfo camera) {
        // Same single-bit test on the camera's nExtendInfo. With extend 2 the mask is 4, so a
        // value of 6 (binary 110) returns true and 3 (binary 011) returns false. There is no null
        // check, so a null camera throws a NullPointerException to the caller.
        return ((1 << extend) & camera.nExtendInfo) != 0;
    }

    /**
     * Each prefix has its own numeric range: NC codes start at 10001, DS at 20001, MS at 30001 and
     * DP at 40001. Only setErrorCode reads these constants; none of them is visible outside the
     * class.
     */
    private final static int ERR_NC_CREATE_CON_FAILED = 10001;
    private final static int ERR_NC_CONNECT_DSERVER_FAILED = 10002;
    private final static int ERR_NC_CONNECT_MEDIASERVER_FAILED = 10003;

    /**
     * Within the DS range, names that share a request prefix share a hundreds block, for example
     * 201xx for the ACTIVEXLOGIN, CHALLENGE and RESPONDLOGIN codes and 202xx for GETGROUPTREE.
     */
    private final static int ERR_DS_UNKOWN = 20001;
    private final static int ERR_DS_DISCONNECT = 20002;
    private final static int ERR_DS_DSVR_NOT_CONNECTED = 20003;
    private final static int ERR_DS_REP_HEAD_LEN_TOO_SHORT = 20021;
    private final static int ERR_DS_REP_HEAD_PAYLOAD_LEN_DIFF = 20022;
    private final static int ERR_DS_REP_CMD_NO_HANDLER = 20023;
    private final static int ERR_DS_ACTIVEXLOGIN_REQ_SEND_FAILED = 20101;
    private final static int ERR_DS_CHALLENGE_REP_PAYLOAD_INCORRECT = 20102;
    private final static int ERR_DS_RESPONDCHALLENGE_REQ_SEND_FAILED = 20103;
    private final static int ERR_DS_RESPONDLOGIN_REP_PAYLOAD_INCORRECT = 20104;
    private final static int ERR_DS_RESPONDLOGIN_REP_WRONG_USERNAME = 20105;
    private final static int ERR_DS_RESPONDLOGIN_REP_WRONG_PASSWORD = 20106;
    private final static int ERR_DS_RESPONDLOGIN_REP_BEYOND_SYSTEM_LIMIT = 20107;
    private final static int ERR_DS_REPORTNETWORKEX_REQ_SEND_FAILED = 20108;

    /**
     * These three RESPONDLOGIN codes each map to their own category, 18, 19 and 23. The earlier
     * RESPONDLOGIN codes map to 5, 6 or 7.
     */
    private final static int ERR_DS_RESPONDLOGIN_REP_USER_LOCKED = 20109;
    private final static int ERR_DS_RESPONDLOGIN_REP_USER_EXPIRED = 20110;
    private final static int ERR_DS_RESPONDLOGIN_REP_LOGIN_LIMIT = 20111;

    /**
     * Every code from the GETGROUPTREE block through the GETCAMEXTENDINFO block maps to category
     * 8, so the user sees one list-failure message for all of them.
     */
    private final static int ERR_DS_GETGROUPTREE_REQ_SEND_FAILED = 20201;
    private final static int ERR_DS_GETGROUPTREE_REP_PAYLOAD_INCORRECT = 20202;
    private final static int ERR_DS_GETCAMERAGROUP_REQ_SEND_FAILED = 20301;
    private final static int ERR_DS_GETCAMERAGROUP_REP_PAYLOAD_INCORRECT = 20302;
    private final static int ERR_DS_GETCAMERALIST_REQ_SEND_FAILED = 20401;
    private final static int ERR_DS_GETCAMERALIST_REP_PAYLOAD_INCORRECT = 20402;
    private final static int ERR_DS_GETCAMERALIST_REP_NO_GROUP = 20403;

    private final static int ERR_DS_GETCAMEXTENDINFO_REQ_SEND_FAILED = 20501;
    private final static int ERR_DS_GETCAMEXTENDINFO_REP_PAYLOAD_INCORRECT = 20502;

    /**
     * The CONCAM and CONNVR codes, together with the first three CONCAM4MOB codes, all map to
     * category 3.
     */
    private final static int ERR_DS_CONCAM_REQ_SEND_FAILED = 20601;
    private final static int ERR_DS_CONCAM_INVALID_REQ_SERIALNO = 20602;
    private final static int ERR_DS_CONCAM_REP_PAYLOAD_INCORRECT = 20603;

    private final static int ERR_DS_CONNVR_REQ_SEND_FAILED = 20801;
    private final static int ERR_DS_CONNVR_REP_PAYLOAD_INCORRECT = 20802;

    private final static int ERR_DS_CONCAM4MOB_REQ_SEND_FAILED = 20901;
    private final static int ERR_DS_CONCAM4MOB_INVALID_REQ_SERIALNO = 20902;
    private final static int ERR_DS_CONCAM_4MOBREP_PAYLOAD_INCORRECT = 20903;
    /**
     * The last three CONCAM4MOB codes each get a separate category, 20, 21 and 22, unlike the rest
     * of their block.
     */
    private final static int ERR_DS_CONCAM4MOB_REP_CAMERA_EXPIRED = 20904;
    private final static int ERR_DS_CONCAM4MOB_REP_OUT_VIEWTIME = 20905;
    private final static int ERR_DS_CONCAM4MOB_REP_CAMERA_FORBIDDEN = 20906;

    /**
     * MS codes are split between 3000x and a 31xxx block. Most 31xxx codes map to the generic
     * category 1, and the play, seek and record type codes map to 12.
     */
    private final static int ERR_MS_UNKNOWN = 30001;
    private final static int ERR_MS_DISCONNECT = 30002;

    private final static int ERR_MS_USER_NOT_EXISTS = 31001;
    private final static int ERR_MS_AUTHEN_FAILED = 31002;
    private final static int ERR_MS_INVALID_SESSION_ID = 31003;
    private final static int ERR_MS_INVALID_PRIVILEGES = 31004;
    private final static int ERR_MS_INVALID_BUFFER_SIZE = 31005;
    private final static int ERR_MS_INVALID_PLAY_TYPE = 31006;
    private final static int ERR_MS_INVALID_PLAY_TIME = 31007;
    private final static int ERR_MS_INVALID_SESSION_TYPE = 31008;
    private final static int ERR_MS_ALLOC_FAILED = 31009;
    private final static int ERR_MS_INVALID_CAMERAID = 31010;
    private final static int ERR_MS_PACKET_LEN = 31011;
    private final static int ERR_MS_ONLINE_LNE = 31012;
    private final static int ERR_MS_INVALID_BUFF_SIZE = 31013;
    private final static int ERR_MS_PLAY_FAILED = 31014;
    private final static int ERR_MS_STOP_FAILED = 31015;
    private final static int ERR_MS_SWITCH_AUDIO_FAILED = 31016;
    private final static int ERR_MS_MAX_PALYBACK_COUNT_REACH = 31017;
    private final static int ERR_MS_MAX_REALTIME_COUNT_REACH = 31018;
    private final static int ERR_MS_NET_POINTER_NULL = 31019;
    private final static int ERR_MS_AUTHENTICATE_PACKET = 31020;
    private final static int ERR_MS_GET_CFG_VIEWER_POINTER_FAILED = 31021;
    private final static int ERR_MS_NULL_AUTHENTICATE_USER_NAME = 31022;
    private final static int ERR_MS_INVALID_COMMAND_ID = 31023;
    private final static int ERR_MS_INVALID_GROUP_CODE = 31024;
    private final static int ERR_MS_MALLOC_COMMAND_SESSION_FAILED = 31025;
    private final static int ERR_MS_REGISTER_SYCN_QUERY_POINTER_FAILED = 31026;
    private final static int ERR_MS_MALLOC_MEDIA_SESSION_FAILED = 31027;
    private final static int ERR_MS_REGISTER_NULL_MEDIA_POINTER = 31028;
    private final static int ERR_MS_INVALID_PACKET_FORMATE = 31029;
    private final static int ERR_MS_INVALID_USR_LEVEL = 31030;
    private final static int ERR_MS_NO_MOTION_PRI = 31031;
    private final static int ERR_MS_NO_QUICK_DWON_PRI = 31032;
    private final static int ERR_MS_NO_QUICK_DWON_AND_MOTION_PRI = 31033;
    private final static int ERR_MS_COMMON_FAILED = 31034;
    private final static int ERR_MS_DOWNLOAD_REDOWNLOAD = 31035;
    private final static int ERR_MS_SEEK_FAILED = 31036;
    private final static int RR_MS_GET_RECORD_QUALITY_FAILED = 31037;
    private final static int ERR_MS_INVALID_SEEK_TYPE = 31038;
    private final static int ERR_MS_INVALID_SEEK_TIME = 31039;
    private final static int ERR_MS_INVALID_SET_REPORTLOG_PARAM = 31040;
    private final static int ERR_MS_INVALID_SERIALNO = 31041;
    private final static int ERR_MS_SET_RECTYPE_FAILED = 31042;
    private final static int ERR_MS_INVALID_RECTYPE = 31043;
    private final static int ERR_MS_SAME_RECTYPE = 31044;
    private final static int ERR_MS_NOT_OWNER_ACCOUNT = 31045;
    private final static int ERR_MS_INVALID_FTP_ACCOUNT = 31046;
    private final static int ERR_MS_CON_FTPSVR_FAILED = 31047;
    private final static int ERR_MS_GET_CAMEXTENDINFO = 31048;
    private final static int ERR_MS_INVALID_IMAGE_PATH = 31049;
    private final static int ERR_MS_OPEN_IMAGE_FILE_FAILED = 31050;
    private final static int ERR_MS_OTHER_UPDATE = 31051;
    private final static int ERR_MS_SEEK = 31052;
    private final static int ERR_MS_UPDATE_IMAGE_FAILED = 31053;
    private final static int ERR_MS_SET_VIGOLOGEVENT_FAILED = 31054;
    /**
     * From here on the values skip numbers and are not in ascending order. The lookup compares
     * values only, so declaration order has no effect.
     */
    private final static int ERR_MS_MAX_COMMAND_SESSION_REACH = 31224;
    private final static int ERR_MS_MAX_MEDIA_SESSION_REACH = 31225;
    private final static int ERR_MS_MAX_MEDIA_SESSION_CON_REACH = 31226;
    private final static int ERR_MS_NOT_AUTHEN = 31229;
    private final static int ERR_MS_SET_BUFF_FAILED = 31230;
    private final static int ERR_MS_CREATE_EX_BUFFER_POINTER = 31239;
    private final static int ERR_MS_PLAY_SPEED = 31233;
    private final static int ERR_MS_PLAY_TYPE = 31234;
    private final static int ERR_MS_GET_CFGIO_POINTER_FAILED = 31112;
    private final static int ERR_MS_UPDATE_LOCALE_CFG_FAILED = 31113;
    private final static int ERR_MS_GET_NVR_BUFFER_FAILED = 31114;
    private final static int ERR_MS_GET_DISK_INFO_FAILED = 31115;
    private final static int ERR_MS_MALLOC_BUFFER_SIZE_FAILED = 31116;
    private final static int ERR_MS_INVALID_DRIVE_TAG = 31117;

    /**
     * DP codes run from 40001 to 40012. 40001 and 40011 are declared after the others but are
     * matched like any other value.
     */
    private final static int ERR_DP_INVALID_USERNAME = 40002;
    private final static int ERR_DP_INVALID_PASSWORD = 40003;
    private final static int ERR_DP_USER_LOGIN_NOTYET = 40004;
    private final static int ERR_DP_REG_NETCON_FAILED = 40005;
    private final static int ERR_DP_REG_DSERVER_FAILED = 40006;
    private final static int ERR_DP_REG_MEDIASERVER_FAILED = 40007;
    private final static int ERR_DP_INVALID_NVR = 40008;
    private final static int ERR_DP_INVALID_VIEW = 40009;
    private final static int ERR_DP_NEW_FAILED = 40010;
    private final static int ERR_DP_INVALID_SN = 40012;

    private final static int ERR_DP_INVALID_DSERVERIP = 40001;
    private final static int ERR_DP_GETINFO_TIMEOUT = 40011;

    /**
     * Returns a category from 1 to 23 for a raw code. The table is a local array, so it is rebuilt
     * on every call. The scan returns column 1 of the first row whose column 0 equals code, so if
     * a code were listed twice, the earlier row would win.
     */
    public static int setErrorCode(int code) {

        // Each row is {error code, category}, and the categories match the case labels in
        // setMessage. Rows are grouped by category rather than by code, and many codes share one
        // category. For example, every row with 1 leads to the single systemError text.
        final int errorCode[][] = {

                {
                        ERR_NC_CREATE_CON_FAILED, 1
                },
                {
                        ERR_DS_UNKOWN, 1
                },
                {
                        ERR_DS_DSVR_NOT_CONNECTED, 1
                },
                {
                        ERR_DS_REP_HEAD_LEN_TOO_SHORT, 1
                },
                {
                        ERR_DS_REP_HEAD_PAYLOAD_LEN_DIFF, 1
                },
                {
                        ERR_DS_REP_CMD_NO_HANDLER, 1
                },
                {
                        ERR_MS_UNKNOWN, 1
                },
                {
                        ERR_MS_INVALID_SESSION_ID, 1
                },
                {
                        ERR_MS_INVALID_PRIVILEGES, 1
                },
                {
                        ERR_MS_INVALID_BUFFER_SIZE, 1
                },
                {
                        ERR_MS_INVALID_SESSION_TYPE, 1
                },
                {
                        ERR_MS_ALLOC_FAILED, 1
                },
                {
                        ERR_MS_PACKET_LEN, 1
                },
                {
                        ERR_MS_ONLINE_LNE, 1
                },
                {
                        ERR_MS_INVALID_BUFF_SIZE, 1
                },
                {
                        ERR_MS_NET_POINTER_NULL, 1
                },
                {
                        ERR_MS_AUTHENTICATE_PACKET, 1
                },
                {
                        ERR_MS_GET_CFG_VIEWER_POINTER_FAILED, 1
                },
                {
                        ERR_MS_NULL_AUTHENTICATE_USER_NAME, 1
                },
                {
                        ERR_MS_INVALID_COMMAND_ID, 1
                },
                {
                        ERR_MS_INVALID_GROUP_CODE, 1
                },
                {
                        ERR_MS_MALLOC_COMMAND_SESSION_FAILED, 1
                },
                {
                        ERR_MS_REGISTER_SYCN_QUERY_POINTER_FAILED, 1
                },
                {
                        ERR_MS_MALLOC_MEDIA_SESSION_FAILED, 1
                },
                {
                        ERR_MS_REGISTER_NULL_MEDIA_POINTER, 1
                },
                {
                        ERR_MS_INVALID_PACKET_FORMATE, 1
                },
                {
                        ERR_MS_INVALID_USR_LEVEL, 1
                },
                {
                        ERR_MS_NO_MOTION_PRI, 1
                },
                {
                        ERR_MS_NO_QUICK_DWON_PRI, 1
                },
                {
                        ERR_MS_NO_QUICK_DWON_AND_MOTION_PRI, 1
                },
                {
                        ERR_MS_COMMON_FAILED, 1
                },
                {
                        ERR_MS_DOWNLOAD_REDOWNLOAD, 1
                },
                {
                        ERR_MS_INVALID_SET_REPORTLOG_PARAM, 1
                },
                {
                        ERR_MS_INVALID_SERIALNO, 1
                },
                {
                        ERR_MS_SAME_RECTYPE, 1
                },
                {
                        ERR_MS_NOT_OWNER_ACCOUNT, 1
                },
                {
                        ERR_MS_INVALID_FTP_ACCOUNT, 1
                },
                {
                        ERR_MS_CON_FTPSVR_FAILED, 1
                },
                {
                        ERR_MS_INVALID_IMAGE_PATH, 1
                },
                {
                        ERR_MS_OPEN_IMAGE_FILE_FAILED, 1
                },
                {
                        ERR_MS_OTHER_UPDATE, 1
                },
                {
                        ERR_MS_SEEK, 1
                },
                {
                        ERR_MS_UPDATE_IMAGE_FAILED, 1
                },
                {
                        ERR_MS_SET_VIGOLOGEVENT_FAILED, 1
                },
                {
                        ERR_MS_MAX_COMMAND_SESSION_REACH, 1
                },
                {
                        ERR_MS_MAX_MEDIA_SESSION_REACH, 1
                },
                {
                        ERR_MS_MAX_MEDIA_SESSION_CON_REACH, 1
                },
                {
                        ERR_MS_NOT_AUTHEN, 1
                },
                {
                        ERR_MS_SET_BUFF_FAILED, 1
                },
                {
                        ERR_MS_CREATE_EX_BUFFER_POINTER, 1
                },
                {
                        ERR_MS_GET_CFGIO_POINTER_FAILED, 1
                },
                {
                        ERR_MS_UPDATE_LOCALE_CFG_FAILED, 1
                },
                {
                        ERR_MS_GET_NVR_BUFFER_FAILED, 1
                },
                {
                        ERR_MS_GET_DISK_INFO_FAILED, 1
                },
                {
                        ERR_MS_MALLOC_BUFFER_SIZE_FAILED, 1
                },
                {
                        ERR_MS_INVALID_DRIVE_TAG, 1
                },
                {
                        ERR_DP_USER_LOGIN_NOTYET, 1
                },
                {
                        ERR_DP_REG_NETCON_FAILED, 1
                },
                {
                        ERR_DP_REG_DSERVER_FAILED, 1
                },
                {
                        ERR_DP_REG_MEDIASERVER_FAILED, 1
                },
                {
                        ERR_DP_INVALID_NVR, 1
                },
                {
                        ERR_DP_INVALID_VIEW, 1
                },
                {
                        ERR_DP_NEW_FAILED, 1
                },
                {
                        ERR_DP_INVALID_SN, 1
                },
                {
                        ERR_NC_CONNECT_DSERVER_FAILED, 2
                },
                {
                        ERR_NC_CONNECT_MEDIASERVER_FAILED, 3
                },
                {
                        ERR_DS_CONCAM_REQ_SEND_FAILED, 3
                },
                {
                        ERR_DS_CONCAM_INVALID_REQ_SERIALNO, 3
                },
                {
                        ERR_DS_CONCAM_REP_PAYLOAD_INCORRECT, 3
                },
                {
                        ERR_DS_CONNVR_REQ_SEND_FAILED, 3
                },
                {
                        ERR_DS_CONNVR_REP_PAYLOAD_INCORRECT, 3
                },
                {
                        ERR_DS_CONCAM4MOB_REQ_SEND_FAILED, 3
                },
                {
                        ERR_DS_CONCAM4MOB_INVALID_REQ_SERIALNO, 3
                },
                {
                        ERR_DS_CONCAM_4MOBREP_PAYLOAD_INCORRECT, 3
                },
                {
                        ERR_DP_GETINFO_TIMEOUT, 3
                },
                {ERR_DS_DISCONNECT, 4},
                {ERR_DS_ACTIVEXLOGIN_REQ_SEND_FAILED, 5},
                {ERR_DS_CHALLENGE_REP_PAYLOAD_INCORRECT, 5},
                {ERR_DS_RESPONDCHALLENGE_REQ_SEND_FAILED, 5},
                {ERR_DS_RESPONDLOGIN_REP_PAYLOAD_INCORRECT, 5},
                {ERR_DS_RESPONDLOGIN_REP_BEYOND_SYSTEM_LIMIT, 5},
                {ERR_DS_REPORTNETWORKEX_REQ_SEND_FAILED, 5},
                {ERR_DS_RESPONDLOGIN_REP_WRONG_USERNAME, 6},
                {
                        ERR_DP_INVALID_USERNAME, 6
                },
                {ERR_DS_RESPONDLOGIN_REP_WRONG_PASSWORD, 7},
                {
                        ERR_DP_INVALID_PASSWORD, 7
                },
                {ERR_DS_GETGROUPTREE_REQ_SEND_FAILED, 8},
                {ERR_DS_GETGROUPTREE_REP_PAYLOAD_INCORRECT, 8},
                {ERR_DS_GETCAMERAGROUP_REQ_SEND_FAILED, 8},
                {ERR_DS_GETCAMERAGROUP_REP_PAYLOAD_INCORRECT, 8},
                {ERR_DS_GETCAMERALIST_REQ_SEND_FAILED, 8},
                {ERR_DS_GETCAMERALIST_REP_PAYLOAD_INCORRECT, 8},
                {ERR_DS_GETCAMERALIST_REP_NO_GROUP, 8},
                {ERR_DS_GETCAMEXTENDINFO_REQ_SEND_FAILED, 8},
                {ERR_DS_GETCAMEXTENDINFO_REP_PAYLOAD_INCORRECT, 8},
                {
                        ERR_DP_INVALID_DSERVERIP, 9
                },
                {ERR_MS_DISCONNECT, 10},
                {ERR_MS_USER_NOT_EXISTS, 11},
                {ERR_MS_AUTHEN_FAILED, 11},
                {ERR_MS_INVALID_PLAY_TYPE, 12},
                {ERR_MS_INVALID_PLAY_TIME, 12},
                {ERR_MS_INVALID_CAMERAID, 12},
                {ERR_MS_PLAY_FAILED, 12},
                {ERR_MS_STOP_FAILED, 12},
                {ERR_MS_SWITCH_AUDIO_FAILED, 12},
                {ERR_MS_SEEK_FAILED, 12},
                {ERR_MS_INVALID_SEEK_TYPE, 12},
                {ERR_MS_INVALID_SEEK_TIME, 12},
                {ERR_MS_SET_RECTYPE_FAILED, 12},
                {ERR_MS_INVALID_RECTYPE, 12},
                {ERR_MS_PLAY_SPEED, 12},
                {ERR_MS_PLAY_TYPE, 12},
                {ERR_MS_MAX_PALYBACK_COUNT_REACH, 13},
                {ERR_MS_MAX_REALTIME_COUNT_REACH, 14},
                {RR_MS_GET_RECORD_QUALITY_FAILED, 15},
                {ERR_MS_GET_CAMEXTENDINFO, 16},
                {ERR_DS_RESPONDLOGIN_REP_USER_LOCKED, 18},
                {ERR_DS_RESPONDLOGIN_REP_USER_EXPIRED, 19},
                {ERR_DS_CONCAM4MOB_REP_CAMERA_EXPIRED, 20},
                {ERR_DS_CONCAM4MOB_REP_OUT_VIEWTIME, 21},
                {ERR_DS_CONCAM4MOB_REP_CAMERA_FORBIDDEN, 22},
                {ERR_DS_RESPONDLOGIN_REP_LOGIN_LIMIT, 23}
        };
        // Plain linear scan in table order. Its cost grows with the number of rows, and nothing is
        // cached between calls.
        for (int i = 0; i < errorCode.length; i++) {
            for (int j = 0; j < 2; j++) {
                if (code == errorCode[i][0]) {
                    return errorCode[i][1];
                }
            }
        }

        // Reached when no row matches, for example for code 0 or 99999. The fallback 17 is shown
        // by setMessage as the videoQueryFailed string.
        return 17;
    }

    /**
     * Maps a category to localized text by calling getString on the given context. Every value
     * setErrorCode can return, 1 to 23, has a case here. Any other number leaves erro at its
     * starting value, and then context is never used.
     */
    public static String setMessage(int code, Context context) {
        String erro = "";
        switch (code) {
            case 1:
                // Category 1 covers the broad group of internal, session, buffer and protocol
                // codes in the table, so all of them show one generic message.
                erro = context.getString(R.string.systemError);
                break;
            case 2:
                // Category 2 is reached only from code 10002.
                erro = context.getString(R.string.platformConnectitonFailed);
                break;
            case 3:
                // Category 3 groups 10003, the CONCAM, CONNVR and first three CONCAM4MOB codes,
                // and 40011.
                erro = context.getString(R.string.cameraConnectionFailed);
                break;
            case 4:
                // Category 4 is reached only from 20002.
                erro = context.getString(R.string.palatformDisconnect);
                break;
            case 5:
                // Category 5 collects the login request, challenge, payload, system-limit and
                // network-report failures, but not the wrong user name or password codes.
                erro = context.getString(R.string.palatformLoginFailed);
                break;
            case 6:
                // Categories 6 and 7 each merge a DS code with a DP code: 20105 with 40002, and
                // 20106 with 40003.
                erro = context.getString(R.string.invalidUsername);
                break;
            case 7:
                erro = context.getString(R.string.invalidPassword);
                break;
            case 8:
                // Category 8 comes from the nine group tree, camera group, camera list and camera
                // extend info codes from 20201 to 20502.
                erro = context.getString(R.string.getlistfailed);
                break;
            case 9:
                // Category 9 is reached only from 40001.
                erro = context.getString(R.string.invalidPlatformAddress);
                break;
            case 10:
                // Category 10 is reached only from 30002.
                erro = context.getString(R.string.cameraDisconnect);
                break;
            case 11:
                // Category 11 is reached from 31001 and 31002.
                erro = context.getString(R.string.cameraAuthenticationFailure);
                break;
            case 12:
                // Category 12 gathers the play type, play time, camera id, play, stop, audio
                // switch, seek, record type, play speed and 31234 codes.
                erro = context.getString(R.string.cameraOperationFailed);
                break;
            case 13:
                // Categories 13 and 14 come from 31017 and 31018 respectively.
                erro = context.getString(R.string.VideoPlaybackisLimited);
                break;
            case 14:
                erro = context.getString(R.string.realTimePlayingisLimited);
                break;
            case 15:
                // Categories 15 and 16 come from 31037 and 31048 respectively.
                erro = context.getString(R.string.failedGetQuality);
                break;
            case 16:
                erro = context.getString(R.string.unablegetCameraInfo);
                break;
            case 17:
                // No table row maps to 17. It appears only as the fallback for a code the table
                // does not list.
                erro = context.getString(R.string.videoQueryFailed);
                break;
            case 18:
                // Categories 18 and 19 come from 20109 and 20110.
                erro = context.getString(R.string.Accountlocked);
                break;
            case 19:
                erro = context.getString(R.string.Accountexpired);
                break;
            case 20:
                // Categories 20 to 22 come from 20904, 20905 and 20906 in that order.
                erro = context.getString(R.string.cameraBeyondLife);
                break;
            case 21:
                erro = context.getString(R.string.notAllowedPlay);
                break;
            case 22:
                erro = context.getString(R.string.cameraNotAvailable);
                break;
            case 23:
                // Category 23 comes only from 20111.
                erro = context.getString(R.string.disallowrelogwatch);
                break;
        }
        // showDialog passes this text straight into the dialog builder's setMessage.
        return erro;
    }
}
