/*
 * Asks a system content provider to dismiss the keyguard and reports the result to an optional
 * callback. Off the main thread, requestDismissKeyguard calls dismissKeyguard directly. On the
 * main thread it hands the context and callback to an a_2 task on Executors.io(). dismissKeyguard
 * acquires an unstable provider client, invokes "dismissWithTip", maps the returned code to one
 * callback and releases the client.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.heytap.mspsdk.core.crash.a_2;

import org.brivirel.common.executors.Executors;

public final class KeyguardUtil2 {
    public static void requestDismissKeyguard(final Context context, final DismissCallback dismissCallback) {
        Log.d("KeyguardUtil", "requestDismissKeyguard : dismissCallback = " + dismissCallback);
        // A provider call blocks until the remote side answers, so callers on the main thread do
        // not run it in place.
        if (MainHandler2.isMainThread()) {
            int i = ExecutorSizes.corePoolSize;
            Executors.io().execute(new a_2(context, dismissCallback));
        } else {
            dismissKeyguard(context, dismissCallback);
        }
    }

    public static void dismissKeyguard(Context context, KeyguardResultCallback keyguardResultCallback) {
        ContentProviderClient acquireUnstableContentProviderClient;
        int i;
        // A null context reports failure at once if a callback is present.
        if (context == null) {
            Log.w("KeyguardUtil", "context == null");
            if (keyguardResultCallback != null) {
                keyguardResultCallback.onDismissFailed();
                return;
            }
            return;
        }
        try {
            // The authority is rewritten to the userId@authority form with user 0, which addresses
            // that user's instance of the provider.
            Uri parse = Uri.parse("content://com.oplus.systemui.keyguard.request");
            acquireUnstableContentProviderClient = context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(parse.buildUpon().encodedAuthority("0@" + parse.getEncodedAuthority()).build());
        } catch (Exception e) {
            // A failure here is only logged, and the method returns without invoking the callback.
            Log.e("KeyguardUtil", "fail to access provider : " + e.getMessage());
            return;
        }
        // A null client means the provider could not be reached, and this is reported as failure.
        if (acquireUnstableContentProviderClient == null) {
            Log.w("KeyguardUtil", "client is null");
            if (keyguardResultCallback != null) {
                keyguardResultCallback.onDismissFailed();
            }
            if (acquireUnstableContentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    acquireUnstableContentProviderClient.release();
                    return;
                }
                acquireUnstableContentProviderClient.release();
                return;
            }
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            // Request type 0 is sent in the extras, and the provider answers with a Bundle or with
            // null.
            Bundle call = acquireUnstableContentProviderClient.call("dismissWithTip", null, bundle);
            if (keyguardResultCallback != null) {
                if (call != null) {
                    // Bundle.getInt returns 0 when the key is absent, so a reply without
                    // "keyguardResult" counts as failure. Values other than 0, 1 and 2 trigger no
                    // callback.
                    i = call.getInt("keyguardResult");
                    Log.d("KeyguardUtil", "keyguardResult : " + i);
                    if (i == 0) {
                        keyguardResultCallback.onDismissFailed();
                    } else if (i == 1) {
                        keyguardResultCallback.onDismissSucceeded();
                    } else if (i == 2) {
                        keyguardResultCallback.onDismissCancelled();
                    }
                } else {
                    // A null reply counts as failure.
                    keyguardResultCallback.onDismissFailed();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                acquireUnstableContentProviderClient.release();
            } else {
                acquireUnstableContentProviderClient.release();
            }
        } catch (Exception e2) {
            // Exceptions from the provider call land here: failure is reported and the client is
            // still released.
            Log.e("KeyguardUtil", "fail to access provider : " + e2.getMessage());
            if (keyguardResultCallback != null) {
                keyguardResultCallback.onDismissFailed();
            }
            if (acquireUnstableContentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    acquireUnstableContentProviderClient.release();
                } else {
                    acquireUnstableContentProviderClient.release();
                }
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions also release the client before propagating.
            if (acquireUnstableContentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    acquireUnstableContentProviderClient.release();
                } else {
                    acquireUnstableContentProviderClient.release();
                }
            }
            throw th;
        }
    }
}
