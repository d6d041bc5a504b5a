package app.core;

/**
 * One item of the list ItemListHolder keeps. No member of it is read.
 */
public interface ListItem {
}
