/*
 * Holds the shared log tag string used by model-layer code.
 */
package com.ixtavio.mobad.model;

/**
 * @Desc tag:mob_model
 */
public class MobModelTAG {
    public static final String TAG = "mob_model";
}
