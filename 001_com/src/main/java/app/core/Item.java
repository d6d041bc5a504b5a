package app.core;

/**
 * One item of a PagedItems page. No member of it is read.
 */
public interface Item {
}
