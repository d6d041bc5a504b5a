/*
 * Declares a subclass of IssueListActivity that adds no members, so it behaves exactly like its
 * parent.
 */
package com.nearme.instant.skyeye.issue;

public class IssueListActivity$Launcher21 extends IssueListActivity {
}
