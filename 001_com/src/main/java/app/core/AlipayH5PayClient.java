package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Launch client for the Alipay SDK's H5 pay page: a quick app's pay request that the SDK sends to
 * com.alipay.sdk.app.H5PayActivity is started as a new task of this app.
 */
public class AlipayH5PayClient implements org.brivirel.launch.RuntimeLauncher.Client {
    public static final String H5_PAY_ACTIVITY = "com.alipay.sdk.app.H5PayActivity";

    public static class InstanceHolder {
        public static final AlipayH5PayClient INSTANCE = new AlipayH5PayClient();

        private InstanceHolder() {
        }
    }

    private AlipayH5PayClient() {
    }

    public static AlipayH5PayClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean respond(Intent intent) {
        ComponentName cn = intent.getComponent();
        return cn != null && H5_PAY_ACTIVITY.equals(cn.getClassName());
    }

    @Override
    public String getPackage(Intent intent) {
        return intent.getStringExtra("EXTRA_APP");
    }

    @Override
    public String getPath(Intent intent) {
        return intent.getStringExtra("EXTRA_PATH");
    }

    @Override
    public String getClassName(int sourceApi) {
        return H5_PAY_ACTIVITY;
    }

    @Override
    public boolean needLauncherId() {
        return false;
    }

    @Override
    public void launch(Context context, Intent intent) {
        intent.setClassName(context, H5_PAY_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
