package com.nearme.play.context;

/**
 * game engine --> minigame common core.
 */
public interface Communicator {

}
