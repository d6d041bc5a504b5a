package com.syvonix.lib.applet.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.interaction.ButtonModule;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppletLauncher;
import com.syvonix.lib.applet.ipc.FinAppAIDLService;
import com.syvonix.lib.applet.main.FinAppHomeActivity;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The applet's feedback: how an applet opens it, what the form accepts, and where a report it sends ends. */
@RunWith(RobolectricTestRunner.class)
public class AppletFeedbackTest {

    private static final String APP_ID = "fc2000000000003";

    private FinAppHomeActivity applet;

    /**
     * The applet's screen, opened as AppletLauncher opens it on the store's refusal once the SDK is set up, with its
     * host bound to the main process's service: the feedback screens read this applet's context.
     */
    @Before
    public void openApplet() {
        Application app = RuntimeEnvironment.getApplication();
        FinAppClient.init(app, new FinAppConfig());
        FinAppAIDLService service = Robolectric.buildService(FinAppAIDLService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FinAppAIDLService.class), service.onBind(new Intent()));
        FinAppInfo info = new FinAppInfo();
        info.setAppId(APP_ID);
        info.setAppType("release");
        AppletLauncher.launch(app, info, null, new com.syvonix.lib.applet.model.Error(11002, "", ""));
        applet = Robolectric.buildActivity(FinAppHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private static FeedBackSubmitActivity form(String type, String subType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackSubmitActivity.class)
                .putExtra("EXTRA_APP_ID", APP_ID).putExtra("QUESTION_TYPE", type).putExtra("QUESTION_SUB_TYPE_KEY", subType);
        return Robolectric.buildActivity(FeedBackSubmitActivity.class, intent).setup().get();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The host app has no feedback page of its own, so the applet's feedback button opens the SDK's feedback screens. */
    @Test
    public void feedbackButtonOpensTheFeedbackScreens() throws Exception {
        ICallback answer = (ICallback) Proxy.newProxyInstance(ICallback.class.getClassLoader(),
                new Class<?>[] {ICallback.class}, (proxy, method, args) -> null);
        new ButtonModule(applet.getAppHost()).invoke("buttonOpenTypeEvent", new JSONObject().put("method", "feedback"), answer);

        Intent next = shadowOf(applet).getNextStartedActivity();
        assertEquals(FeedBackAppletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(APP_ID, next.getStringExtra("EXTRA_APP_ID"));
    }

    /** A suggestion is sent to the applet's store; the tree's store holds no feedback service, so the form says so. */
    @Test
    public void suggestionIsSentAndTheStoreRefusalShown() throws Exception {
        FeedBackSubmitActivity activity = form("proSuggestion", "");
        ((EditText) activity.findViewById(R.id.et_content)).setText("Please add a dark theme");

        activity.findViewById(R.id.btnSubmit).performClick();
        String shown = null;
        for (long end = System.nanoTime() + 30_000_000_000L; shown == null && end > System.nanoTime(); Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            shown = toastText();
        }

        assertEquals(activity.getString(R.string.fin_applet_service_exception_message), shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** A form opened with no app id falls back to the current applet's context and opens. */
    @Test
    public void formWithoutAnAppIdOpensOnTheCurrentApplet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackSubmitActivity.class)
                .putExtra("QUESTION_TYPE", "proSuggestion").putExtra("QUESTION_SUB_TYPE_KEY", "");
        FeedBackSubmitActivity activity = Robolectric.buildActivity(FeedBackSubmitActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btnSubmit).isShown());
    }

    /** Too short a suggestion is refused before anything is sent; a complaint needs the platform's consent first. */
    @Test
    public void formRefusesShortSuggestionsAndUnconsentedComplaints() {
        FeedBackSubmitActivity activity = form("proSuggestion", "");
        ((EditText) activity.findViewById(R.id.et_content)).setText("too short");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.fin_applet_fdbk_report_suggestion_not_less_than_10_words), toastText());

        activity = form("complaint", FeedbackSubType.values()[0].name());
        TextView submit = activity.findViewById(R.id.btnSubmit);
        assertFalse(submit.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_allow)).setChecked(true);
        assertTrue(submit.isEnabled());
    }
}
