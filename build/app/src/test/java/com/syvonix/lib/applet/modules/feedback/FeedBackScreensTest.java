package com.syvonix.lib.applet.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.page.view.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The applet feedback screens: the entry screen's choices and the submitted screen's wording. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackScreensTest {

    private static <T extends Activity> T start(Class<T> screen, String questionType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("QUESTION_TYPE", questionType);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A malfunction report goes to the list of malfunction kinds; a suggestion goes straight to the form. */
    @Test
    public void feedbackEntryOpensTheScreenOfTheChosenKind() {
        FeedBackAppletActivity activity = start(FeedBackAppletActivity.class, null);

        activity.findViewById(R.id.ll_function_error).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackTypeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dysfunction", next.getStringExtra("QUESTION_TYPE"));

        activity.findViewById(R.id.ll_suggestion).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("proSuggestion", next.getStringExtra("QUESTION_TYPE"));
    }

    /** Only a complaint gets the complaint wording once submitted; any other report the generic one. */
    @Test
    public void submittedScreenWordsAComplaintApart() {
        TextView title = start(FeedBackSubmitSuccessActivity.class, "complaint").findViewById(R.id.tv_submit_success_title);
        assertEquals("Complaint successful", title.getText().toString());

        title = start(FeedBackSubmitSuccessActivity.class, "dysfunction").findViewById(R.id.tv_submit_success_title);
        assertEquals("Has been submitted", title.getText().toString());
    }

    /** The hint on combined reports, opened from the form's hint link, is titled as such. */
    @Test
    public void combineHintScreenShowsItsTitle() {
        FeedBackCombineHintActivity activity = start(FeedBackCombineHintActivity.class, null);

        NavigationBar bar = activity.findViewById(R.id.navigationBar);
        assertEquals(activity.getString(R.string.fin_applet_fdbk_report_combine_hint_title), bar.getTitle());
    }
}
