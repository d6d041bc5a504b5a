package com.nearme.instant.game.netcallstat;

/**
 * One connection attempt of a game network call: the address tried, how many connections it took,
 * the time spent retrying and the exception that ended a failed attempt. NetWorkMetrics keeps them
 * in order and reports them as the list's text.
 */
public class RetryInfo {
    private String retry_dest_ip;
    private int conn_count;
    private long retry_time;
    private String retry_ex_name;
    private String retry_ex_message;
    private String retry_ex_cause_name;
    private String retry_ex_cause_message;

    public void setRetry_dest_ip(String retry_dest_ip) {
        this.retry_dest_ip = retry_dest_ip;
    }

    public void setConn_count(int conn_count) {
        this.conn_count = conn_count;
    }

    public void setRetry_time(long retry_time) {
        this.retry_time = retry_time;
    }

    public void setRetry_ex_name(String retry_ex_name) {
        this.retry_ex_name = retry_ex_name;
    }

    public void setRetry_ex_message(String retry_ex_message) {
        this.retry_ex_message = retry_ex_message;
    }

    public void setRetry_ex_cause_name(String retry_ex_cause_name) {
        this.retry_ex_cause_name = retry_ex_cause_name;
    }

    public void setRetry_ex_cause_message(String retry_ex_cause_message) {
        this.retry_ex_cause_message = retry_ex_cause_message;
    }

    @Override
    public String toString() {
        return "{retry_dest_ip=" + retry_dest_ip
                + ", conn_count=" + conn_count
                + ", retry_time=" + retry_time
                + ", retry_ex_name=" + retry_ex_name
                + ", retry_ex_message=" + retry_ex_message
                + ", retry_ex_cause_name=" + retry_ex_cause_name
                + ", retry_ex_cause_message=" + retry_ex_cause_message + "}";
    }
}
