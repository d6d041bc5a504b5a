package app.core;

import com.heytap.epona.Request;
import com.heytap.epona.Response;

/**
 * 用来处理Epona调用请求
 */
public interface CallHandler {

    /**
     * @param request 调用请求
     * @return 调用结果
     */
    Response handle(Request request);

    /**
     * @param request  调用请求
     * @param callback 异步返回结果
     */
    void handleAsync(Request request, EponaCallbacks.ResponseCallback2 callback);

    //指定需要处理的组件名
    String getName();

    //是否需要以IPC的形式调用
    boolean needIPC();
}
