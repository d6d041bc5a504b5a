/*
 * Runnable that downloads one asset package for a matched config item. run saves the archive as
 * <md5>.zip in the shared package cache directory. It hands the download, with md5 checking and
 * one retry, to the platform ability provider. Completion goes to an AssetDownloadListener, which
 * installs into dir. If no provider is registered, nothing is downloaded and nothing is reported.
 */
package app.core;

import com.nearme.instant.game.distribution.download.inter.GameDownloadTask;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.model.DynamicAssetsItem;

import java.io.File;

/**
 * <P>文件名称:AssetDownloadTask.java</P>
 */
public class AssetDownloadTask implements Runnable {

    /**
     * Serves as the expected checksum, the archive file name and the install marker's file name.
     */
    public final String md5;
    public final String url;
    /**
     * Install target; AssetDownloadListener deletes its contents before unzipping.
     */
    public final File dir;
    public final DynamicAssetsItem item;
    public final String pageName;

    public AssetDownloadTask(String md5, String url, File dir, DynamicAssetsItem item, String pageName) {
        this.md5 = md5;
        this.url = url;
        this.dir = dir;
        this.item = item;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        // The archive is kept outside dir so the listener's recursive delete of dir cannot remove
        // it before unzipping.
        File downloadDir = GameCacheManager.getInstance().getPackageDir();
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // Same md5 always maps to the same archive path, so repeated tasks for one item write to
        // one file.
        File zipFile = new File(downloadDir, md5 + ".zip");
        GameDownloadTask downloadTask = new GameDownloadTask.Builder()
            .setDownloadUrl(url)
            .setSavePath(zipFile.getAbsolutePath())
            .setMd5(md5)
            .setRetryTimes(1)
            .build();
        QGLog.d(DynamicAssetsHelper.TAG, "start download js assets:" + url);
        PatformGameAbilityProvider ability = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        // Without the provider the task ends silently: no listener callback, no report.
        if (ability != null) {
            ability.downloadSync(downloadTask, new AssetDownloadListener(this, zipFile));
        }
    }

}
