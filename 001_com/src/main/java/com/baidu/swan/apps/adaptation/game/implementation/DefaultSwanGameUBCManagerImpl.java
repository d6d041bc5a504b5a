/*
 * Default performance reporter whose doPerformanceUBC discards the given JSON string without
 * reporting it.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameUBCManager;

public class DefaultSwanGameUBCManagerImpl implements ISwanGameUBCManager {

    @Override
     public void doPerformanceUBC(String json) {

     }
 }
