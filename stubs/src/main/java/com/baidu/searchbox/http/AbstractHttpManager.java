// Stand-in for com.baidu.searchbox.http.AbstractHttpManager of Baidu's searchbox host framework (no
// registry serves it): called members only; the manager a request is built for and sent through.
package com.baidu.searchbox.http;

public abstract class AbstractHttpManager {
}
