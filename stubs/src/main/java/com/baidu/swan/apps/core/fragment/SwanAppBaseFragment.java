// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppBaseFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the fragment a smart program's
// page is, whose lifecycle callbacks are AndroidX's.
package com.baidu.swan.apps.core.fragment;

import androidx.fragment.app.Fragment;

import com.baidu.swan.apps.model.SwanAppParam;

public class SwanAppBaseFragment extends Fragment {
    /** The page's launch parameters; the runtime that builds them is absent, so none. */
    public SwanAppParam getSwanAppParam() {
        return null;
    }
}
