package com.talnetro.base.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnetro.api.ResourceIds;

/**
 * Base of the reader module's screens: the IntentParams they are started with
 * ("key_intent_params"), the page they came from, their page name for reports, and the title bar
 * of their layout (its title text, and a back button that closes the screen).
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TextView titleText;
    protected String from;
    protected String pageName;
    protected final TitleBar titleBar = new TitleBar();

    protected void initTitleBar() {
        titleText = findViewById(ResourceIds.Id.titleText);
        View back = findViewById(ResourceIds.Id.titleBack);
        back.setOnClickListener(v -> finish());
        titleBar.view = (View) back.getParent();
    }

    /** Lets the screen draw behind the system bars and colour them. */
    protected void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public IntentParams getIntentParams() {
        return (IntentParams) getIntent().getSerializableExtra("key_intent_params");
    }

    /** The page the screen came from, for reports; empty when not known. */
    public String getFromPage() {
        return from == null ? "" : from;
    }

    /** The name reports give the screen: the one it set, else (chosen here) its class name. */
    public String getPageName() {
        return pageName != null ? pageName : getClass().getSimpleName();
    }

    /** The screen's title bar: the row of its layout's back button, once initTitleBar found it. */
    public static final class TitleBar {
        private View view;

        public void hide() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
