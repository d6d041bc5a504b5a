package app.core;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.library.downloader.LoadTask;

/**
 * Base with no-op defaults; subclasses override only the hooks they need.
 */
public abstract class TaskCallback {

    public boolean isEnabled() {
        return true;
    }

    public FileInfoDto getFileInfo(LoadTask task) {
        return null;
    }

    public void onStateChanged(LoadTask task, int state) {
    }

    public void onProgress(FileInfoDto dto, long cur, long total) {

    }
}
