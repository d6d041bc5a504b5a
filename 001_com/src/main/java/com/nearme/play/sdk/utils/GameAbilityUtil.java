/*
 * Stores GameAbility records as JSON strings in the "DevUtil" shared preferences, each under
 * "ability_" plus its ability name. getAbility reads one by the string resource naming it,
 * getAbilityData collects every parseable record, and setAbilityData writes new records and merges
 * each into any record already stored.
 */
package com.nearme.play.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.nearme.play.sdk.model.GameAbility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GameAbilityUtil {
    private static final String PREF_FILE = "DevUtil";
    private static final String KEY_ABILITY_PREF = "ability_";
    /***
     * 读取能力项值
     *
     * @param abilityName 能力项名称的字符串资源
     */
    @Nullable
    public static GameAbility getAbility(@NonNull Context context, @StringRes int abilityName) {
        GameAbility ret = null;
        // The resource's text is the ability name, so it must match the getAbilityName() value
        // that setAbilityData stored under.
        String nameString = context.getResources().getString(abilityName);
        String json = context.getSharedPreferences(PREF_FILE, Context.MODE_MULTI_PROCESS)
                .getString(KEY_ABILITY_PREF + nameString, "");
        if (!TextUtils.isEmpty(json)) {
            ret = GameAbility.fromJsonString(json);
        }
        return ret;
    }
    public static List<GameAbility> getAbilityData(@NonNull Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_MULTI_PROCESS);
        Set<String> sets = sharedPreferences.getAll().keySet();
        List<GameAbility> list = new ArrayList<>();

        for (String key: sets) {
            // Other keys in the same file are ignored, and entries whose JSON does not parse are
            // dropped.
            if (key.startsWith(KEY_ABILITY_PREF)) {
                String json = sharedPreferences.getString(key, "");
                if (!TextUtils.isEmpty(json)) {
                    GameAbility ability = GameAbility.fromJsonString(json);

                    if (ability != null) {
                        list.add(ability);
                    }
                }
            }
        }
        return list;
    }

    /***
     * 保存能力项，已存在的能力项与新值合并
     *
     * @param abilityDatas abilityDatas
     */
    public static void setAbilityData(@NonNull Context context,@NonNull List<GameAbility> abilityDatas) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (GameAbility ability : abilityDatas) {
            String key = KEY_ABILITY_PREF + ability.getAbilityName();
            // Reads come from the stored file, not the pending editor, so when the list holds two
            // abilities with the same name both merge against the old stored value and the later
            // put wins.
            String json = sharedPreferences.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                GameAbility oldAbility = GameAbility.fromJsonString(json);
                // A stored value that cannot be parsed is left untouched and the new ability is
                // not written.
                if (oldAbility != null) {
                    // 合并新旧能力项
                    oldAbility.diff(ability);
                    editor.putString(key, oldAbility.toJsonString());
                }
            } else {
                editor.putString(key, ability.toJsonString());
            }
        }
        // apply writes asynchronously and reports no error to the caller.
        editor.apply();
    }
}
