/*
 * Error codes reported when a cached game package is loaded, downloaded, verified or installed.
 * The older codes are mostly three digits, grouped by hundreds: 1xx for package content, 2xx for
 * certificates, 3xx for game info and 4xx for install. The newer NEW_EC_ codes are five digits
 * read as two-digit module, one-digit group and two-digit item, so 20401 is module 20, group 4,
 * item 01. Code that checks results compares against these int values, so a value must stay the
 * same once it is in use.
 */
package com.nearme.instant.game.cache.errorcode;

/**
 * 本地缓存加载错误码
 */
public class GameCacheErrorCode {
    /**
     * Has the same value, -1, as NEW_EC_UNKNOWN, so a bare -1 on its own cannot tell which of the
     * two was meant.
     */
    public static final int TYPE_GAME = -1;
    //未知错误
    public static final int UNKNOWN = 1;

    /**
     * Every other constant in this class is nonzero, so a comparison with OK separates success
     * from any failure code in either scheme.
     */
    public static final int OK = 0;
    //加载rpk文件失败
    public static final int PACKAGE_ARCHIVE_NOT_EXIST = 100;
    /**
     * The older package codes run from 100 to 111 here, and each one has a newer counterpart in
     * group 30.2.
     */
    public static final int PACKAGE_READ_FAILED = 101;
    //游戏下线
    public static final int PACKAGE_GAME_OFFLINE = 30101;
    //平台低于游戏需求的最低版本，平台需要升级才能玩
    public static final int PACKAGE_GAME_NEED_UPGRADE_PLAT = 30102;
    //订阅下载rpk失败
    public static final int PACKAGE_GAME_DOWNLOAD_EXCEPTION = 30103;
    //游戏rpk不存在manifest.json
    public static final int PACKAGE_HAS_NO_MANIFEST_JSON = 103;
    //游戏rpk中的manifest.json解析出来为空
    public static final int PACKAGE_MANIFEST_JSON_INVALID = 104;
    //游戏rpk中的app.js为null
    public static final int PACKAGE_HAS_NO_APP_JS = 105;

    //游戏rpk不存在签名文件
    public static final int PACKAGE_HAS_NO_SIGNATURE = 106;
    //游戏rpk验签失败
    public static final int PACKAGE_VERIFY_SIGNATURE_FAILED = 107;
    //游戏rpk解析证书时失败
    public static final int PACKAGE_PARSE_CERTIFICATE_FAILED = 108;
    //游戏rpk包名发生变更时,证书也变更
    public static final int PACKAGE_CERTIFICATE_CHANGED = 109;
    //游戏rpk包名发生变更
    public static final int PACKAGE_NAME_CHANGED = 110;
    //游戏rpk不兼容
    public static final int PACKAGE_INCOMPATIBLE = 111;
    //加载已存在的证书失败
    public static final int LOAD_EXISTED_CERTIFICATE_FAILED = 201;
    //保存证书文件失败
    public static final int SAVE_CERTIFICATE_FAILED = 202;
    //游戏信息不可用
    public static final int PACKAGE_UNAVAILABLE = 301;
    //远程获取游戏信息失败
    public static final int REMOTEINFO_UNAVAILABLE = 302;

    //插件开启失败
    public static final int PLUGIN_APPLY_ERROR = 401;
    //IO错误
    public static final int INSTALL_IO_ERROR = 402;

    //---->新的错误码 ;5位数为含义 例如：10101
    //-1
    public static final int NEW_EC_UNKNOWN = -1;
    //-2
    public static final int NEW_EC_FETCH_JSASSETS_UNKNOWN = -2;

    //前2位数为模块区分
    //10.1前2位为10，仅加载使用
    public static final int NEW_EC_UNKNOWN_FETCH = 10105;
    /**
     * Codes 10105 to 10107 are declared after the item they sit near, not in numeric order; only
     * the values matter to callers, not the order of declaration.
     */
    public static final int NEW_EC_IO_UNKNOWN_FETCH = 10106;
    //10101
    public static final int NEW_EC_PACKAGE_GAME_OFFLINE = 10101;
    //10102
    public static final int NEW_EC_REMOTEINFO_UNAVAILABLE = 10102;
    //10103
    public static final int NEW_EC_PACKAGE_GAME_NEED_UPGRADE_PLAT = 10103;
    //10104
    public static final int NEW_EC_PACKAGE_INCOMPATIBLE = 10104;
    /**
     * Still inside module 10, which holds the codes that only the loading path uses.
     */
    public static final int NEW_EC_UNKNOWN_RPK_TYPE = 10107;

    //-----------20.1
    //前2位为20，前台拦截
    public static final int NEW_EC_ARGS_INVALID_DOWNLOAD_URL_NULL = 20101;
    /**
     * Codes 20101 to 20105 mark download arguments that are rejected before any transfer begins,
     * such as a null URL or a URL that does not start with http.
     */
    public static final int NEW_EC_ARGS_INVALID_MD5 = 20102;
    public static final int NEW_EC_ARGS_INVALID_FILE_PATH = 20103;
    public static final int NEW_EC_ARGS_INVALID_DOWNLOAD_TASK_NULL = 20104;
    public static final int NEW_EC_ARGS_INVALID_DOWNLOAD_URL_NOTSTART_HTTP = 20105;
    /**
     * Codes 20106 to 20108 cover download failures that have no more specific cause.
     */
    public static final int NEW_EC_DOWNLOAD_RPK_UNKNOWN = 20106;
    public static final int NEW_EC_DOWNLOAD_UNKNOWN = 20107;
    public static final int NEW_EC_DOWNLOAD_UNKNOWN_IO_ERROR = 20108;

    //-----------20.3
    //IO错误,可能磁盘或其他原因导致文件访问异常
    public static final int NEW_EC_IO = 20300;
    //复制对象临时文件时IO错误
    public static final int NEW_EC_CP_TMP_TARGET_FILE_IO_ERROR = 20301;
    //复制对象临时文件找不到文件异常
    public static final int NEW_EC_IO_FILE_NOT_FOUND = 20302;
    //复制对象临时文件目标找不到文件异常
    public static final int NEW_EC_IO_SAVE_TMEP_FILE_NOT_FOUND = 20303;
    //读取和复制文件出现异常
    public static final int NEW_EC_CP_TMP_TARGET_FILE_IO_EX_ERROR = 20304;
    /**
     * Closes the 20.3 IO group, which starts at the base value 20300 used for general IO failure.
     */
    public static final int NEW_EC_IO_ERROR_UNKNOWN = 20305;

    //-----------20.4网络方面
    //DownloadAdapter
    public static final int NEW_EC_NET_DAL = 20401;
    //RpkDownloadServer
    public static final int NEW_EC_NET_RESPONSE_NIL = 20411;


    //-----------20.5 MessageDigest
    //证书生成上的 MessageDigest.getinstance
    public static final int NEW_EC_MESSAGE_DIGEST_ALGORITHM = 20501;
    //header检验md,MessageDigest.getinstance(SIGNATURE_ALGORITHM)
    public static final int NEW_EC_MESSAGE_DIGEST_HEADER_MD5 = 20502;
    //工具类 MessageDigest.getinstance
    public static final int NEW_EC_MESSAGE_DIGEST_MD5 = 20503;

    //-----------20.6 网关限制
    public static final int NEW_EC_SERVER_LIMIT = 20600;


    //-----------30.2 解压
    //加载rpk文件失败
    public static final int NEW_EC_PACKAGE_ARCHIVE_NOT_EXIST = 30200;
    /**
     * For old codes 100 to 110 the new code is 30200 plus the last two digits, so 107 becomes
     * 30207. The rule breaks after that: 111 maps to 30214, 201 to 30213 and 202 to 30212.
     */
    public static final int NEW_EC_PACKAGE_READ_FAILED = 30201;
    //----------------验签
    //游戏rpk不存在manifest.json
    public static final int NEW_EC_PACKAGE_HAS_NO_MANIFEST_JSON = 30203;
    //游戏rpk中的manifest.json解析出来为空
    public static final int NEW_EC_PACKAGE_MANIFEST_JSON_INVALID = 30204;
    //游戏rpk中的app.js为null
    public static final int NEW_EC_PACKAGE_HAS_NO_APP_JS = 30205;
    //游戏rpk不存在签名文件
    public static final int NEW_EC_PACKAGE_HAS_NO_SIGNATURE = 30206;

    //签名校验失败
    public static final int NEW_EC_PACKAGE_VERIFY_SIGNATURE_FAILED = 30207;

    //游戏rpk解析证书时失败
    public static final int NEW_EC_PACKAGE_PARSE_CERTIFICATE_FAILED = 30208;
    //游戏rpk包名发生变更时,证书也变更
    public static final int NEW_EC_PACKAGE_CERTIFICATE_CHANGED = 30209;
    //游戏rpk包名发生变更
    public static final int NEW_EC_PACKAGE_NAME_CHANGED = 30210;

    //加载已存在的证书失败
    public static final int NEW_EC_LOAD_EXISTED_CERTIFICATE_FAILED = 30213;
    //保存证书文件失败
    public static final int NEW_EC_SAVE_CERTIFICATE_FAILED = 30212;
    //游戏rpk不兼容
    public static final int NEW_EC_INSTALL_PACKAGE_INCOMPATIBLE = 30214;
    //获取remoteinfo 异常
    public static final int NEW_EC_INSTALL_REMOTEINFO_NULL_ERROR = 30215;


    //-----------30.4  atm
    //app初始化
    public static final int NEW_EC_PLUGIN_APPLY_ERROR = 30401;
    //io error
    public static final int NEW_EC_INSTALL_IO_ERROR_UNPACKZIP = 30402;
    //io error
    public static final int NEW_EC_INSTALL_IO_ERROR_COPY = 30403;
    /**
     * The last code in group 30.4; 30402 and 30403 are both IO failures, told apart by the step
     * that failed, unzipping or copying.
     */
    public static final int NEW_EC_INSTALL_UNKNOW_ERROR = 30404;

}
