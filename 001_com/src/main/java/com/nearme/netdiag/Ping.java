package com.nearme.netdiag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Runs the system's ping and hands each line of its report to the output. */
public final class Ping {
    private Ping() {
    }

    public static final class Result {
        /** The ping's report as it printed it; empty when it could not run. */
        public final String result;

        Result(String result) {
            this.result = result;
        }
    }

    public static Result startSync(String host, int count, Output output) {
        return new Result(run(new String[] {"ping", "-n", "-c", String.valueOf(count), host}, output));
    }

    /** Runs a command, writes each line of its output and answers them all. */
    static String run(String[] command, Output output) {
        StringBuilder report = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.write(line);
                    report.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (IOException e) {
            output.write("ping failed: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return report.toString();
    }
}
