/*
 * Receives the sampled per-call metrics map that NetStatManager.report passes on.
 */
package com.nearme.instant.game.netcallstat;

import java.util.Map;

public interface NetCallStatCallback {

  void stat(Map<String, String> metrics);
}
