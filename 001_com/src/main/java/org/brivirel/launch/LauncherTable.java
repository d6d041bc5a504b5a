package org.brivirel.launch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher slots packages were activated in, as LaunchUtils records them: ids from
 * ProcessManager.ONE_STACK_ID_START on are one-stack launchers, the lower ones app launchers.
 */
public class LauncherTable {

    /** A slot, the package last activated in it and when. */
    public static class TargetInfo {
        public final int id;
        public final String packageName;
        public final long activeTime;

        public TargetInfo(int id, String packageName, long activeTime) {
            this.id = id;
            this.packageName = packageName;
            this.activeTime = activeTime;
        }

        @Override
        public String toString() {
            return "TargetInfo(id=" + id + ", packageName=" + packageName + ", activeTime=" + activeTime + ")";
        }
    }

    public static ArrayList<Integer> getActiveIds(Context context) {
        return getIds(false);
    }

    public static ArrayList<Integer> getOneStackActiveIds(Context context) {
        return getIds(true);
    }

    public static List<TargetInfo> getTargetInfos(Context context) {
        List<TargetInfo> infos = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : LaunchUtils.getActiveLaunchers().entrySet()) {
            infos.add(new TargetInfo(entry.getValue(), entry.getKey(), LaunchUtils.getActiveTime(entry.getKey())));
        }
        return infos;
    }

    private static ArrayList<Integer> getIds(boolean oneStack) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Integer id : LaunchUtils.getActiveLaunchers().values()) {
            if ((id >= ProcessManager.ONE_STACK_ID_START) == oneStack && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
