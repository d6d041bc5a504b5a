package com.talnetro.base.view;

/**
 * A fragment that carries the IntentParams its host gave it.
 */
public interface IntentParamsHolder {
    IntentParams getParams();
}
