/*
 * Builds one separator-delimited string of fields for statistic reports, with the separator fixed
 * at construction. Each append writes the separator first whenever the buffer already holds text
 * or an empty field has been recorded, then writes the value. String values go through
 * UrlEncodeUtils.encode, numbers are written with StringBuilder's decimal form, and another
 * builder's text is copied in as a single field. toString returns the joined text.
 */
package com.ixtavio.mobad.service.statistic;

import com.ixtavio.cmn.utils.UrlEncodeUtils;

/**
 * 埋点上报字符串构建辅助类
 */
public class BaseStatisticValueBuilder {
    private StringBuilder mStringBuilder;
    private String mSeparator;
    /**
     * Only appendNull sets this, and nothing clears it. It makes a leading empty field count, so
     * appendNull().append("b") gives separator + "b" instead of plain "b".
     */
    private boolean mHasField;

    public BaseStatisticValueBuilder(String separator) {
        mSeparator = separator;
        mStringBuilder = new StringBuilder();
    }

    /**
     * The other builder's text is copied without encoding and keeps its own separators. If that
     * builder is empty, this still adds a separator once this builder has a field, so an empty
     * field is left.
     */
    public BaseStatisticValueBuilder append(BaseStatisticValueBuilder builder) {
        if (mStringBuilder.length() > 0 || mHasField) {
            mStringBuilder.append(mSeparator);
        }
        mStringBuilder.append(builder.mStringBuilder);
        return this;
    }

    /**
     * Adds an empty field, so the call always takes up one field position, even when nothing has
     * been written yet. For example, append("a").appendNull().append("b") gives "a", sep, sep, "b",
     * with an empty middle field.
     */
    public BaseStatisticValueBuilder appendNull() {
        if (mStringBuilder.length() > 0 || mHasField) {
            mStringBuilder.append(mSeparator);
        }
        mHasField = true;
        return this;
    }

    @Override
    public String toString() {
        return mStringBuilder.toString();
    }

    public BaseStatisticValueBuilder append(String str) {
        if (mStringBuilder.length() > 0 || mHasField) {
            mStringBuilder.append(mSeparator);
        }
        // Only String fields are encoded. For example, the float 1.5f is written as "1.5".
        mStringBuilder.append(UrlEncodeUtils.encode(str));
        return this;
    }

    public BaseStatisticValueBuilder append(int num) {
        if (mStringBuilder.length() > 0 || mHasField) {
            mStringBuilder.append(mSeparator);
        }
        mStringBuilder.append(num);
        return this;
    }

    public BaseStatisticValueBuilder append(float num) {
        if (mStringBuilder.length() > 0 || mHasField) {
            mStringBuilder.append(mSeparator);
        }
        mStringBuilder.append(num);
        return this;
    }
}
