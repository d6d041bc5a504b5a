/*
 * Runnable that does one of two jobs on a string, chosen by mode. Mode 0 treats the string as a
 * package name and asks a content provider to fetch its configuration. When the string is empty,
 * mode 0 also triggers a card status refresh. Any other mode treats the string as a phone number.
 * If the number matches the pattern, it is recorded in a short, newest-first history kept in
 * PreferenceStore.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public final class PhoneHistoryTask implements Runnable {
    public final int mode;
    public final String phone;

    public PhoneHistoryTask(String str, int i) {
        this.mode = i;
        this.phone = str;
    }

    @Override
    public final void run() {
        int i = this.mode;
        String str = this.phone;
        if (i == 0) {
            NullChecks.checkParameter(str, "$rpkPackage");
            ContentProviderClient contentProviderClient = null;
            releaseClient:
            {
                // An unstable client is used and released on every path: after the call, after a
                // caught Exception, and before rethrowing any other Throwable. Failures of the
                // call are swallowed.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("pkg", str);
                    Uri parse = Uri.parse("content://com.nearme.instant.card.status/*");
                    contentProviderClient = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(parse);
                    if (contentProviderClient != null) {
                        contentProviderClient.call("fetchConfig", null, bundle);
                    }
                    if (contentProviderClient == null) {
                        // Without a client there is nothing to release, so the release below is
                        // skipped.
                        break releaseClient;
                    }
                } catch (Exception unused) {
                    if (contentProviderClient != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentProviderClient.release();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                    break releaseClient;
                } catch (Throwable th) {
                    if (contentProviderClient != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentProviderClient.release();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                    throw th;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.release();
                } else {
                    contentProviderClient.release();
                }
            }
            // The null check above means only an empty string, never null, reaches this branch.
            if (TextUtils.isEmpty(str)) {
                CardStatusSync.INSTANCE.getClass();
                // On the main thread the refresh is handed to the IO executor, and elsewhere it
                // runs in place.
                if (ThreadChecks.isMainThread()) {
                    int executorMode = ExecutorSettings.mode;
                    org.brivirel.common.executors.Executors.io().execute(new DeferredTask(2));
                } else {
                    CardStatusSync.refresh();
                }
            }
        } else {
            PhoneHistory phoneHistory = DefaultHolder.DEFAULT;
            phoneHistory.getClass();
            // The pattern accepts eleven digits that start with one of the listed prefixes. Flag 2
            // makes the match case-insensitive.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str) && Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$", 2).matcher(str).matches()) {
                phoneHistory.store.getClass();
                // An empty or missing history stores the number alone, without the trailing comma
                // that the rebuilt list gets.
                String history = PreferenceStore.instance.getString("PhoneNumber.History", null);
                if (!TextUtils.isEmpty(history)) {
                    // The newest number goes first; at most three numbers are kept.
                    ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(history.split(",")));
                    // Removing the number first drops an earlier copy, so a repeated number moves
                    // to the front instead of appearing twice. String.split discards the trailing
                    // empty piece. For example, history "A,B,C," and number D give "D,A,B,".
                    arrayList.remove(str);
                    arrayList.add(0, str);
                    StringBuilder sb = new StringBuilder();
                    int min = Math.min(arrayList.size(), 3);
                    for (int i2 = 0; i2 < min; i2++) {
                        sb.append(arrayList.get(i2));
                        sb.append(",");
                    }
                    str = sb.toString();
                }
                PreferenceStore.instance.putString("PhoneNumber.History", str);
            }
        }
    }
}
