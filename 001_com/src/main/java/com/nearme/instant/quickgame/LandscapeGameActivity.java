/*
 * Landscape variant of GameActivity with eight empty nested subclasses: four Launcher and four
 * OneTaskLauncher classes, numbered 0 to 3.
 */
package com.nearme.instant.quickgame;

/**
 * Adds no code of its own, and each nested class only gives the inherited behavior a distinct
 * class name.
 */
public class LandscapeGameActivity extends GameActivity {
    public static class LandscapeGameLauncher0 extends LandscapeGameActivity {

    }

    public static class LandscapeGameLauncher1 extends LandscapeGameActivity {

    }

    public static class LandscapeGameLauncher2 extends LandscapeGameActivity {

    }

    public static class LandscapeGameLauncher3 extends LandscapeGameActivity {

    }

    public static class LandscapeGameOneTaskLauncher0 extends LandscapeGameActivity {

    }

    public static class LandscapeGameOneTaskLauncher1 extends LandscapeGameActivity {

    }

    public static class LandscapeGameOneTaskLauncher2 extends LandscapeGameActivity {

    }

    public static class LandscapeGameOneTaskLauncher3 extends LandscapeGameActivity {

    }
}
