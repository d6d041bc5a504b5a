// Stand-in for com.baidu.swan.game.ad.jsbridge.CommandType of Baidu's swan game ad library (no
// registry serves it): the command names the ad views hand to their click listener, called members
// only.
package com.baidu.swan.game.ad.jsbridge;

public enum CommandType {
    BANNER_VIEW
}
