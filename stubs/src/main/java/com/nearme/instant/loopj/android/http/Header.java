// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj:
// the library is not served in that package; called members only.
package com.nearme.instant.loopj.android.http;

/**
 * One HTTP header.
 */
public interface Header {
    String getName();

    String getValue();
}
