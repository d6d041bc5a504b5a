package app.core.v100800;

import android.graphics.RuntimeShader;

/**
 * The runtime shader that ApiCompat sets the blend uniforms (u_blendMode, u_color0, u_color1) on; its source comes from its creator.
 */
public class BlendShader extends RuntimeShader {
    public BlendShader(String shader) {
        super(shader);
    }
}
