// Stand-in for com.baidu.searchbox.http.HttpManager of Baidu's searchbox host framework (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.searchbox.http;

public class HttpManager extends AbstractHttpManager {
}
