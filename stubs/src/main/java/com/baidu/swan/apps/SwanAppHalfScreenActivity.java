// Stand-in for com.baidu.swan.apps.SwanAppHalfScreenActivity of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the half-screen form of the activity a smart program
// runs in. The runtime that fills it is absent, so nothing starts it here.
package com.baidu.swan.apps;

public class SwanAppHalfScreenActivity extends SwanAppActivity {
}
