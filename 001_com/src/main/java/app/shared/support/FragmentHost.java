package app.shared.support;

import com.heytap.webpro.core.WebProFragment;

/**
 * The page stack of a web host activity, as its pages (VipWebFragment) see it: the page on top,
 * closing one page, the top one, or all of them.
 */
public interface FragmentHost {

    WebProFragment top();

    void pop(WebProFragment fragment);

    void popAll();

    void popBack();
}
