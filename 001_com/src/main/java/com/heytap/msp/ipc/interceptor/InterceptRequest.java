/*
 * Describes one call that is about to pass through an interceptor: who is calling (context and
 * package), what was sent (the Bundle), which target class and identity it is aimed at, and a
 * numeric method id. The constructor takes all six values at once. The nested Builder collects
 * them one setter at a time and hands them to that constructor in build(), and getters expose them
 * afterwards.
 */
package com.heytap.msp.ipc.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * 拦截协议
 */
public class InterceptRequest {

    public Context context;

    /**
     * 请求方所在包的包名
     */
    public String callingPackage;


    /**
     * 请求方传入的参数
     */
    public Bundle inBundle;

    /**
     * 目标类名
     */
    public String targetClassName;

    /**
     * 目标身份标识
     */
    public Parcelable targetIdentify;

    public int methodId;


    public InterceptRequest(Context context, String callingPackage, Bundle inBundle, String targetClassName, Parcelable targetIdentify, int methodId) {
        this.context = context;
        this.callingPackage = callingPackage;
        this.inBundle = inBundle;
        this.targetClassName = targetClassName;
        this.targetIdentify = targetIdentify;
        this.methodId = methodId;
    }

    public Context getContext() {
        return context;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    public Bundle getInBundle() {
        return inBundle;
    }

    public int getMethodId() {
        return methodId;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    public Parcelable getTargetIdentify() {
        return targetIdentify;
    }

    /**
     * Unlike InterceptOutput.Builder, these fields have no initialisers, so an unset String or
     * object field builds as null and an unset methodId builds as 0.
     */
    public static class Builder {

        public Context context;

        /**
         * 请求方所在包的包名
         */
        public String callingPackage;


        /**
         * 请求方传入的参数
         */
        public Bundle inBundle;

        /**
         * 目标类名
         */
        public String targetClassName;

        /**
         * 目标身份标识
         */
        public Parcelable targetIdentify;

        public int methodId;
        public InterceptRequest build() {
            // Each call creates a new request from the builder's current values, so one builder
            // can produce several requests, and a later setter call does not alter requests
            // already built.
            return new InterceptRequest(context, callingPackage, inBundle, targetClassName, targetIdentify, methodId);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCallingPackage(String callingPackage) {
            this.callingPackage = callingPackage;
            return this;
        }

        public Builder setInBundle(Bundle inBundle) {
            this.inBundle = inBundle;
            return this;
        }

        public Builder setTargetClassName(String targetClassName) {
            this.targetClassName = targetClassName;
            return this;
        }

        public Builder setTargetIdentify(Parcelable targetIdentify) {
            this.targetIdentify = targetIdentify;
            return this;
        }

        public Builder setMethodId(int methodId) {
            this.methodId = methodId;
            return this;
        }
    }

}
