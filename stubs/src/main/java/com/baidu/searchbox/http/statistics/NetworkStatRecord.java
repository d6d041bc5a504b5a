// Stand-in for com.baidu.searchbox.http.statistics.NetworkStatRecord of Baidu's searchbox host
// framework (no registry serves it): called members only. What a request's statistics note: its url
// and when it was sent and answered (ms).
package com.baidu.searchbox.http.statistics;

public class NetworkStatRecord {
    public String url;
    public long startTs;
    public long responseTs;
}
