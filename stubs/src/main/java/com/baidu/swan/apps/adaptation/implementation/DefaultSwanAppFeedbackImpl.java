// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppFeedbackImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppFeedback, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFeedback;

public class DefaultSwanAppFeedbackImpl implements ISwanAppFeedback {
}
