/*
 * Reflection helpers that read fields, call methods and build objects by class name, each calling
 * setAccessible first so private members can be reached. Every method wraps the lookup and the
 * call in one try block, logs any failure through AcNetRequestLogUtil.e and returns null, so a
 * null result can mean either a failure or a genuine null value. Classes are found with
 * Class.forName, or through the given Context's class loader in the overloads that take one. Only
 * members declared directly on the named class are found, never inherited ones.
 */
package com.oplus.account.netrequest.utils;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射公用类
 *
 * 特别提醒：
 * 1、该工具类的所有方法，都是大范围应用使用的；因此在调用到该工具的方法的时候，注意上下文判断，不要无缘无故的就调用反射的方法
 * 2、在使用该工具类的方法的时候，一定要将反射出来的对象进行判空，从而一定的进行容错处理，防止应用crash；
 */
public class AcReflectUtil {

    /**
     * Tag passed to every error log written by this class.
     */
    private static final String TAG = "AcIntercept.Reflect";

    private AcReflectUtil() {
    }

    /**
     * Looks up the field by name on the runtime class of obj; a null obj throws inside the try and
     * yields null. A field declared only on a superclass is not found and also yields null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        Object fieldValue;
        try {
            Class<?> mClazz = Class.forName(obj.getClass().getName());
            Field mField = mClazz.getDeclaredField(fieldName);
            mField.setAccessible(true);
            fieldValue = mField.get(obj);
        } catch (Exception e) {
            fieldValue = null;
            AcNetRequestLogUtil.e(TAG, "getFieldValue exception "
                    + e.getMessage() + ", obj:" + obj + ", fieldName:" + fieldName);
        }
        return fieldValue;
    }

    /**
     * Passes null as the receiver because the field is expected to be static; an instance field
     * makes get throw, and the result is null.
     */
    public static Object getStaticFieldValue(String className, String fieldName) {
        Object fieldValue;
        try {
            Class<?> mClazz = Class.forName(className);
            Field mField = mClazz.getDeclaredField(fieldName);
            mField.setAccessible(true);
            fieldValue = mField.get(null);
        } catch (Exception e) {
            fieldValue = null;
            AcNetRequestLogUtil.e(TAG, "getStaticFieldValue exception "
                    + e.getMessage() + ""  + className + ", fieldName:" + fieldName);
        }
        return fieldValue;
    }

    /**
     * parameterTypes must match the declared signature exactly, e.g. a method taking int needs
     * int.class, not Integer.class; invoke then unboxes values. An exception thrown by the target
     * method arrives wrapped in InvocationTargetException and is caught, so it also comes back as
     * null.
     */
    public static Object invokeMethod(Object obj,
                                      String methodName,
                                      Class[] parameterTypes,
                                      Object[] values) {
        Object returnValue;
        try {
            Class<?> mClazz = Class.forName(obj.getClass().getName());
            Method mMethod = mClazz.getDeclaredMethod(methodName, parameterTypes);
            mMethod.setAccessible(true);
            returnValue = mMethod.invoke(obj, values);
        } catch (Exception e) {
            returnValue = null;
            AcNetRequestLogUtil.e(TAG, "invokeMethod exception "
                    + e.getMessage() + ","
                    + "obj:" + obj
                    + "methodName:" + methodName
                    + "paramTypes:" + parameterTypes
                    + ", params:" + values);
        }
        return returnValue;
    }

    /**
     * Static counterpart of invokeMethod: the class is resolved by name and the method is called
     * with a null receiver.
     */
    public static Object invokeStaticMethod(String className,
                                      String methodName,
                                      Class[] parameterTypes,
                                      Object[] values) {
        Object returnValue;
        try {
            Class<?> mClazz = Class.forName(className);
            Method mMethod = mClazz.getDeclaredMethod(methodName, parameterTypes);
            mMethod.setAccessible(true);
            returnValue = mMethod.invoke(null, values);
        } catch (Exception e) {
            returnValue = null;
            AcNetRequestLogUtil.e(TAG, "invokeStaticMethod1 exception "
                    + e.getMessage() + ""
                    + className
                    + "methodName:" + methodName
                    + "paramTypes:" + parameterTypes
                    + ", params:" + values);
        }
        return returnValue;
    }

    /**
     * Calls the constructor that matches parameterTypes exactly and returns the new object, or
     * null if the class lookup, constructor lookup or call fails.
     */
    public static Object newInstance(String className,
                                     Class[] parameterTypes,
                                     Object[] values) {
        Object returnValue;
        try {
            Class<?> mClazz = Class.forName(className);
            Constructor<?> mConstructor =
                    mClazz.getDeclaredConstructor(parameterTypes);
            mConstructor.setAccessible(true);
            returnValue =  mConstructor.newInstance(values);
        } catch (Exception e) {
            AcNetRequestLogUtil.e(TAG, "newInstance exception "
                    + e.getMessage() + ""
                    + className + " paraTypes:" + parameterTypes + ", params:" + values);
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Builds a throwaway instance with the given constructor and reads one field from it; the
     * object is not returned, so only the field value outlives the call.
     */
    public static Object getFieldValue(String className,
                                       Class[] parameterTypes,
                                       Object[] values,
                                       String fieldName) {
        Object fieldValue;
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> mConstructor = clazz.getDeclaredConstructor(parameterTypes);
            mConstructor.setAccessible(true);
            Object obj = mConstructor.newInstance(values);
            Field mField = clazz.getDeclaredField(fieldName);
            mField.setAccessible(true);
            fieldValue = mField.get(obj);
        } catch (Exception e) {
            fieldValue = null;
            AcNetRequestLogUtil.e(TAG, "getFieldValue2 exception "
                    + e.getMessage() + ""
                    + className + "paraTypes:" + parameterTypes + "params:" + values
                    + ", fieldName:" + fieldName);
        }
        return fieldValue;
    }

    /**
     * Resolves the class through the context's class loader instead of Class.forName, so it can
     * reach any class that loader can see.
     */
    public static Object getStaticFieldValue(Context context,
                                             String className,
                                             String fieldName) {
        Object fieldValue;
        // This runs outside the try, so a null context throws instead of returning null.
        ClassLoader classLoader = context.getClassLoader();
        try {
            Class<?> mClazz = classLoader.loadClass(className);
            Field mField = mClazz.getDeclaredField(fieldName);
            mField.setAccessible(true);
            fieldValue = mField.get(null);
        } catch (Exception e) {
            fieldValue = null;
            AcNetRequestLogUtil.e(TAG, "getStaticFieldValue2 exception "
                    + e.getMessage() + ""
                    + className + ", fieldName:" + fieldName);
        }
        return fieldValue;
    }

    /**
     * Combines newInstance and invokeMethod: it constructs a fresh object with the first
     * signature, then calls methodName on it with the second; a failure in either step gives null.
     */
    public static Object invokeMethod(String className,
                                      Class[] parameterTypes,
                                      Object[] values,
                                      String methodName,
                                      Class[] methodParamsTypes,
                                      Object[] methodParam) {
        Object returnValue;
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> mConstructor = clazz.getDeclaredConstructor(parameterTypes);
            mConstructor.setAccessible(true);
            Object obj = mConstructor.newInstance(values);
            Method mMethod = clazz.getDeclaredMethod(methodName, methodParamsTypes);
            mMethod.setAccessible(true);
            returnValue = mMethod.invoke(obj, methodParam);
        } catch (Exception e) {
            returnValue = null;
            AcNetRequestLogUtil.e(TAG, "invokeMethod2 exception "
                    + e.getMessage() + ""
                    + className + " paraTypes:" + parameterTypes + ", params:" + values
                    + ", methodName:" + methodName + ", methodParamsTypes:" + methodParamsTypes + ", methodParam: " + methodParam);
        }
        return returnValue;
    }

    /**
     * Same as invokeStaticMethod(String, ...), but the class is loaded through the context's class
     * loader.
     */
    public static Object invokeStaticMethod(Context context,
                                            String className,
                                            String methodName,
                                            Class[] parameterTypes,
                                            Object[] values) {
        Object returnValue;
        // Also outside the try, so the context must not be null.
        ClassLoader classLoader = context.getClassLoader();
        try {
            Class<?> mClazz = classLoader.loadClass(className);
            Method mMethod = mClazz.getDeclaredMethod(methodName, parameterTypes);
            mMethod.setAccessible(true);
            returnValue = mMethod.invoke(null, values);
        } catch (Exception e) {
            returnValue = null;
            AcNetRequestLogUtil.e(TAG, "invokeStaticMethod2 exception "
                    + e.getMessage() + ""
                    + className
                    + "methodName:" + methodName
                    + "paramTypes:" + parameterTypes
                    + ", params:" + values);
        }
        return returnValue;
    }

}
