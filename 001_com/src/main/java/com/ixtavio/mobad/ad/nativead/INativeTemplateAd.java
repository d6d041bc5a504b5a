package com.ixtavio.mobad.ad.nativead;

import com.ixtavio.mobad.ad.IAd;

/**
 * 信息流模板广告接口
 */
public interface INativeTemplateAd extends IAd {
}
