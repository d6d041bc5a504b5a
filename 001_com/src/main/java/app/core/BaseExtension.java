package app.core;

/**
 * A response to a UPnP action; getNamespace is the namespace of its action.
 */
public interface BaseExtension extends BaseContract {
    String getNamespace();
}
