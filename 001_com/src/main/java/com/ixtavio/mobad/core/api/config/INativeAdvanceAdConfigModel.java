package com.ixtavio.mobad.core.api.config;

/**
 * 原生广告的控件配置: whether the dispatch strategy forces each part of a native ad to show.
 */
public interface INativeAdvanceAdConfigModel {

    boolean isForceShowAdButton();

    boolean isForceShowPrivacyComponent();

    boolean isForceShowCloseButton();
}
