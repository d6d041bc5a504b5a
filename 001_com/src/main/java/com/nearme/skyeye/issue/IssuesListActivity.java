package com.nearme.skyeye.issue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nearme.skyeye.listener.ReportPluginListener;
import com.nearme.skyeye.report.Issue;

import java.util.ArrayList;
import java.util.List;

/**
 * The SkyEye issue list (ReportPluginListener.jumpToIssueActivity opens it): one line per issue
 * the monitors of this process reported, newest first.
 */
public class IssuesListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> lines = new ArrayList<>();
        for (Issue issue : ReportPluginListener.getIssues()) {
            lines.add(0, issue.getTag() + ": " + issue.getContent());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        setContentView(listView);
    }
}
