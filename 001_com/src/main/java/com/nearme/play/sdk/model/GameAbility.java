/*
 * Models one game ability (name, always-open flag, auto-game flag, env ordinal, description, show
 * index) and round-trips it through a JSON string with short keys. fromJsonString and toJsonString
 * share the KEY_ constants, so renaming a key means strings already written can no longer be read.
 * diff merges another ability with the same name into this one in place. compareTo orders
 * abilities by show index, so sorting puts smaller indexes first.
 */
package com.nearme.play.sdk.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.game.common.env.Env;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAbility implements Comparable<GameAbility>{
    /**
     * JSON keys shared by fromJsonString and toJsonString; values written under them must keep
     * these exact spellings to be read back.
     */
    public static final String KEY_ALWAYS_OPEN = "alo";
    public static final String KEY_AUTO_GAME = "auto";
    public static final String KEY_NAME = "name";
    public static final String KEY_DESC = "desc";
    public static final String KEY_ENV = "env";
    public static final String KEY_INDEX = "index";
    /**
     *  Game ability name.
     */
    private String abilityName;
    /**
     * Whether the game ability is always open.
     */
    private boolean abilityAlwaysOpen;
    /**
     * Whether the game ability was set from auto game.
     */
    private boolean abilitySetFromAutoGame;
    /**
     * Game ability env, release by default.
     */
    private int abilityEnv = Env.RELEASE.ordinal();

    /**
     * Game ability desc
     */
    private String abilityDesc;

    /**
     * Game ability show index; abilities with a smaller index are ordered first.
     */
    private int abilityShowIndex = Integer.MAX_VALUE;

    /**
     * Env and show index keep the field defaults, the release env ordinal and Integer.MAX_VALUE.
     */
    public GameAbility(String abilityName, boolean abilityAlwaysOpen, boolean abilitySetFromAutoGame) {
        this.abilityName = abilityName;
        this.abilityAlwaysOpen = abilityAlwaysOpen;
        this.abilitySetFromAutoGame = abilitySetFromAutoGame;
    }

    public GameAbility(String abilityName, int abilityEnv) {
        this.abilityName = abilityName;
        this.abilityEnv = abilityEnv;
    }

    public GameAbility() {
    }

    /**
     * Returns null for a null or empty string and for text that is not a JSON object. Missing keys
     * fall back to the same defaults as the fields, so {"name":"x"} gives alo false, auto false,
     * desc "", env RELEASE ordinal and index Integer.MAX_VALUE.
     */
    @Nullable
    public static GameAbility fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        GameAbility ga = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String abilityName = jsonObject.optString(KEY_NAME, "");
            boolean abilityAlwaysOpen = jsonObject.optBoolean(KEY_ALWAYS_OPEN, false);
            boolean abilitySetFromAutoGame = jsonObject.optBoolean(KEY_AUTO_GAME, false);
            String desc = jsonObject.optString(KEY_DESC, "");
            int env = jsonObject.optInt(KEY_ENV, Env.RELEASE.ordinal());
            int index = jsonObject.optInt(KEY_INDEX, Integer.MAX_VALUE);
            ga = new GameAbility(abilityName, abilityAlwaysOpen, abilitySetFromAutoGame);
            ga.setAbilityEnv(env);
            ga.setAbilityDesc(desc);
            ga.setAbilityShowIndex(index);
            return ga;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ga;
    }

    /**
     * 用于合并
     * @return 合并的结果
     */
    public GameAbility diff(@NonNull GameAbility g) {
        // Only an ability with the same name is merged; otherwise this is returned unchanged. When
        // names match, this object is mutated and returned with g's always-open, env, auto-game
        // and description values, while name and show index keep their current values.
        if (!g.getAbilityName().equals(abilityName)) {
            return this;
        }

        if (abilityAlwaysOpen != g.getAbilityAlwaysOpen()) {
            this.abilityAlwaysOpen = g.getAbilityAlwaysOpen();
        }

        if (abilityEnv != g.getAbilityEnv()) {
            this.abilityEnv = g.getAbilityEnv();
        }

        if (abilitySetFromAutoGame != g.getAbilitySetFromAutoGame()) {
            this.abilitySetFromAutoGame = g.getAbilitySetFromAutoGame();
        }
        if (!TextUtils.equals(abilityDesc, g.getAbilityDesc())) {
            this.abilityDesc = g.getAbilityDesc();
        }
        return this;
    }

    /**
     * With org.json, putting a null value removes the key, so a null description or name is left
     * out and reads back through fromJsonString as an empty string.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_NAME, abilityName);
            object.put(KEY_ALWAYS_OPEN, abilityAlwaysOpen);
            object.put(KEY_AUTO_GAME, abilitySetFromAutoGame);
            object.put(KEY_ENV, abilityEnv);
            object.put(KEY_DESC, abilityDesc);
            object.put(KEY_INDEX, abilityShowIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public boolean getAbilityAlwaysOpen() {
        return abilityAlwaysOpen;
    }

    public String getAbilityDesc() {
        return abilityDesc;
    }

    public int getAbilityEnv() {
        return abilityEnv;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public boolean getAbilitySetFromAutoGame() {
        return abilitySetFromAutoGame;
    }

    public int getAbilityShowIndex() {
        return abilityShowIndex;
    }

    public void setAbilityAlwaysOpen(boolean abilityAlwaysOpen) {
        this.abilityAlwaysOpen = abilityAlwaysOpen;
    }

    public void setAbilityDesc(String abilityDesc) {
        this.abilityDesc = abilityDesc;
    }

    public void setAbilityEnv(int abilityEnv) {
        this.abilityEnv = abilityEnv;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilitySetFromAutoGame(boolean abilitySetFromAutoGame) {
        this.abilitySetFromAutoGame = abilitySetFromAutoGame;
    }

    public void setAbilityShowIndex(int abilityShowIndex) {
        this.abilityShowIndex = abilityShowIndex;
    }

    /**
     * Orders by show index, smallest first: index 3 against 5 gives 3 - 5 = -2, so 3 sorts first,
     * and abilities left at Integer.MAX_VALUE sort last. A null argument compares as equal.
     */
    @Override
    public int compareTo(GameAbility o) {
        if (o == null) {
            return 0;
        }
        return this.abilityShowIndex - o.abilityShowIndex;
    }
}
