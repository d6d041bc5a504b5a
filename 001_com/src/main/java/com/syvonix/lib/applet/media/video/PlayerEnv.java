package com.syvonix.lib.applet.media.video;

/** What a player is set up with (IPlayer.setup); nothing in the tree reads a member of it yet. */
public class PlayerEnv {
}
