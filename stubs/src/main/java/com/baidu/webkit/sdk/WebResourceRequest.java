// Stand-in for com.baidu.webkit.sdk.WebResourceRequest of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only; a page's resource request, by its URL.
package com.baidu.webkit.sdk;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
