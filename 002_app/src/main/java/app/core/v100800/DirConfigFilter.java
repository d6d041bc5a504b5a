package app.core.v100800;

import com.heytap.nearx.tangramconfig.datasource.DirConfig;

import java.io.File;
import java.io.FilenameFilter;

public final class DirConfigFilter implements FilenameFilter {
    public final int filterType;
    public final Object target;

    /**
     * Type 0 takes a String target and any other type takes a DirConfig; a mismatch fails at the
     * cast in accept.
     */
    public DirConfigFilter(int i, Object obj) {
        this.filterType = i;
        this.target = obj;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        switch (this.filterType) {
            case 0:
                return DirConfig.b((String) this.target, file, str);
            default:
                return DirConfig.d((DirConfig) this.target, file, str);
        }
    }
}
