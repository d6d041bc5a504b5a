// Stand-in for the AR sample renderer's BackgroundRenderer (draws the camera image): draws nothing.
package com.nearme.instant.game.arcore.common.render;

public class BackgroundRenderer {
    private final Texture cameraColorTexture = new Texture();

    public BackgroundRenderer(SampleRender render) {
    }

    public Texture getCameraColorTexture() {
        return cameraColorTexture;
    }
}
