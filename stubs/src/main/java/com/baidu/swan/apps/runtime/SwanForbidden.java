// Stand-in for the forbidden-app check of Baidu's swan (smart program) runtime (no registry serves
// it): called members only. Whether an app is barred is the runtime's server's word, which is not
// reached here: nothing is checked and no app is barred.
package com.baidu.swan.apps.runtime;

public class SwanForbidden {
    public void checkIsForbidden(String appId) {
    }
}
