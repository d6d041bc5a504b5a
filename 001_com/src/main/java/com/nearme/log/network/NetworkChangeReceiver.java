/*
 * Listens for connectivity-change broadcasts and, for each one, queues a "Network_Info" trace
 * record with the current label into the shared dispatcher. register and unregister swallow
 * failures, so calling them in the wrong order or twice does not crash the caller. unregister
 * prints the error only when debug tracing is on.
 */
package com.nearme.log.network;

import app.core.LogHelper;
import app.core.ReceiverLifecycle;
import app.core.TaskRecord;
import app.core.TraceDataSource;
import app.core.UserTraceManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class NetworkChangeReceiver extends BroadcastReceiver implements ReceiverLifecycle {
   public static final String NETWORK_TAG = "Network_Info";
   public TraceDataSource dispatcher;

   public NetworkChangeReceiver(TraceDataSource dispatcher) {
      this.dispatcher = dispatcher;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      (new Thread(new Runnable() {
         @Override
         public final void run() {
            // The dispatcher is a public field and may be null. In that case the broadcast is
            // ignored.
            if(NetworkChangeReceiver.this.dispatcher != null) {
               // The tag literal matches NETWORK_TAG. The byte 4 and the two null arguments are
               // passed through to TaskRecord unchanged.
               TaskRecord record = new TaskRecord("Network_Info", LogHelper.getLabel(), (byte)4, null, null);
               NetworkChangeReceiver.this.dispatcher.add(record);
            }

         }
      })).start();
   }

   @Override
   public final void register(Context context) {
      try {
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
         context.registerReceiver(this, filter);
      } catch (Throwable ignored) {
      }

   }

   @Override
   public final void unregister(Context context) {
      try {
         // Android throws if this receiver was never registered. That exception is caught below.
         context.unregisterReceiver(this);
      } catch (Exception exception) {
         if(UserTraceManager.isDebugEnabled()) {
            exception.printStackTrace();
         }
      }

   }
}
