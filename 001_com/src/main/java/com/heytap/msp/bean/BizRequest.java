package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * MSP 公共业务信息: the method asked for, its own request object and how it may run.
 */
public class BizRequest<T> implements Serializable {

    private String methodName;

    private T originalRequest;

    private boolean silentMode;

    private String appMinVersion;

    private String moduleMinVersion;

    /** A second parameter of the method and its class name. */
    private String methodParams2;

    private String methodParamsClass2;

    public BizRequest() {
    }

    public BizRequest(String methodName, T originalRequest, String appMinVersion, String moduleMinVersion) {
        this.methodName = methodName;
        this.originalRequest = originalRequest;
        this.appMinVersion = appMinVersion;
        this.moduleMinVersion = moduleMinVersion;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public T getOriginalRequest() {
        return originalRequest;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public String getAppMinVersion() {
        return appMinVersion;
    }

    public String getModuleMinVersion() {
        return moduleMinVersion;
    }

    public String getMethodParams2() {
        return methodParams2;
    }

    public void setMethodParams2(String methodParams2) {
        this.methodParams2 = methodParams2;
    }

    public String getMethodParamsClass2() {
        return methodParamsClass2;
    }

    public void setMethodParamsClass2(String methodParamsClass2) {
        this.methodParamsClass2 = methodParamsClass2;
    }

    @Override
    public String toString() {
        return "BizRequest{methodName=" + methodName + ", silentMode=" + silentMode + "}";
    }
}
