/*
 * Picks one downloader at construction, a network one when internet access is allowed and an
 * offline one otherwise, and forwards each dispatch of a URL and FontFileTask to it.
 */
package app.core.v100800;

import android.util.Log;

public final class FileDownloadRouter implements ResourceDownloader {
   public final ResourceDownloader delegate;

   public FileDownloadRouter(boolean canAccessInternet) {
      // Each construction logs the flag at warning level.
      Log.w("FileDownloadProvider", "mCanAccessInternet == " + canAccessInternet);
      if (canAccessInternet) {
         this.delegate = new NetworkFileDownloader();
      } else {
         this.delegate = new OfflineFileDownloader(0);
      }

   }

   @Override
   public final void dispatch(String url, FontFileTask task) {
      ResourceDownloader downloader = this.delegate;
      if (downloader != null) {
         downloader.dispatch(url, task);
      } else {
         Log.w("FileDownloadProvider", "mInstance == null");
      }
   }
}
