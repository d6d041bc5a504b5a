/*
 * Callback receiving result info together with its result data.
 */
package app.core.v100800;

public interface ResultCallback2 {
    void onResult(ResultInfo resultInfo, ResultData3 resultData);
}
