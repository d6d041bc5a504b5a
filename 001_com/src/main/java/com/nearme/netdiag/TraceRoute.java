package com.nearme.netdiag;

/**
 * The hops to an address: one ping with a growing time-to-live each, until the address answers
 * (at most MAX_HOPS, chosen here).
 */
public final class TraceRoute {
    private static final int MAX_HOPS = 30;

    private TraceRoute() {
    }

    public static final class Result {
        /** Each hop's ping report, in order. */
        public final String result;

        Result(String result) {
            this.result = result;
        }
    }

    public static Result syncStart(String ip, Output output) {
        StringBuilder hops = new StringBuilder();
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            output.write("hop " + ttl);
            String report = Ping.run(new String[] {"ping", "-n", "-c", "1", "-t", String.valueOf(ttl), ip}, output);
            hops.append(report);
            // the address answered, or ping could not run
            if (report.isEmpty() || report.contains(" bytes from ")) {
                break;
            }
        }
        return new Result(hops.toString());
    }
}
