/*
 * Picks numbered process slots to pre-launch and hands the reserved slot to the next launch. The
 * single instance from getInstance keeps mTargetId, the slot reserved for the next launch.
 * startPreLaunch and refreshTargetId set it, and changeLauncherInfo consumes it and resets it to
 * NO_TARGET_ID. A slot counts as running when its LaunchUtils.getProcessName name appears among
 * the live app processes listed by ProcessUtils. A separate one-stack pool starting at
 * ONE_STACK_ID_START is tracked in mOneStackTargetId. With enabled set to false,
 * changeLauncherInfo returns null and both start methods do nothing.
 */
package org.brivirel.launch;

import app.core.LauncherProviderUris;
import app.core.LauncherProviderUris.LauncherInfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.Singleton;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brivirel.common.utils.ProcessUtils;

public class ProcessManager {
    /**
     * Builds the one instance lazily; the constructor is private, so getInstance is the only way
     * to obtain it.
     */
    public static Singleton<ProcessManager, Void> INSTANCE;
    public final String TAG = "ProcessManager";

    public PreLauncherService.ComponentLauncher preLauncherClient;

    public static final int NO_TARGET_ID = -1;
    public static final int ONE_STACK_ID_START = 10;
    public static final int PROCESS_LIMIT = 2;
    /**
     * Slot reserved for the next launch. NO_TARGET_ID means none, and 0 is a valid slot that
     * changeLauncherInfo treats specially.
     */
    public int mTargetId = NO_TARGET_ID;

    public boolean enabled = true;

    /**
     * Once set to a slot, startOneStack returns without starting anything.
     */
    public int mOneStackTargetId = NO_TARGET_ID;

    static {
        INSTANCE = new Singleton<ProcessManager, Void>() {
            @Override
            public ProcessManager create(Void param) {
                return new ProcessManager();
            }
        };
    }

    public static ProcessManager getInstance() {
        return INSTANCE.getInstance(null);
    }

    private ProcessManager() {
        preLauncherClient = new PreLauncherService.ComponentLauncher();
    }


    /**
     * Moves outInfo onto the reserved slot. The infos entry whose id equals mTargetId takes
     * outInfo's old id and is returned; outInfo takes mTargetId and is reset and timestamped; the
     * reservation is then cleared. Example: with mTargetId 2, an inactive outInfo with id 1 and an
     * entry with id 2, the entry gets id 1, outInfo gets id 2, and the entry is returned. outInfo
     * must be non-null.
     */
    public LauncherInfo changeLauncherInfo(Map<String, LauncherInfo> infos, LauncherInfo outInfo) {
        if(!enabled) return null;

        LauncherInfo out = null;

        StringBuilder sb = new StringBuilder();
        sb.append("outInfo:").append(outInfo);
        sb.append("LauncherTable mTargetId:").append(mTargetId);

        ArrayList<Integer> activeId = LauncherTable.getActiveIds(AppUtil.getAppContext());
        sb = new StringBuilder();
        sb.append("activeId:").append(activeId);

        List<Integer> ids = getRunningIds(activeId, 1);
        sb = new StringBuilder();
        sb.append("ids:").append(ids);

        // With no reservation, zero or one running slot selects slot 0. Otherwise the running slot
        // whose package matches outInfo is chosen; if none matches, mTargetId stays NO_TARGET_ID.
        if(mTargetId == NO_TARGET_ID) {
            if (ids == null || ids.size() <= 1) {
                mTargetId = 0;
            } else {
                List<LauncherTable.TargetInfo> targets = filterInfosByIds(ids, LauncherTable.getTargetInfos(AppUtil.getAppContext()));
                for(int i = 0; i < targets.size(); i++) {
                    if(TextUtils.equals(targets.get(i).packageName, outInfo.packageName)) {
                        sb = new StringBuilder();
                        sb.append("find target:").append(targets.get(i).packageName).append(",id=")
                                .append(targets.get(i).id);
                        mTargetId = targets.get(i).id;
                        break;
                    }
                }
            }
        }

        // target 0 falls through and is assigned below
        if(outInfo.isActive() || outInfo.id == mTargetId || mTargetId == NO_TARGET_ID) {
            // When any of these conditions holds and the target is not 0, no swap happens. The
            // reservation is cleared only when it is outInfo's own slot.
            if(mTargetId != 0) {
                if(outInfo.id == mTargetId) {
                    mTargetId = NO_TARGET_ID;
                }
                return null;
            }
        }

        // If no entry has id mTargetId, out stays null, but outInfo is still moved to the target
        // below.
        if(infos != null && infos.size() > 0) {
            for (LauncherInfo info : infos.values()) {
                sb = new StringBuilder();
                sb.append("info:").append(info);
                if (info.id == mTargetId) {
                    info.id = outInfo.id;
                    out = info;
                }
            }
        }

        outInfo.id = mTargetId;
        mTargetId = NO_TARGET_ID;

        outInfo.reset();
        outInfo.timestamp = System.currentTimeMillis();

        sb = new StringBuilder();
        sb.append("changeLauncherInfo result = ").append(out);

        sb = new StringBuilder();
        sb.append("changeLauncherInfo outInfo = ").append(outInfo);

        return out;
    }

    /**
     * Keeps the infos whose id is in ids, in infos order. Null or empty input yields a new empty
     * list, never null.
     */
    public final List<LauncherTable.TargetInfo> filterInfosByIds(List<Integer> ids, List<LauncherTable.TargetInfo> infos) {
        if(ids == null || ids.isEmpty()) return new ArrayList<>();
        if(infos == null || infos.isEmpty()) return new ArrayList<>();
        List<LauncherTable.TargetInfo> out = new ArrayList<>();
        for(int i = 0; i < infos.size(); i++) {
            if(ids.contains(infos.get(i).id)){
                out.add(infos.get(i));
            }
        }
        return out;
    }

    /**
     * Returns null when no app processes are listed, and an empty list when activeIds is null or
     * empty. type selects the process-name family: 1 for the main pool and 3 for the one-stack
     * pool here.
     */
    public final List<Integer> getRunningIds(List<Integer> activeIds, int type) {
        Context context = org.brivirel.runtime.Runtime.getInstance().getContext();

        Map<String, Integer> ps = ProcessUtils.getAppProcesses(context);
        if(ps == null || ps.isEmpty()) return null;

        List<Integer> ids = new ArrayList<Integer>();
        if(activeIds != null && activeIds.size() > 0) {
            for (Iterator iterator = activeIds.iterator(); iterator.hasNext(); ) {
                Integer id = (Integer) iterator.next();
                if(ps.get(LaunchUtils.getProcessName(context, id, type)) != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * While fewer than getProcessLimit(1) + 1 slots run, returns the lowest free slot in 0 to
     * getProcessLimit(1); otherwise returns a running slot to reuse. With a limit of 2 and running
     * ids [0, 2], the free-slot loop returns 1.
     */
    public final int getNextPreLaunchId(List<Integer> ids) {

        List<LauncherTable.TargetInfo> targets = filterInfosByIds(ids, LauncherTable.getTargetInfos(AppUtil.getAppContext()));
        // Also reached when ids is null or empty, since the filter then returns an empty list; the
        // result is slot 1.
        if(targets.isEmpty()) return 1;

        StringBuilder sb = new StringBuilder();
        sb.append("ids:").append(ids);

        if(AppUtil.isDebuggable(AppUtil.getAppContext())){
            for (LauncherTable.TargetInfo id : targets){
                sb = new StringBuilder();
                sb.append("id:").append(id);
            }
        }

        // Order after sort: ids that are not running first, by ascending id, then running ids with
        // the oldest activeTime first. Equal activeTime compares as equal, so such entries keep
        // their relative order.
        Collections.sort(targets,
                new Comparator<LauncherTable.TargetInfo>() {
                    @Override
                    public int compare(LauncherTable.TargetInfo o1, LauncherTable.TargetInfo o2) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("o1:").append(o1);
                        sb.append("o2:").append(o2);

                        if(ids.contains(o1.id) && ids.contains(o2.id)) {
                            return o1.activeTime > o2.activeTime ? 1 : (o1.activeTime < o2.activeTime ? -1 : 0);
                        }else if(!ids.contains(o1.id) && !ids.contains(o2.id)) {
                            return o1.id - o2.id;
                        }else {
                            return ids.contains(o1.id) ? 1 : -1;
                        }
                    }
                });

        if(AppUtil.isDebuggable(AppUtil.getAppContext())){
            for (LauncherTable.TargetInfo id : targets){
                sb = new StringBuilder();
                sb.append("id:").append(id);
            }
        }

        if(ids.size() < LauncherProviderUris.getProcessLimit(1) + 1) {
            for (int i = 0; i < LauncherProviderUris.getProcessLimit(1) + 1; i++) {
                if(!ids.contains(i)) {
                    sb = new StringBuilder();
                    sb.append("还未达到最大进程数量，开新进程，id:").append(i);
                    return i;
                }
            }
        }

        // targets holds only running ids, so after the sort this picks the nonzero slot with the
        // oldest activeTime. Slot 0 is never reused here, and 0 is returned only when every target
        // has id 0.
        for (LauncherTable.TargetInfo id : targets){
            if(id.id != 0) {
                sb = new StringBuilder();
                sb.append("达到最大进程数据，复用最早进程，id:").append(id.id);
                return id.id;
            }
        }
        sb = new StringBuilder();
        sb.append("getNextPreLaunchId=").append(0);

        return 0;
    }

    /**
     * Looks up the pid of main-pool slot id (type 1). Returns -1 when no processes are listed or
     * the slot has no live process.
     */
    public final int getProcessPid(int id) {

        Context context = org.brivirel.runtime.Runtime.getInstance().getContext();

        Map<String, Integer> ps = ProcessUtils.getAppProcesses(context);
        if(ps == null || ps.isEmpty()) return -1;

        Integer pid = ps.get(LaunchUtils.getProcessName(context, id, 1));
        if(pid != null) {
            return pid;
        }

        return -1;
    }

    /**
     * Holds the instance lock, as startOneStack does, so two calls cannot interleave their check
     * and update of the target fields.
     */
    public synchronized void startPreLaunch(Context context) {
        if(!enabled) return;

        ArrayList<Integer> activeId = LauncherTable.getActiveIds(context);
        List<Integer> ids = getRunningIds(activeId, 1);
        StringBuilder sb;
        if(ids != null && !ids.isEmpty()) {
            Collections.sort(ids);
        }

        sb = new StringBuilder();
        sb.append("activeId : ").append(activeId).append(" ids : ").append(ids);

        // Exactly one running slot always reserves and starts slot 1, even when mTargetId is
        // already set. Otherwise a slot is chosen only when none is reserved.
        if(ids != null && ids.size() == 1) {
            mTargetId = 1;
            launchPreLauncher(context, 1);
        } else if(mTargetId == NO_TARGET_ID) {
            int runningSize = ids == null ? 0 : ids.size();
            int nextPreLaunchId = getNextPreLaunchId(ids);
            sb = new StringBuilder();
            sb.append("getNextPreLaunchId : ").append(nextPreLaunchId);

            if(nextPreLaunchId >= 0 && nextPreLaunchId <= LauncherProviderUris.getProcessLimit(1)) {
                // When exactly getProcessLimit(1) slots run, any live process on the chosen slot
                // is killed before relaunch. getProcessPid returns -1 for a slot with no process,
                // and then nothing is killed.
                if(runningSize == LauncherProviderUris.getProcessLimit(1)) {
                    int pid = getProcessPid(nextPreLaunchId);
                    if(pid > -1) {
                        sb = new StringBuilder();
                        sb.append("killProcess id : ").append(nextPreLaunchId);
                        LogUtility.w(TAG, sb.toString());
                        android.os.Process.killProcess(pid);
                    }
                }

                mTargetId = nextPreLaunchId;
                launchPreLauncher(context, nextPreLaunchId);
            }

        }

        sb = new StringBuilder();
        sb.append("mTargetId : ").append(mTargetId);

    }

    public synchronized void startOneStack(Context context) {
        if(!enabled) return;

        ArrayList<Integer> activeId = LauncherTable.getOneStackActiveIds(context);
        List<Integer> ids = getRunningIds(activeId, 3);
        StringBuilder sb;
        if(ids != null && !ids.isEmpty()) {
            Collections.sort(ids);
        }

        sb = new StringBuilder();
        sb.append("activeId : ").append(activeId).append(" ids : ").append(ids);

        int runningSize = ids == null ? 0 : ids.size();
        if(mOneStackTargetId != NO_TARGET_ID) {
            sb = new StringBuilder();
            sb.append("alreay start mOneStackTargetId : ").append(mOneStackTargetId);
            return;
        }

        if(runningSize == 0) {
            mOneStackTargetId = ONE_STACK_ID_START;
            launchPreLauncher(context, ONE_STACK_ID_START);
        } else {
            // Takes the first slot from ONE_STACK_ID_START up to ONE_STACK_ID_START +
            // PROCESS_LIMIT - 1, that is 10 or 11, that is not already running.
            for(int i = ONE_STACK_ID_START; i < ONE_STACK_ID_START + PROCESS_LIMIT; i++) {
                if(!ids.contains(i)) {
                    mOneStackTargetId = i;
                    break;
                }
            }
            launchPreLauncher(context, mOneStackTargetId);
        }

        sb = new StringBuilder();
        sb.append("mOneStackTargetId : ").append(mOneStackTargetId);
    }

    /**
     * Replaces the reservation only when at least getProcessLimit(1) + 1 slots run, moving it to
     * the slot getNextPreLaunchId would reuse.
     */
    public void refreshTargetId() {
        LogUtility.w(TAG, "refreshTargetId:mTargetId="+ mTargetId);

        List<Integer> ids = getRunningIds(LauncherTable.getActiveIds(AppUtil.getAppContext()), 1);
        if(ids != null && ids.size() >= LauncherProviderUris.getProcessLimit(1) + 1) {
            mTargetId = getNextPreLaunchId(ids);

            LogUtility.w(TAG, "new mTargetId=" + mTargetId);
        }
    }

    /**
     * Starts nothing when preLauncherClient has no class name for id.
     */
    public void launchPreLauncher(Context context, int id){
        Intent intent = new Intent();
        String clsName = preLauncherClient.getClassName(id);
        if(clsName != null){
            intent.setClassName(context, clsName);

            preLauncherClient.launch(context, intent);
        }
    }
}
