/*
 * Builds an Apache Commons CLI option set with -h/--help and -l/--list as flags without arguments
 * and -p/--process taking one argument.
 */
package app.core.v100800;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public final class CliOptions {

    public final Option helpOption;
    public final Option listOption;
    public final Options options;

    public CliOptions() {
        this.helpOption = new Option("h", "help", false, "Print this help");
        this.listOption = new Option("l", "list", false, "List available plugins");
        // Not kept in a field; it is reachable only through options.
        Option targetOption = new Option("p", "process", true, "Specify target process");
        Options opts = new Options();
        this.options = opts;
        opts.addOption(this.helpOption);
        opts.addOption(this.listOption);
        opts.addOption(targetOption);
    }
}
