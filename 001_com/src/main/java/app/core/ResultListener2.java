/*
 * Callbacks for a request's outcome: a code and message, a success result, or a failure.
 */
package app.core;

public interface ResultListener2 {

    void onMessage(String code, String message);

    void onSuccess(RequestResult.Success result);

    void onError(RequestResult.Failure error);
}
