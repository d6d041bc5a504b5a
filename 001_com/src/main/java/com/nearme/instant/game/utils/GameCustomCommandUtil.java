/*
 * Collects the results of one custom command in a Bundle and hands that Bundle back through JNI
 * together with the identifier given at construction. Each pushResult overload appends one value
 * at the next index. The value goes under the index written as a decimal string, a type tag goes
 * under "type" plus the index, and "argc" is then raised by one. Callers push values in order and
 * finish with success or failure. Both completion calls pass the same Bundle, so values pushed
 * before a failure are sent as well.
 */
package com.nearme.instant.game.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.nearme.instant.game.InstantGameHandle;
import com.nearme.instant.game.JNI;

public class GameCustomCommandUtil implements InstantGameHandle.GameCustomCommandHandle {
    /**
     * Handed back unchanged with every completion call.
     */
    private int mIdentifier;
    /**
     * Created once per instance and never cleared here, so reusing an instance would keep earlier
     * values and the earlier argc.
     */
    private Bundle mBundle;

    public GameCustomCommandUtil(int identifier) {
        mIdentifier = identifier;
        mBundle = new Bundle();
    }

    @Override
    public void failure(String extraData) {
        // Completes with the success flag false and extraData as the detail; success sends null in
        // that slot instead.
        JNI.onCallCustomCommandComplete(mBundle, mIdentifier, false, extraData);
    }

    @Override
    public void pushResult(@NonNull String resultString) {
        // argc reads as 0 when absent, so the first push stores its value under "0" and its tag
        // under "type0" and sets argc to 1; the next push uses "1" and "type1".
        int argc = mBundle.getInt("argc", 0);
        mBundle.putString(argc + "", resultString);
        mBundle.putString("type" + argc, "string");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResultNull() {
        // Only the tag is written and nothing is stored under the index key, but the index is
        // still consumed so later values keep their positions.
        int argc = mBundle.getInt("argc", 0);
        mBundle.putString("type" + argc, "null");
        mBundle.putInt("argc", argc + 1);
    }
    
    @Override
    public void success() {
        JNI.onCallCustomCommandComplete(mBundle, mIdentifier, true, null);
    }

    @Override
    public void pushResult(@NonNull boolean resultBool) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putBoolean(argc + "", resultBool);
        mBundle.putString("type" + argc, "boolean");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull long resultLong) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putLong(argc + "", resultLong);
        mBundle.putString("type" + argc, "long");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull double resultDouble) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putDouble(argc + "", resultDouble);
        mBundle.putString("type" + argc, "double");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull byte[] resultUint8Array) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putByteArray(argc + "", resultUint8Array);
        // The tag string is the only record of the slot's type in the Bundle; this overload tags
        // byte arrays as "Int8Array".
        mBundle.putString("type" + argc, "Int8Array");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull short[] resultInt16Array) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putShortArray(argc + "", resultInt16Array);
        mBundle.putString("type" + argc, "Int16Array");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull int[] resultInt32Array) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putIntArray(argc + "", resultInt32Array);
        mBundle.putString("type" + argc, "Int32Array");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull float[] resultFloat32Array) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putFloatArray(argc + "", resultFloat32Array);
        mBundle.putString("type" + argc, "Float32Array");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull double[] resultFloat64Array) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putDoubleArray(argc + "", resultFloat64Array);
        mBundle.putString("type" + argc, "Float64Array");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(String[] resultStringArray) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putStringArray(argc + "", resultStringArray);
        // String and boolean arrays get bracketed tags, while the numeric arrays get typed-array
        // names.
        mBundle.putString("type" + argc, "[string]");
        mBundle.putInt("argc", argc + 1);
    }

    @Override
    public void pushResult(@NonNull boolean[] resultBooleanArray) {
        int argc = mBundle.getInt("argc", 0);
        mBundle.putBooleanArray(argc + "", resultBooleanArray);
        mBundle.putString("type" + argc, "[boolean]");
        mBundle.putInt("argc", argc + 1);
    }

}
