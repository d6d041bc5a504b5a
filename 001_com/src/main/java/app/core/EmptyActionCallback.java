/*
 * An ActionCallback whose onResponse ignores every response.
 */
package app.core;

public class EmptyActionCallback extends ActionCallback {
    @Override
    public void onResponse(ActionCallback.ActionResponse response) {

    }
}
