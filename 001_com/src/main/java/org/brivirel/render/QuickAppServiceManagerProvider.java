/*
 * Declares a service contract, registered under NAME, for reading and changing a follow relation,
 * with FOLLOW, UNFOLLOW and UNBOUND as status codes. Most operations come both as a void call and
 * as a Sync variant returning boolean, and two Sync calls take an explicit package.
 */
package org.brivirel.render;

public interface QuickAppServiceManagerProvider {
    String NAME = "quick_app_service";

    /**
     * 已关注
     */
    int FOLLOW = 1;

    /**
     * 未关注
     */
    int UNFOLLOW = 2;

    /**
     * 未绑定
     */
    int UNBOUND = 3;

    void requestRelations(int action);

    void requestFollow();

    void requestUnFollow();

    /**
     * 查询关注关系
     */
    boolean requestRelationsSync();

    /**
     * 按包名查询关注关系
     */
    boolean requestRelationsByPkgSync(String pkg, long number);

    /**
     * 发送关注
     */
    boolean requestFollowSync();

    /**
     * 发送取关
     */
    boolean requestUnFollowSync();

    int showInDisplaySync(String pkgName);

    /**
     * 按包名发送关注
     */
    boolean requestFollowByPkgSync(String pkg, long vc);

}
