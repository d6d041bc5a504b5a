/*
 * Event callback that also receives a page event together with its result data.
 */
package app.core;

public interface SessionCallback extends EventCallback2 {
    void onResult(PageInfo event, ResultData2 data);
}
