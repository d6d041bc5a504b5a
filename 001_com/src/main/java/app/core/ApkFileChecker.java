package app.core;

import com.heytap.upgrade.model.SplitFileInfoDto;
import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;
import java.util.List;

/** Whether an upgrade's split files are all downloaded already. */
public class ApkFileChecker {

    /**
     * True when every split file of the upgrade is in the package's download folder (named by its
     * md5) and its content has that md5.
     */
    public static boolean isApkExist(File downloadDir, String packageName, UpgradeInfo upgradeInfo) {
        List<SplitFileInfoDto> splitFiles = upgradeInfo == null ? null : upgradeInfo.getSplitFileList();
        if (downloadDir == null || splitFiles == null || splitFiles.isEmpty()) {
            return false;
        }
        for (SplitFileInfoDto splitFile : splitFiles) {
            File file = new File(SysDirPaths.buildSysDirFilePath(downloadDir.getAbsolutePath(), packageName,
                    splitFile.getMd5()));
            if (!file.exists() || !file.getName().equalsIgnoreCase(ContextHelper.getFileMd5(file))) {
                return false;
            }
        }
        return true;
    }
}
