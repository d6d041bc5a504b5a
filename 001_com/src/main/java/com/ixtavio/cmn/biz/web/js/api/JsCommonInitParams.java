package com.ixtavio.cmn.biz.web.js.api;

/**
 * Start settings of a web page's JS bridge, handed by the page's activity to the engine creator
 * and on to the engine.
 */
public class JsCommonInitParams {
}
