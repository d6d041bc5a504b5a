package com.talnetro.base.view;

import android.view.View;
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

    protected void initTitleBar() {
        titleText = findViewById(ResourceIds.Id.titleText);
        View back = findViewById(ResourceIds.Id.titleBack);
        back.setOnClickListener(v -> finish());
    }

    public IntentParams getIntentParams() {
        return (IntentParams) getIntent().getSerializableExtra("key_intent_params");
    }

    /** The name reports give the screen; chosen here: its class name. */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
