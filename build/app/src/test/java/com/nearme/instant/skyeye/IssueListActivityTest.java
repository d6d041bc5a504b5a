package com.nearme.instant.skyeye;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import com.nearme.instant.skyeye.issue.IssueListActivity;
import com.nearme.skyeye.listener.ReportPluginListener;
import com.nearme.skyeye.report.Issue;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IssueListActivityTest {

    @Test
    public void issueListShowsTheReportedIssuesNewestFirst() throws Exception {
        ReportPluginListener listener = new ReportPluginListener();
        Issue older = new Issue(new JSONObject().put("app", "com.a"));
        older.setTag("memory_low");
        Issue newer = new Issue(new JSONObject().put("app", "com.b"));
        newer.setTag("thread");
        listener.onReportIssue(older);
        listener.onReportIssue(newer);

        IssueListActivity activity = Robolectric.buildActivity(IssueListActivity.class).setup().get();

        ListView shown = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("thread: {\"app\":\"com.b\"}", shown.getAdapter().getItem(0));
        assertEquals("memory_low: {\"app\":\"com.a\"}", shown.getAdapter().getItem(1));
    }
}
