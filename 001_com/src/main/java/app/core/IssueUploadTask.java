/*
 * Background transaction that passes one issue's JSON content, as a string, to a reporter's
 * handlers. onTask first gives it to the default handler under defaultKey, then to the second
 * handler under key when that handler is set, and returns null.
 */
package app.core;

import com.nearme.skyeye.report.Issue;
import com.nearme.transaction.BaseTransaction;

public class IssueUploadTask extends BaseTransaction<Object> {
        public final String defaultKey;
        public final Issue issue;
        public final String key;
        public final SkyEyeIssueReporter reporter;


        public IssueUploadTask(SkyEyeIssueReporter issueReporter, String str, Issue issue2, String str2) {
            super();
            reporter = issueReporter;
            this.defaultKey = str;
            this.issue = issue2;
            this.key = str2;
        }

        @Override
        public Object onTask() {
            // The default handler is not null-checked; SkyEyeIssueReporter's constructor assigns
            // it a FileLogger.
            SkyEyeIssueReporter.getDefaultHandler(this.reporter).onPair(this.defaultKey, this.issue.getContent().toString());
            // The second handler is optional and is skipped when null.
            if (SkyEyeIssueReporter.getHandler(this.reporter) != null) {
                SkyEyeIssueReporter.getHandler(this.reporter).onPair(this.key, this.issue.getContent().toString());
            }
            return null;
        }
    }
