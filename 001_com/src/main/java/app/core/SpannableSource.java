package app.core;

import android.text.Spannable;

/**
 * 创建了 Spannable 的数据源
 */
public interface SpannableSource {

    /**
     * Value used to mean an invalid or unset value.
     */
    int INVALID_VALUE = -1;

    /**
     * 创建富文本
     *
     * @return 富文本
     */
    Spannable createSpannable();

    /**
     * 释放资源
     */
    void release();
}
