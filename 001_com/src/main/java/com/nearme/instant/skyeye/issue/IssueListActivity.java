package com.nearme.instant.skyeye.issue;

import com.nearme.skyeye.issue.IssuesListActivity;

import org.brivirel.bridge.annotation.ComponentCompatAnnotation;

/**
 * Entry for the issue list.
 */
@ComponentCompatAnnotation
public class IssueListActivity extends IssuesListActivity {
}
