/*
 * Adapts the nearme instant router SDK, plus its UpgradeManager for device ids, to the IInstant
 * interface so callers can use it when the oplus SDK is unavailable. Query methods check their
 * inputs, call the static Instant API and turn exceptions into defaults: an empty string or false.
 * The launch methods and prepare share one flow: validate the inputs, create a Builder from origin
 * and secret, set the oaps URL and a callback, attach a "from" string built from scene and
 * traceId, then send the request. Failures detected locally reach the caller's InstantCallback as
 * code -10000 with a message naming the cause.
 */
package com.ixtavio.cmn.third.instant.impl;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.instant.upgrade.UpgradeManager;
import com.nearme.instant.router.Instant;
import com.nearme.instant.router.callback.Callback;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.third.instant.InstantCallback;

public class NearmeInstant implements IInstant {

    @Override
    @Deprecated
    public void setDeviceId2(Context context, String deviceId, String phoneType) {
        try {
            // The call is skipped only when context is null or both values are empty, so a device
            // id with an empty phone type still goes through.
            if (null == context || (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(phoneType))) {
                return;
            }
            UpgradeManager.getInstance(context.getApplicationContext()).setDeviceId(deviceId, phoneType);
        } catch (Exception e) {
            LogTool.w("OldInstant", "", e);
        }
    }

    @Override
    public void startInstantByPlatform(Context context, String origin, String secret, String oaps, String scene, String traceId, final InstantCallback instantCallback) {
        try {
            // Bad input is reported through the callback before returning, so a caller that passes
            // a callback gets a result even though nothing is requested.
            if (null == context || StringTool.isNullOrEmpty(origin) || StringTool.isNullOrEmpty(secret) || StringTool.isNullOrEmpty(oaps)) {
                if (null != instantCallback) {
                    instantCallback.onFail(-10000, "instant params has error");
                }
                return;
            }
            com.nearme.instant.router.Instant.Builder builder = com.nearme.instant.router.Instant.createBuilder(origin, secret);
            builder.setRequestUrl(oaps);
            if (null != instantCallback) {
                // The SDK callback is installed only when the caller supplied one; without it the
                // request is still sent, but nothing handles the response.
                builder.setCallback(new Callback() {
                    @Override
                    public void onResponse(Response response) {
                        LogTool.iArray("OldInstant", "startInstantByPlatform response:" , response);
                        if(null == response) {
                            if (null != instantCallback) {
                                instantCallback.onFail(-10000, "instant response is null");
                            }
                        } else {
                            // Only SDK code 1 maps to success. Any other code is passed on as it
                            // is, e.g. code 5 with message "m" becomes onFail(5, "m"), while a
                            // null response becomes onFail(-10000, ...).
                            if(1 == response.getCode()) {
                                if (null != instantCallback) {
                                    instantCallback.onSuccess(1, "success");
                                }
                            } else {
                                if (null != instantCallback) {
                                    instantCallback.onFail(response.getCode(), response.getMsg());
                                }
                            }
                        }
                    }
                });
            }
            // Platform signing is the only step this method adds to the startInstant flow; it is
            // applied before the request is built.
            builder.signAsPlatform();
            // The from string carries scene and traceId and is attached only when non-empty, so a
            // null or empty result leaves the builder's own value in place.
            String from = com.nearme.instant.router.Instant.createFromBuilder()
                    .setScene(scene)
                    .setTraceId(traceId)
                    .build();
            if (!StringTool.isNullOrEmpty(from)) {
                builder.setFrom(from);
            }
            // The log line after the request runs only if building and requesting did not throw.
            builder.build().request(context);
            LogTool.i("OldInstant", "startInstantByPlatform origin:" + origin + " oaps:" + oaps + " scene:" + scene + " traceId:" + traceId);
        } catch (Exception e) {
            // Any exception during validation, building or requesting is logged and then reported
            // as -10000, so the caller's callback still receives a result.
            LogTool.w("OldInstant", "", e);
            if (null != instantCallback) {
                instantCallback.onFail(-10000, "instant run occured exception");
            }
        }
    }

    @Override
    public String getSdkVersion() {
        // Unlike the other queries in this class, this one has no try block, so an SDK exception
        // propagates; InstantTool.getSdkVersion catches it and returns an empty string.
        return Instant.getSDKVersion();
    }

    @Override
    public String getVersion(Context context) {
        // The default "" is returned when context is null or the SDK call throws.
        String version = "";
        if (null != context) {
            try {
                version = Instant.getVersion(context);
            } catch (Exception e) {
                LogTool.w("OldInstant", "", e);
            }
        }
        return version;
    }

    @Override
    public void startInstant(Context context, String origin, String secret, String oaps, String scene, String traceId, final InstantCallback instantCallback) {
        try {
            if (null == context || StringTool.isNullOrEmpty(origin) || StringTool.isNullOrEmpty(secret) || StringTool.isNullOrEmpty(oaps)) {
                if (null != instantCallback) {
                    instantCallback.onFail(-10000, "instant params has error");
                }
                return;
            }
            com.nearme.instant.router.Instant.Builder builder = com.nearme.instant.router.Instant.createBuilder(origin, secret);
            builder.setRequestUrl(oaps);
            if (null != instantCallback) {
                builder.setCallback(new Callback() {
                    @Override
                    public void onResponse(Response response) {
                        // The response is logged before it is mapped, so a null response is also
                        // recorded.
                        LogTool.iArray("OldInstant", "startInstant response:" , response);
                        if(null == response) {
                            if (null != instantCallback) {
                                instantCallback.onFail(-10000, "instant response is null");
                            }
                        } else {
                            // Same result mapping as in startInstantByPlatform: code 1 gives
                            // onSuccess(1, "success"), and other codes pass through to onFail.
                            if(1 == response.getCode()) {
                                if (null != instantCallback) {
                                    instantCallback.onSuccess(1, "success");
                                }
                            } else {
                                if (null != instantCallback) {
                                    instantCallback.onFail(response.getCode(), response.getMsg());
                                }
                            }
                        }
                    }
                });
            }
            String from = com.nearme.instant.router.Instant.createFromBuilder()
                    .setScene(scene)
                    .setTraceId(traceId)
                    .build();
            if (!StringTool.isNullOrEmpty(from)) {
                builder.setFrom(from);
            }
            // No platform signing here, so the request is signed with origin and secret only.
            builder.build().request(context);
            LogTool.i("OldInstant", "startInstant origin:" + origin + " oaps:" + oaps + " scene:" + scene + " traceId:" + traceId);
        } catch (Exception e) {
            LogTool.w("OldInstant", "", e);
            if (null != instantCallback) {
                instantCallback.onFail(-10000, "instant run occured exception");
            }
        }
    }

    @Override
    public boolean isInstantPlatformInstalled(Context context) {
        // The default false covers a null context and any SDK exception.
        boolean isPltInstalled = false;
        if (null != context) {
            try {
                isPltInstalled = Instant.isInstantPlatformInstalled(context);
            } catch (Exception e) {
                LogTool.w("OldInstant", "", e);
            }
        }
        return isPltInstalled;
    }

    @Override
    public boolean isFitPltVersionStrict(Context context, String pltVersion) {
        boolean isFitPlatform = false;
        if (null != context) {
            try {
                // A null or empty version short-circuits to false without asking the SDK.
                if (!StringTool.isNullOrEmpty(pltVersion)) {
                    isFitPlatform = Instant.isFitPltVersionStrict(context, pltVersion);
                }
            } catch (Exception e) {
                LogTool.w("OldInstant", "", e);
            }
        }
        return isFitPlatform;
    }

    @Override
    public boolean isInstantOapsUri(String oaps) {
        boolean flag = false;
        try {
            // A null or empty URI yields false without calling the SDK, so this method works
            // without a context.
            if (!StringTool.isNullOrEmpty(oaps)) {
                flag = Instant.isInstantOapsUri(oaps);
            }
        } catch (Exception e) {
            LogTool.w("OldInstant", "", e);
        }
        return flag;
    }

    @Override
    public boolean isFitPltVersion(Context context, String pltVersion) {
        boolean isFitPlatform = false;
        if (null != context) {
            try {
                // Same guards as the strict check: the SDK is consulted only with a non-null
                // context and a non-empty version.
                if(!StringTool.isNullOrEmpty(pltVersion)) {
                    isFitPlatform = Instant.isFitPltVersion(context, pltVersion);
                }
            } catch (Exception e) {
                LogTool.w("OldInstant", "", e);
            }
        }
        return isFitPlatform;
    }

    @Override
    public void prepare(Context context, String origin, String secret, String oaps, String scene, String traceId) {
        try {
            // prepare takes no caller callback, so invalid input simply returns and nothing
            // reports it.
            if (null == context || StringTool.isNullOrEmpty(origin) || StringTool.isNullOrEmpty(secret) || StringTool.isNullOrEmpty(oaps)) {
                return;
            }
            Instant.Builder builder = Instant.createBuilder(origin, secret);
            builder.setRequestUrl(oaps);
            // This callback only logs the SDK's code and message; the result is not passed back to
            // any caller.
            builder.setCallback(new Callback() {
                @Override
                public void onResponse(Response response) {
                    if (null != response) {
                        LogTool.i("OldInstant", "prepare code:" + response.getCode() + ", msg:" + response.getMsg());
                    } else {
                        LogTool.i("OldInstant", "prepare response is null");
                    }
                }
            });
            String from = Instant.createFromBuilder()
                    .setScene(scene)
                    .setTraceId(traceId)
                    .build();
            if (!StringTool.isNullOrEmpty(from)) {
                builder.setFrom(from);
            }
            // preload replaces request as the final step; apart from that, the build matches
            // startInstant.
            builder.build().preload(context);
        } catch (Exception e) {
            LogTool.w("OldInstant", "", e);
        }
    }
}
