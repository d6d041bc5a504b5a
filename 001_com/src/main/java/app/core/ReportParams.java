package app.core;

/**
 * What ErrorReporter4's onEvent/onStart report with; its callers read no members.
 */
public class ReportParams {
}
