// Stand-in for com.baidu.swan.apps.util.Transacting of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; Properties only creates one and hands it out.
package com.baidu.swan.apps.util;

public class Transacting {
}
