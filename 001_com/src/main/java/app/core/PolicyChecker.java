package app.core;

/**
 * Whether an app stands on one of the jump-control config's named package lists (for example
 * "app_jump_quick_app_black_list").
 */
public class PolicyChecker {

    public static boolean isInList(AdPosInfo info, String listName) {
        if (info == null || info.getPkgName() == null) {
            return false;
        }
        String list = LaunchPermissionChecker.getJumpControlConfig().optString(listName, "");
        return LaunchPermissionChecker.matchesList(list, info.getPkgName());
    }
}
