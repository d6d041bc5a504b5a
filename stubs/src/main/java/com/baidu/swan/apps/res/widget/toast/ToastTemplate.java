// Stand-in for com.baidu.swan.apps.res.widget.toast.ToastTemplate of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the look of a toast (not drawn by the stand-in).
package com.baidu.swan.apps.res.widget.toast;

public enum ToastTemplate {
    T4
}
