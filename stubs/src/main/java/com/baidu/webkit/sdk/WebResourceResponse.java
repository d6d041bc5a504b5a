// Stand-in for com.baidu.webkit.sdk.WebResourceResponse of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.webkit.sdk;

public class WebResourceResponse {
}
