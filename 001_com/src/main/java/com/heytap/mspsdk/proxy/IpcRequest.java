package com.heytap.mspsdk.proxy;

/**
 * The request of an IPC call: its target (the remote interface's class, or another object), the
 * service's name and the method's id.
 */
public class IpcRequest {
    private final Object target;
    private final String serviceName;
    private final int methodId;

    public IpcRequest(Object target, String serviceName, int methodId) {
        this.target = target;
        this.serviceName = serviceName;
        this.methodId = methodId;
    }

    public Object getTarget() {
        return target;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getMethodId() {
        return methodId;
    }
}
