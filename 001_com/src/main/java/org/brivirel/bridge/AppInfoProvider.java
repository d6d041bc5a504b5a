package org.brivirel.bridge;

import android.content.Context;

import java.io.File;

import org.brivirel.model.AppInfo;
import org.json.JSONObject;

/** Reads an app's manifest into an AppInfo. */
public interface AppInfoProvider {
    /** The installed app's info; null when it is not installed. */
    AppInfo create(Context context, String packageName);

    AppInfo fromFile(File input);

    AppInfo parse(JSONObject json);
}
