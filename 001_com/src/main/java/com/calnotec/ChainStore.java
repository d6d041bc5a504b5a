/*
 * Keeps one process-wide network base that sets an AppInfoProvider as header manager on each
 * client builder it configures. getInstance creates the object lazily with double-checked locking.
 * While the needReset flag is set, the next getInstance call reruns init with that call's context.
 */
package com.calnotec;

import app.core.NetworkClient;

import android.content.Context;

import com.platform.usercenter.common.net.AcNetworkBase;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

public final class ChainStore extends AcNetworkBase {

    public static volatile ChainStore instance;
    public static boolean needReset = false;

    public ChainStore(Context context) {
        super(context);
    }

    /**
     * The context is used on the first call, which constructs the object, and on a call made while
     * needReset is true; otherwise it is not used.
     */
    public static ChainStore getInstance(Context context) {
        if(instance == null) {
            synchronized (ChainStore.class) {
                if(instance == null) {
                    instance = new ChainStore(context);
                }
            }
        }
        if(needReset) {
            instance.init(context);
            setNeedReset(false);
        }
        return instance;
    }

    @Override
    public final void init(Context ctx) {
        super.init(ctx);
        setNeedReset(false);
    }

    @Override
    public final boolean isOverseaOnePlus() {
        // True only when UCRuntimeEnvironment.sIsExp is set, isRed holds for the context, and the
        // package named by UCCommonXor8Provider reports a version code of at least 82800; the
        // result is logged on each call.
        boolean isOverseaOp = UCRuntimeEnvironment.sIsExp && UCDeviceInfoUtil.isRed(mContext)
                && ApkInfoHelper.getVersionCode(mContext, UCCommonXor8Provider.getPkgnameOpHtXor8()) >= 82800;
        AcLogUtil.i("AcIDNetworkUtil", "set isOverseaOp " + isOverseaOp);
        return isOverseaOp;

    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public final NetworkClient.Builder setNetworkBuilder(String uri, NetworkClient.Builder builder) {

        // A null builder is returned unchanged; otherwise each call sets a new AppInfoProvider
        // over this object's context.
        if (builder != null) {
            builder.setHeaderManager(new AppInfoProvider(mContext));
        }
        return builder;
    }

    public static void setNeedReset(boolean newValue) {
        needReset = newValue;
    }

}
