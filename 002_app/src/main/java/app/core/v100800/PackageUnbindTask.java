/*
 * Runnable that resets a PackageFetchClient's service binding. With task 0 it unbinds the client's
 * service connection from the application context when bindState is 2. With any other id it only
 * sets bindState to 0.
 */
package app.core.v100800;

import android.util.Log;

public final class PackageUnbindTask implements Runnable {
    public final int taskId;

    public PackageUnbindTask(PackageFetchClient packageFetchClient, int i) {
        this.taskId = i;
        this.client = packageFetchClient;
    }

    public final PackageFetchClient client;

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                PackageFetchClient packageFetchClient = this.client;
                Intrinsics.checkNotNull(packageFetchClient, "this$0");
                StringBuilder builder = new StringBuilder();
                builder.append("call unbindService, status: ");
                builder.append(packageFetchClient.bindState);
                Log.d("PackageFetchClient", builder.toString());
                // Only state 2 triggers unbindService, and every other state is left as it is. In
                // state 2, the finally block returns bindState to 0 in every outcome: a successful
                // unbind, an IllegalArgumentException (logged as already unbound), or any other
                // failure.
                if (packageFetchClient.bindState == 2) {
                    try {
                        AppContext.getContext().unbindService(packageFetchClient.serviceConnection);
                        Log.d("PackageFetchClient", "unbind fetch service");
                    } catch (IllegalArgumentException e) {
                        Log.e("PackageFetchClient", "service has unbind : " + ((Object) e.getMessage()));
                    } catch (Exception e2) {
                        Log.e("PackageFetchClient", "unbind service fail : " + ((Object) e2.getMessage()));
                    } finally {
                        packageFetchClient.bindState = 0;
                    }
                }
                return;
            default:
                PackageFetchClient packageFetchClient1 = this.client;
                Intrinsics.checkNotNull(packageFetchClient1, "this$0");
                packageFetchClient1.bindState = 0;
                return;
        }
    }
}
