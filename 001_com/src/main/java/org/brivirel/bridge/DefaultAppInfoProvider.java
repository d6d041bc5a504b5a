package org.brivirel.bridge;

import android.content.Context;

import java.io.File;

import org.brivirel.model.AppInfo;
import org.json.JSONObject;

public class DefaultAppInfoProvider implements AppInfoProvider {
    @Override
    public AppInfo create(Context context, String packageName) {
        return new ApplicationContext(context, packageName).getAppInfo();
    }

    @Override
    public AppInfo fromFile(File input) {
        return AppInfo.fromFile(input);
    }

    @Override
    public AppInfo parse(JSONObject json) {
        return AppInfo.parse(json);
    }
}
