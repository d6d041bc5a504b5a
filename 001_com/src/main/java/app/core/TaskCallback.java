/*
 * Base callback for load tasks whose hooks default to accepting (canApply returns true), supplying
 * no file info (null) and ignoring state and progress updates.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.library.downloader.LoadTask;

public abstract class TaskCallback {

    public boolean canApply() {
        return true;
    }

    public FileInfoDto fetchFileInfo(LoadTask task) {
        return null;
    }

    public void onStateChange(LoadTask task, int state) {
    }

    public void onProgress(FileInfoDto dto, long cur, long total) {

    }
}
