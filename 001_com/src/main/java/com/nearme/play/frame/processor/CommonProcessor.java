/*
 * Matches calls by exact name against a fixed list of nine method names and answers them. Only
 * has_shortcut_installed returns a result: a success code with the text "false". Each other listed
 * name breaks out of the switch to the base class's not-supported reply.
 */
package com.nearme.play.frame.processor;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;

import java.util.ArrayList;

public class CommonProcessor extends MethodProcessor {

    private static final String METHOD_INSTALL_SHORTCUT = "install_shortcut";
    private static final String METHOD_NAVIGATE_TO_MINI_GAME = "navigate_to_minigame";
    private static final String METHOD_HAS_SHORTCUT = "has_shortcut_installed";

    private static final String METHOD_STAT_CP_GAME_LOAD = "stat_cp_game_load";

    private static final String METHOD_CP_FUNCTION_TEST = "cp_function_test";
    private static final String METHOD_REPORT_CP_SCENE = "report_cp_scene";

    private static final String METHOD_REMOVE_CLOUD = "removeUserCloudStorage";
    private static final String METHOD_SET_CLOUD = "setUserCloudStorage";
    private static final String METHOD_GET_CLOUD = "getUserCloudStorage";

    /**
     * Filled once by the constructor. match does a linear contains over it, so a name must be
     * added here before its switch case can be reached. Calling fillMethodList again appends
     * duplicates, which leaves match unchanged.
     */
    private ArrayList<String> mMethodList = new ArrayList<>();


    public CommonProcessor(Context context, CardCommunicator communicator) {
        super(context, communicator);
        fillMethodList();
    }

    public void fillMethodList() {
        mMethodList.add(METHOD_INSTALL_SHORTCUT);
        mMethodList.add(METHOD_NAVIGATE_TO_MINI_GAME);
        mMethodList.add(METHOD_HAS_SHORTCUT);

        mMethodList.add(METHOD_STAT_CP_GAME_LOAD);

        mMethodList.add(METHOD_CP_FUNCTION_TEST);
        mMethodList.add(METHOD_REPORT_CP_SCENE);

        mMethodList.add(METHOD_REMOVE_CLOUD);
        mMethodList.add(METHOD_SET_CLOUD);
        mMethodList.add(METHOD_GET_CLOUD);

    }

    @Override
    public boolean match(String pkgName) {
        return !TextUtils.isEmpty(pkgName) && mMethodList.contains(pkgName);
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String name, String args) {
        switch (name){
            // Returns early so this success result is the only reply. Without the return,
            // handleNotSupported would send a second, error result on the same handle.
            case METHOD_HAS_SHORTCUT:
                // 这里是模拟的假数据
                handle.onResult(MethodProcessor.CODE_SUCCESS,"false");
                return;

            case METHOD_INSTALL_SHORTCUT:
                break;
            case METHOD_NAVIGATE_TO_MINI_GAME:
                break;
            case METHOD_CP_FUNCTION_TEST:
                break;
            case METHOD_STAT_CP_GAME_LOAD:
                break;
            case METHOD_REMOVE_CLOUD:
                break;
            case METHOD_SET_CLOUD:
                break;
            case METHOD_GET_CLOUD:
                break;
            case METHOD_REPORT_CP_SCENE:
                break;
        }
        // Reached by every listed name except has_shortcut_installed.
        handleNotSupported(handle,name);
    }
}
