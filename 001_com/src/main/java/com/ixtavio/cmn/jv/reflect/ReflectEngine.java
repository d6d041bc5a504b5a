/*
 * Wraps one Class and exposes reflection lookups, field access, invocation and instantiation that
 * log failures through LogTool and return null instead of throwing. When mClass is null, every
 * method returns null or does nothing. Callers first look up a Field, Method or Constructor here,
 * then pass it to getFieldValue, setFieldValue, invokeMethod or newInstance. Because null means
 * both "not found" and "failed", callers must null-check each result before the next call.
 */
package com.ixtavio.cmn.jv.reflect;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectEngine
{
	private static final String TAG = "ReflectEngine";
    /**
     * Stays null when the string constructor gets a null or empty name or the class can't be
     * loaded, and every method checks it first.
     */
    private Class<?> mClass;

    public ReflectEngine(Class<?> aClass)
    {
        mClass = aClass;
    }
    
    /**
     * Class.forName loads and initializes the named class, so its static initializers run here. A
     * ClassNotFoundException is logged and leaves mClass null.
     */
    public ReflectEngine(String aClassName)
    {
        try
        {
            if(!StringTool.isNullOrEmpty(aClassName))
            {
            	mClass = Class.forName(aClassName);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "ReflectEngine", e);
        }
    }

    /**
     * Matches only public constructors of this exact class whose parameter types equal the given
     * ones, so a constructor taking int is not found when Integer.class is passed.
     */
    public Constructor<?> getConstructor(Class<?>... aParameterTypes)
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getConstructor(aParameterTypes);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getConstructor", e);
        }
        return null;
    }

    public Constructor<?>[] getConstructors()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getConstructors();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getConstructors", e);
        }
        return null;
    }

    /**
     * The Declare variants also find private and protected members, but only those declared in
     * this class and not those of superclasses.
     */
    public Constructor<?> getDeclareConstructor(Class<?>... aParameterTypes)
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getDeclaredConstructor(aParameterTypes);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getDeclareConstructor", e);
        }
        return null;
    }

    public Constructor<?>[] getDeclareConstructors()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getDeclaredConstructors();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getDeclareConstructors", e);
        }
        return null;
    }

    /**
     * A null or empty name returns null without a lookup. NoSuchFieldException is logged and also
     * yields null.
     */
    public Field getDeclareField(String aFieldName)
    {
        try
        {
            if((mClass != null) && (!StringTool.isNullOrEmpty(aFieldName)))
            {
                return mClass.getDeclaredField(aFieldName);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getDeclareField", e);
        }
        return null;
    }

    public Field[] getDeclareFields()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getDeclaredFields();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getDeclareFields", e);
        }
        return null;
    }

    /**
     * Parameter types must match exactly. For example, getDeclareMethod("foo", int.class) finds
     * foo(int) but not foo(Integer).
     */
    public Method getDeclareMethod(String aMethodName, Class<?>... aParameterTypes)
    {
        try
        {
            if((mClass!= null) && (!StringTool.isNullOrEmpty(aMethodName)))
            {
                return mClass.getDeclaredMethod(aMethodName, aParameterTypes);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getDeclareMethod", e);
        }
        return null;
    }

    public Method[] getDeclareMethods()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getDeclaredMethods();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getDeclareMethods", e);
        }
        return null;
    }

    /**
     * Unlike getDeclareField, this finds public fields only, including those inherited from
     * superclasses and interfaces.
     */
    public Field getField(String aFieldName)
    {
        try
        {
            if((mClass != null) && (!StringTool.isNullOrEmpty(aFieldName)))
            {
                return mClass.getField(aFieldName);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getField", e);
        }

        return null;
    }

    /**
     * A null target returns null without reading, so this reads values only from an instance. A
     * field whose value is null gives the same result as a failure.
     */
    public Object getFieldValue(Field aField, Object aObject)
    {
        try
        {
            if((mClass != null) && (aField != null))
            {
                if(aObject != null)
                {
                    aField.setAccessible(true); // 为实现类的访问修饰符设置可有权限 如：public private等访问过类的访问修饰符进行强制获取
                    return aField.get(aObject);
                }
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getFieldValue", e);
        }
        return null;
    }

    public Field[] getFields()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getFields();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getFields", e);
        }

        return null;
    }

    public Class<?>[] getInterfaces()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getInterfaces();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getInterfaces", e);
        }
        return null;
    }

    public Method getMethod(String aMethodName, Class<?>... aParameterTypes)
    {
        try
        {
            if((mClass != null) && (!StringTool.isNullOrEmpty(aMethodName)))
            {
                return mClass.getMethod(aMethodName, aParameterTypes);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getMethod", e);
        }
        return null;
    }

    public Method[] getMethods()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getMethods();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getMethods", e);
        }
        return null;
    }

    public Package getPackage()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getPackage();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getPackage", e);
        }
        return null;
    }

    public Class<?> getSuperClass()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.getSuperclass();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "getSuperClass", e);
        }
        return null;
    }

    /**
     * The target must be non-null, as with getFieldValue. An exception thrown by the invoked
     * method arrives wrapped in InvocationTargetException, is logged, and gives null. A void
     * method also returns null.
     */
    public Object invokeMethod(Method aMethod, Object aObject, Object... aArgs)
    {
        try
        {
            if((mClass != null) && (aMethod != null))
            {
                if(aObject != null)
                {
                    aMethod.setAccessible(true);
                    return aMethod.invoke(aObject, aArgs);
                }
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "invokeMethod", e);
        }
        return null;
    }

    /**
     * Needs an accessible no-argument constructor. Otherwise the exception is logged and null is
     * returned.
     */
    public Object newInstance()
    {
        try
        {
            if(mClass != null)
            {
                return mClass.newInstance();
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "newInstance", e);
        }
        return null;
    }

    /**
     * mClass is only a guard, and the constructor is used as given. Unlike the field and method
     * helpers, this does not call setAccessible, so a non-public constructor from
     * getDeclareConstructor throws IllegalAccessException, which is logged and gives null. A null
     * constructor raises NullPointerException, which is caught the same way.
     */
    public Object newInstance(Constructor aConstructor, Object... aArgs)
    {
        try
        {
            if(mClass != null)
            {
                return aConstructor.newInstance(aArgs);
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "newInstance", e);
        }
        return null;
    }

    /**
     * Gives the caller no sign of success. A value of the wrong type raises
     * IllegalArgumentException, which is only logged.
     */
    public void setFieldValue(Field aField, Object aObject, Object aValue)
    {
        try
        {
            if ((mClass != null) && (aField != null))
            {
                if(aObject != null)
                {
                    aField.setAccessible(true);
                    aField.set(aObject,aValue);
                }
            }
        }
        catch(Exception e)
        {
        	LogTool.w(TAG, "setFieldValue", e);
        }
    }

    /**
     * Returns the wrapped class, or null when loading failed.
     */
    public Class<?> getmClass()
    {
        return mClass;
    }

}
