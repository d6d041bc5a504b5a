/*
 * Installs a downloaded asset zip once AssetDownloadTask's download finishes. On success it clears
 * the task's target directory and unzips the archive into it. If the result contains the assets
 * folder, it creates an empty marker file named after the md5 in that directory;
 * findDynamicAssetsPath treats that marker plus the assets folder as an installed package. Success
 * and failure are both reported through DynamicAssetsHelper, and on success the install result is
 * stored as the report flag so the first later use is reported.
 */
package app.core;

import com.nearme.instant.game.distribution.download.GameDownloadException;
import com.nearme.instant.game.distribution.download.inter.GameDownloadListener;
import com.nearme.instant.game.distribution.download.inter.GameDownloadTask;
import com.nearme.play.utils.ZipUtils;
import com.nearme.play.log.QGLog;
import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;

/**
 * <P>文件名称:AssetDownloadListener.java</P>
 */
public class AssetDownloadListener implements GameDownloadListener {

    /**
     * Archive the download was saved to, read after success; it lives outside assetTask.dir, so
     * clearing that directory does not remove it.
     */
    public final File zipFile;
    /**
     * Supplies the install directory, the md5 used as marker name, and the config item and page
     * name for reports.
     */
    public final AssetDownloadTask assetTask;

    public AssetDownloadListener(AssetDownloadTask assetTask, File zipFile) {
        this.assetTask = assetTask;
        this.zipFile = zipFile;
    }

    @Override
    public void onDownloadStart(GameDownloadTask gameDownloadTask) {

    }

    @Override
    public void onDownloadRetry(GameDownloadTask gameDownloadTask, int i, boolean b) {

    }

    @Override
    public void onDownloadProcess(GameDownloadTask gameDownloadTask, long l, long l1) {

    }

    @Override
    public void onDownloadEnd(GameDownloadTask gameDownloadTask) {

    }

    @Override
    public void onDownloadSuccess(GameDownloadTask gameDownloadTask) {
        QGLog.d(DynamicAssetsHelper.TAG, "success download js assets:" + zipFile.getAbsolutePath());
        // Returns before anything is deleted, so a missing archive leaves a previously installed
        // directory untouched.
        if (!zipFile.exists() || zipFile.length() < 0) {
            QGLog.e(DynamicAssetsHelper.TAG, "why? un-excepted error occur");
            return;
        }
        //先删除原先文件夹内的内容
        FileUtils.deleteRecursive(assetTask.dir);
        //解压zip文件到对应的文件夹
        boolean unzipSuccess = ZipUtils.unzip(zipFile, assetTask.dir);
        // The directory has already been cleared and no marker is written, so
        // findDynamicAssetsPath will not accept it.
        if (!unzipSuccess) {
            QGLog.e(DynamicAssetsHelper.TAG, "unzip failed.");
            return;
        }
        //构建占位文件
        File jsFileDir = new File(assetTask.dir, DynamicAssetsHelper.ASSETS_DIR_NAME);
        File md5File = new File(assetTask.dir, assetTask.md5);
        boolean createResult = false;
        if (jsFileDir.exists() && jsFileDir.isDirectory()) {
            try {
                // Any exception is swallowed and leaves createResult false, which is then reported
                // as a failed download.
                createResult = md5File.createNewFile();
            } catch (Exception e) {
                //ignore
            }
        }
        // Use is reported as false here; a successful use is reported later by
        // findDynamicAssetsPath.
        DynamicAssetsHelper.reportAssetUse(assetTask.item, assetTask.pageName, createResult, false);
        //上报标识控制
        DynamicAssetsHelper.applyReportEnabled(createResult);
        QGLog.d(DynamicAssetsHelper.TAG, "js-assets install result:" + createResult);
    }

    @Override
    public void onDownloadFail(GameDownloadTask gameDownloadTask) {
        //记录上报
        DynamicAssetsHelper.reportAssetUse(assetTask.item, assetTask.pageName, false, false);
        // Failure is reported with both download and use false before this log line.
        QGLog.e(DynamicAssetsHelper.TAG, "failed download js assets:" + zipFile.getAbsolutePath());
    }

    @Override
    public void onDownloadException(GameDownloadTask gameDownloadTask, GameDownloadException e) {

    }


}
