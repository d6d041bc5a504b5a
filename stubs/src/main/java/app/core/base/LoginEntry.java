/*
 * Stand-in for the sign-in service's login screen (app.core.base.LoginEntry; the account app's page): no sign-in
 * service is here, so there is no login screen to open.
 */
package app.core.base;

public class LoginEntry {

    public static Class<?> get() {
        return null;
    }
}
