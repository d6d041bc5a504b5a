package org.brivirel.webviewapp.event;

/** Posted when a web app of the given package has been launched. */
public class WebApplicationLaunchEvent {
    public final String packageName;

    public WebApplicationLaunchEvent(String packageName) {
        this.packageName = packageName;
    }
}
