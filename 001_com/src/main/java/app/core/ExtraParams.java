/*
 * Typed accessors over a request parameter map whose values live under short string keys. Each
 * getter reads through getInt or get and returns a fixed default when the key is absent, which
 * those calls signal with NotContainsKeyException. Each setter stores through set and casts what
 * set returns back to ExtraParams, so the cast holds only while set returns an ExtraParams. The
 * flag is kept as the number 1 or 0 and not as a boolean.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class ExtraParams extends AdRequestParams {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_SIX = 6;
    public static final int VALUE_SEVEN = 7;

    public static final String KEY_TYPE = "dtp";
    public static final String KEY_SUBJECT = "dsp";
    public static final String KEY_FLAG = "dada";
    public static final String KEY_COUNT = "dmc";

    /**
     * 构造函数
     *
     * @param params 请求参数
     */
    public ExtraParams(Map<String, Object> params) {
        super(params);
    }

    /**
     * 创建参数
     *
     * @param params 请求参数
     * @return 参数
     */
    public static ExtraParams create2(Map<String, Object> params) {
        return new ExtraParams(params);
    }

    /**
     * 获取标志，未设置时为 true
     * @return 标志
     */
    public boolean isFlag() {
        try {
            // Only a stored 1 reads as true, so a stored 0 or any other number reads as false,
            // while a missing key reads as true.
            return 1 == getInt(KEY_FLAG);
        } catch (NotContainsKeyException e) {
            return true;
        }
    }
    /**
     * 获取数量，未设置时为 2
     * @return 数量
     */
    public int getCount() {
        try {
            // A missing key gives 2, not 0, so callers cannot tell an explicit 2 from an unset
            // count.
            return getInt(KEY_COUNT);
        } catch (NotContainsKeyException e) {
            return 2;
        }
    }
    /**
     * 获取类型，未设置时为 -1
     * @return 类型
     */
    public int getType() {
        try {
            // -1 marks an unset type, so setType(-1) reads back the same as never setting it.
            return getInt(KEY_TYPE);
        } catch (NotContainsKeyException e) {
            return -1;
        }
    }

    /**
     * 获取主题，未设置时为空字符串
     * @return 主题
     */
    public String getSubject() {
        try {
            // The stored value is cast to String, so a non-String value under this key makes the
            // cast fail instead of falling back to the default.
            return (String) get(KEY_SUBJECT);
        } catch (NotContainsKeyException e) {
            return "";
        }
    }
    /**
     * 设置标志
     *
     * @param flag 标志
     * @return 请求参数
     */
    public ExtraParams setFlag(boolean flag) {
        // Stores 1 for true and 0 for false, matching the 1 == check in isFlag.
        return (ExtraParams) set(KEY_FLAG, flag ? 1 : 0);
    }

    public ExtraParams setCount(int count) {
        return (ExtraParams) set(KEY_COUNT, count);
    }
    /**
     * 设置类型
     *
     * @param type 类型
     * @return 请求参数
     */
    public ExtraParams setType(int type) {
        return (ExtraParams) set(KEY_TYPE, type);
    }
    public ExtraParams setSubject(String subject) {
        return (ExtraParams) set(KEY_SUBJECT, subject);
    }
}
