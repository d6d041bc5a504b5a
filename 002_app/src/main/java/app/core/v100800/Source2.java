/*
 * Gives indexed access to LeakGuard items and a release call.
 */
package app.core.v100800;

public interface Source2 {

  void release();

  LeakGuard getItem(int index);

}
