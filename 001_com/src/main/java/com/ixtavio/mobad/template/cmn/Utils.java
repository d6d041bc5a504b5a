package com.ixtavio.mobad.template.cmn;

import com.ixtavio.cmn.an.logan.LogTool;

import java.lang.reflect.Field;

/**
 * Helpers of the template views.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Sets a field declared by the object's class or one of its super classes (e.g. a framework
     * view's private flag); false when there is none or it can't be set.
     */
    public static boolean setDeclaredFieldValue(Object target, String fieldName, Object value) {
        if (target == null || fieldName == null) {
            return false;
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                LogTool.w(TAG, "setDeclaredFieldValue " + fieldName, e);
                return false;
            }
        }
        return false;
    }
}
