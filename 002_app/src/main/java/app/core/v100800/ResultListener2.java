/*
 * A callback that receives an EntityDao result through onResult.
 */
package app.core.v100800;

public interface ResultListener2 {
    void onResult(EntityDao entityDao);
}
