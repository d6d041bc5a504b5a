package com.ixtavio.mobad.ad.service;

import android.content.Context;

import com.ixtavio.mobad.ad.ICustomProvider;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

/**
 * 服务接口
 */
public interface IService {

    /**
     * Action type codes are strings, not ints, so compare them with equals.
     */
    String VALUE_ACTION_TYPE_WEB = "1";//跳转网页

    /**
     * Download action code; the codes need not be consecutive, as the phone action uses 7.
     */
    String VALUE_ACTION_TYPE_APP_DOWNLOAD = "2";//应用下载

    /**
     * Code that opens the dialer page rather than a web page or a download.
     */
    String VALUE_ACTION_TYPE_PHONE = "7";//唤起拨号页面

    /**
     * 增强SDK总配控制。
     */
    ICustomProvider getController();

    /**
     * 局部动态入口的SDK，自定义copy实现。
     */
    IService copy();

    /**
     * 是否是轻量级引擎
     */
    boolean isQuickEngine();

    /**
     * 支持竞价的SDK，远程下发eCPM阈值
     */
    long getECPMThreshold(String biddingPosId, String adType);

    /**
     * 获取渠道广告位ID，拼装上报src用
     */
    Set<String> getChannelPosIdSet();

    /**
     * SDK初始化时调用，用于获取应用信息上报
     */
    AppInfo getAppInfo();

    /**
     * 获取ouid值
     */
    String getOuId();

    /**
     * 是否允许开启个性化推荐
     */
    boolean allowPersonalRecommend();


    /**
     * 生成当前状态的快照。
     */
    void snapshot();

    /**
     * 获取vip权益状态
     *
     * @param vipRight 权益类型  {@link com.ixtavio.mobad.ad.service.ServiceConstant#VIP_RIGHT_ENABLE}
     */
    boolean getVipActionStatus(int vipRight);

    /**
     * 异步获取vip权益
     *
     * @param vipRight 权益类型
     */
    FutureTask<Integer> getVipActionTask(Context context,String posId, int vipRight);

    /**
     * 已弃用的请求失败数据上报
     */
    @Deprecated
    void reportReqFail(String posId, String reqId, int reqRet, long costTime);

    /**
     * 已弃用的请求失败数据上报
     */
    @Deprecated
    void reportReqFail(String posId, String reqId, int reqRet, long costTime, String errorMsg);

    /**
     * 将点击信息、触点区域坐标传递给服务
     *
     * @param adType:          广告类型
     * @param sdkReqId：请求ID
     * @param areaStr：触点范围
     * @param isBidding：是否参与竞价
     * @param clickType：          点击类型
     * @param map:             其它参数
     */
    void reportClick(String adType, String sdkReqId, String areaStr, boolean isBidding, int clickType, Map<String, String> map);

    /**
     * Overload without a click type; callers who have one should use the six-argument version.
     */
    void reportClick(String adType, String reqId, String areaStr, boolean isBidding, Map<String, String> map);

    /**
     * 将包含请求结果、耗时、广告位信息传递给服务
     *
     * @param biddingPosId：广告位ID
     * @param sdkReqId：请求ID
     * @param costTime：          请求所耗时间
     * @param reqRet：          请求结果
     * @param map：             其它参数
     */
    void reportReqSucc(String biddingPosId, String sdkReqId, long costTime, int reqRet, Map<String, String> map);

    /**
     * 将包含请求结果、耗时、广告位信息传递给服务
     *
     * @param biddingPosId：广告位ID
     * @param sdkReqId：请求ID
     * @param reqRet：          请求结果
     * @param costTime：          请求所耗时间
     * @param map：             其它参数
     */
    void reportReqFail(String biddingPosId, String sdkReqId, int reqRet, long costTime, Map<String, String> map);

    /**
     * 将物料展示信息报给服务
     *
     * @param biddingPosId：广告位ID
     * @param sdkReqId：请求ID
     * @param isBidding：是否竞价
     * @param map：             其它参数
     */
    void reportExpose(String biddingPosId, String sdkReqId, boolean isBidding, Map<String, String> map);

    /**
     * Overload that also carries how many images were shown with the exposure.
     */
    void reportExpose(String biddingPosId, String sdkReqId, boolean isBidding, int imgCount, Map<String, String> map);

    /**
     * 将视频播放结果报给服务
     */
    void reportPlay(String str, String reqId);

    /**
     * 将视频播放奖励结果报给服务
     */
    void reportRewarded(String str, String reqId);


    /**
     * 将物料渲染错误结果报给服务
     */
    void reportRenderFail(String str, String reqId, int errorCode, String errorMsg);


    /**
     * 将物料关闭结果报给服务
     */
    void reportClose(String str, String reqId);


    /**
     * 将事件执行情况和额外参数列表传给服务
     * @param eventName      事件名称
     * 如果是 event_ad_show 这个事件，必需的key是adposId（因为日志拼装需要使用）；
     * 如果是event_vip_exercise这个事件，必需的key是adposId（列入白名单需要使用）、vipAction（对应vip动作值，用于访问服务共享属性）、traceId（对应每次调用具有唯一性）、launchType(每次调用列入白名单方式，默认冷启自动唤醒)。
     */
    void reportEvent(String eventName, Map<String, String> map);

    /**
     * 将异常信息传给服务
     *
     * @param map：key放异常类型，value放具体的异常信息
     */
    void reportException(Map<String, String> map);

}
