/*
 * Runs one log-file job on any executor: subclasses supply process(), and run() decides whether to
 * call it. Callers set the pending file and the callback before the task runs. On every path that
 * returns normally, the callback is notified once, even when no processing happens. If process()
 * throws, the callback is not notified.
 */
package com.nearme.log.core;

import app.core.LogFileInfo;

import android.text.TextUtils;

import java.io.File;

public abstract class LogFileTask implements Runnable {
   public static final int STATUS_PRIMARY = 10001;
   public static final int STATUS_SECONDARY = 10002;
   public LogFileInfo pendingFile;
   public LogFileTask.Callback callback;

   /**
    * The callback is optional. A null callback makes completion a no-op.
    */
   public final void notifyCallback() {
      LogFileTask.Callback callback = this.callback;
      if(callback != null) {
         callback.onComplete();
      }

   }

   public abstract void process();

   @Override
   public void run() {
      LogFileInfo file = this.pendingFile;
      if(file != null && !TextUtils.isEmpty(file.name)) {
         // A named file with an empty path also completes at once. A file that has a path is
         // processed and then notifies the callback.
         if(TextUtils.isEmpty(this.pendingFile.path)) {
            this.notifyCallback();
            return;
         }

         new File(this.pendingFile.path);
         this.process();
         this.notifyCallback();
         return;
      }

      // A null file or a file with an empty name skips process() but still reports completion, so
      // waiters are not left hanging.
      this.notifyCallback();
   }

   public final void setCallback(LogFileTask.Callback callback) {
      this.callback = callback;
   }

   public final void setPendingFile(LogFileInfo file) {
      this.pendingFile = file;
   }

   public interface Callback {
      void onComplete();
   }
}
