/*
 * Defines integer ad states and builds two state controllers from them, one for loading and one
 * for showing, each starting at INIT_STATE and tagged by role.
 */
package com.ixtavio.mobad.statead;

public class AdState {
    public static final int INIT_STATE = 0;
    public static final int LOADING_STATE = 1;
    public static final int LOADED_STATE = 2;
    public static final int SHOWING_STATE = 3;
    public static final int SHOWED_STATE = 4;
    public static final int DESTROY_STATE = 5;
    public static final int TIME_OUT_STATE = 6;

    //广告拉取状态
    public static final SyncStateController createLoadState(){
        // Each addChange names a source state and then the states listed after it. DESTROY_STATE
        // has no entry of its own, and TIME_OUT_STATE lists only LOADING and DESTROY.
        return new SyncStateController.Builder(INIT_STATE)
                .setTag("load")
                .addChange(INIT_STATE, LOADING_STATE, DESTROY_STATE)
                .addChange(TIME_OUT_STATE, LOADING_STATE, DESTROY_STATE)
                .addChange(LOADING_STATE, LOADED_STATE, DESTROY_STATE, INIT_STATE, TIME_OUT_STATE)
                .addChange(LOADED_STATE, LOADING_STATE, DESTROY_STATE, INIT_STATE)
                .build();
    }

    //广告展示状态
    public static final SyncStateController createShowState(){
        // Same entries as the load controller, plus LOADED to SHOWING, SHOWING to SHOWED or
        // DESTROY, and SHOWED back to INIT, LOADING or DESTROY.
        return new SyncStateController.Builder(INIT_STATE)
                .setTag("show")
                .addChange(INIT_STATE, LOADING_STATE, DESTROY_STATE)
                .addChange(TIME_OUT_STATE, LOADING_STATE, DESTROY_STATE)
                .addChange(LOADING_STATE, LOADED_STATE, DESTROY_STATE, INIT_STATE, TIME_OUT_STATE)
                .addChange(LOADED_STATE, LOADING_STATE, SHOWING_STATE, DESTROY_STATE, INIT_STATE)
                .addChange(SHOWING_STATE, SHOWED_STATE, DESTROY_STATE)
                .addChange(SHOWED_STATE, INIT_STATE, LOADING_STATE, DESTROY_STATE)
                .build();
    }
}
