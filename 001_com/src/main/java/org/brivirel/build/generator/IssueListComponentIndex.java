/*
 * Carries one compactComponents activity name; all other attributes stay empty by default.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "com.nearme.instant.skyeye.issue.IssueListActivity"
})
public class IssueListComponentIndex {
}
