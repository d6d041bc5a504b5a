/*
 * Supplies snapshot permission and sampling decisions to SnapshotManager, registered under NAME.
 */
package org.brivirel.render.snapshot;

public interface SnapshotProvider {
    String NAME = "snapshot";

    boolean haveSnapshotPermission(String level);

    boolean matchSample();
}
