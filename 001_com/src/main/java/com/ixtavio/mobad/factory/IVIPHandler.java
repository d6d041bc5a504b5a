/*
 * Handles VIP-related ads: promote takes a game package name, onVipExercise a type code.
 */
package com.ixtavio.mobad.factory;

/**
*VIP相关颗粒度广告处理
 */
public interface IVIPHandler {

    void promote(String gamePackageName);

    void onVipExercise(int type);
}
