package app.core;

import androidx.fragment.app.Fragment;

/** A page of a settings screen with tabs; the screen titles each tab from its page. */
public abstract class BaseSettingFragment extends Fragment {
    /** The string resource of the page's tab title. */
    public abstract int getTitleRes();
}
