package app.core;

/**
 * A value that writes itself into a message element as named children (cling's message-box
 * ElementAppender, renamed).
 */
public interface BindableItem {

    void bind(DataNode item);
}
