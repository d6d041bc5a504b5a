package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The battle part of a {@link LightGame} payload. The tree names no field of it, so every
 * property of the payload is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BattleInfo {
}
