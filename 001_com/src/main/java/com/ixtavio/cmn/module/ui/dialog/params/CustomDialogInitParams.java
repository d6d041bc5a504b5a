/*
 * Immutable set of three dialog start-up options, made through the nested Builder: chained setters
 * fill the Builder's fields, and build() passes the Builder to the constructor, which copies each
 * value into a final field. Options left unset keep the Builder defaults, which are theme 0 and
 * both cancel flags false.
 */
package com.ixtavio.cmn.module.ui.dialog.params;

/**
 * 弹框初始化参数实体类
 */
public class CustomDialogInitParams {

    /** 默认"0"，即使用原生 Dialog 默认主题 */
    public static final int DEFAULT_THEME_ID = 0;

    /**
     * 样式主题 ID 
     * 默认"0",即使用原生Dialog默认主题；
     * 若无特殊要求，仅传0即可
     *
     */
    public final int themeId;

    /**
     * 是否可被用户取消
     */
    public final boolean cancelable;

    /**
     * 是否可被外部点击取消
     */
    public final boolean canceledOnTouchOutside;


    /**
     * 初始化参数实体类构造方法入口
     */
    public CustomDialogInitParams(Builder builder) {
        // Copies field by field, so later setter calls on the same Builder do not change a params
        // object that was already built.
        this.themeId = builder.themeId;
        this.cancelable = builder.cancelable;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }


    /**
     * 弹框初始化参数实体类的辅助内部实体类
     */
    public static class Builder {

        private int themeId = DEFAULT_THEME_ID;

        /**
         * 默认"false"，不可被用户取消
         */
        private boolean cancelable;

        /**
         * 默认"false"，不可被外部点击取消
         */
        private boolean canceledOnTouchOutside;

        /**
         * 设置样式主题 id
         */
        public Builder setThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        /**
         * 设置是否可被用户取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置是否可被外部点击取消
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 构建"CustomDialogInitParams"对象
         */
        public CustomDialogInitParams build() {
            // Can be called more than once, and each call yields a new object from the Builder's
            // current values.
            return new CustomDialogInitParams(this);
        }
    }

}
