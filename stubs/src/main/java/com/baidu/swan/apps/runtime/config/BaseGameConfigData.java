// Stand-in for com.baidu.swan.apps.runtime.config.BaseGameConfigData of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the files that use it only name the type (a
// game's game.json settings).
package com.baidu.swan.apps.runtime.config;

public class BaseGameConfigData {
}
