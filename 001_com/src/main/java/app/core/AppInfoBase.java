package app.core;

/**
 * What the launch path asks of an app's locally kept info (LocalAppInfo).
 */
public interface AppInfoBase {
    /** 1 for an app, 2 for a game. */
    int getType();

    boolean isUpdate();

    boolean isInfoValid();

    boolean isInstalled();
}
