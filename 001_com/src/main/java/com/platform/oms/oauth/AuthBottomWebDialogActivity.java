package com.platform.oms.oauth;

import android.os.Bundle;
import android.os.Messenger;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.ui.BottomDialogWebFragment;

import java.util.Stack;

/**
 * Shows the authorisation page in a bottom sheet: the screen hosts a BottomDialogWebFragment for
 * the url, request and reply messenger of its intent; the fragment answers the client and closes
 * the screen.
 */
public class AuthBottomWebDialogActivity extends AppCompatActivity {
    private static final String FRAGMENT_TAG = "auth_bottom_dialog";

    /**
     * The bottom dialog screens opened from one another, newest on top.
     */
    public final Stack<AuthBottomWebDialogActivity> mActivityStacks = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_fragment_container);
        mActivityStacks.add(this);
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("extra_url");
            String backKeyword = getIntent().getStringExtra("back_to_keyword");
            OMSOAuthRequest request = getIntent().getParcelableExtra("EXTRA_AUTH_REQUET_ENTITY");
            Messenger messenger = getIntent().getParcelableExtra("EXYRA_THIRDPART_HANDLER");
            getSupportFragmentManager().beginTransaction()
                    .add(BottomDialogWebFragment.getInstance(url, backKeyword, request, messenger), FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        mActivityStacks.clear();
        super.onDestroy();
    }
}
