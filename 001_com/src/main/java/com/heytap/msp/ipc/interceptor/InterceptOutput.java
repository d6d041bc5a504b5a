/*
 * Carries the data a server-side interceptor produces for one intercepted call: the caller's
 * context and package, the incoming Bundle, and a map of output values. Instances come from the
 * four-argument constructor or from the nested Builder, whose build() passes four values to that
 * constructor and then assigns targetClassName on its own.
 */
package com.heytap.msp.ipc.interceptor;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 拦截协议
 */
public class InterceptOutput {

    public Context context;

    /**
     * 请求方所在包的包名
     */
    public String callingPackage;

    /**
     * This field is never set by the constructor; Builder.build() sets it
     * from the value given to Builder.setTargetClassName.
     */
    public String targetClassName;


    /**
     * 请求方传入的参数
     */
    public Bundle inBundle;

    /**
     * Holds the same Map reference it was given, so entries added through getOutData() are visible
     * to whoever created the map.
     */
    public Map<String, Object> outData;

    public InterceptOutput(Context context, String callingPackage, Bundle inBundle, Map<String, Object> data) {
        this.context = context;
        this.callingPackage = callingPackage;
        this.inBundle = inBundle;
        this.outData = data;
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

    public Map<String, Object> getOutData(){
        return outData;
    }

    /**
     * Fields are public and start with defaults, so a setter left uncalled yields null for
     * context, inBundle and outData but an empty string for callingPackage and targetClassName.
     */
    public static class Builder {

        public Context context = null;

        public String callingPackage = "";

        /**
         * Default value that build() forwards to the output object.
         */
        public String targetClassName = "";
        /**
         * 请求方传入的参数
         */
        public Bundle inBundle = null;

        public Map<String, Object> outData = null;

        /**
         * context, callingPackage, inBundle and outData go through the constructor;
         * targetClassName is assigned on the instance afterwards.
         */
        public InterceptOutput build() {
            InterceptOutput output = new InterceptOutput(context, callingPackage, inBundle, outData);
            output.targetClassName = targetClassName;
            return output;
        }

        /**
         * Each setter returns this, so calls chain, e.g. new
         * Builder().setContext(c).setOutData(m).build().
         */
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
        public Builder setOutData(Map<String, Object> data) {
            this.outData = data;
            return this;
        }

        public Builder setTargetClassName(String className) {
            this.targetClassName = className;
            return this;
        }
    }


}
