// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppBaseFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the fragment a smart program's
// page is, whose lifecycle callbacks are AndroidX's.
package com.baidu.swan.apps.core.fragment;

import androidx.fragment.app.Fragment;

public class SwanAppBaseFragment extends Fragment {
}
