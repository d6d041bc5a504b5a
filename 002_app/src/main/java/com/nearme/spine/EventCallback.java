/*
 * Receives notifications from native animation code through onEvent, where type is one of six
 * codes, START through EVENT as 0 to 5. The nested Companion repeats those codes as static fields
 * and holds one shared instance, which COMPANION exposes.
 */
package com.nearme.spine;

import androidx.annotation.Keep;

@Keep
public interface EventCallback {

  @Keep int EVENT_TYPE_START = 0;
  @Keep int EVENT_TYPE_INTERRUPT = 1;
  @Keep int EVENT_TYPE_END = 2;
  @Keep int EVENT_TYPE_COMPLETE = 3;
  @Keep int EVENT_TYPE_DISPOSE = 4;
  @Keep int EVENT_TYPE_EVENT = 5;

  void onEvent(int trackIndex, int type, long trackEntry, String animationName, String event);

  final class Companion {

    @Keep public static final int EVENT_TYPE_START = 0;
    @Keep public static final int EVENT_TYPE_INTERRUPT = 1;
    @Keep public static final int EVENT_TYPE_END = 2;
    @Keep public static final int EVENT_TYPE_COMPLETE = 3;
    @Keep public static final int EVENT_TYPE_DISPOSE = 4;
    @Keep public static final int EVENT_TYPE_EVENT = 5;

    public static final Companion INSTANCE = new Companion();
  }

  static final Companion COMPANION = Companion.INSTANCE;
}
