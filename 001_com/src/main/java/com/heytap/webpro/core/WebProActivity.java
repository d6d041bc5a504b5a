package com.heytap.webpro.core;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.webview.extension.activity.StyleFragmentManager;
import com.platform.usercenter.sdk.verifysystembasic.R;

import app.shared.support.FragmentHost;

/**
 * The web container's host activity. Started with a fragment class ("$webext_fragment"), a page
 * ("$webext_uri") and extra arguments ("$webext_ext_bundle"), as the web extension router passes
 * them, it shows that fragment in its page frame (the content view's one child, which subclasses
 * such as WebExtCompatActivity resize) as the page stack's root (StyleFragmentManager's root tag);
 * subclasses that lay out their own fragments start it without them. Its pages see it as their
 * FragmentHost, the page stack.
 */
public class WebProActivity extends AppCompatActivity implements FragmentHost {

    boolean mWebViewSaveInstanceState = true;
    private StyleFragmentManager mFragmentHost;

    /**
     * Whether the hosted fragments keep their web view's state across recreation; call before
     * onCreate.
     */
    public void setWebViewToSaveInstanceState(boolean save) {
        mWebViewSaveInstanceState = save;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object clazz = getIntent().getSerializableExtra("$webext_fragment");
        if (!(clazz instanceof Class)) {
            return;
        }
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.web_frame);
        setContentView(frame);
        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        Bundle ext = getIntent().getBundleExtra("$webext_ext_bundle");
        if (ext != null) {
            args.putAll(ext);
        }
        args.putParcelable("$webext_fragment_uri", (Uri) getIntent().getParcelableExtra("$webext_uri"));
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), ((Class<?>) clazz).getName());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.web_frame, fragment, "@webext_root_tag")
                .commitAllowingStateLoss();
    }

    private StyleFragmentManager fragmentHost() {
        if (mFragmentHost == null) {
            mFragmentHost = new StyleFragmentManager(this);
        }
        return mFragmentHost;
    }

    @Override
    public WebProFragment top() {
        return fragmentHost().top();
    }

    @Override
    public void pop(WebProFragment fragment) {
        fragmentHost().pop(fragment);
    }

    @Override
    public void popAll() {
        fragmentHost().popAll();
    }

    @Override
    public void popBack() {
        fragmentHost().popBack();
    }
}
