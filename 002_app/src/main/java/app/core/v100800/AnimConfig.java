/*
 * Holds the settings for one animation: frame count and rate, content and video sizes,
 * orientation, mix flag, alpha and colour regions, loop count and a default-config marker. All
 * fields except version are public and mutable, and start at fixed values. The constructor sets
 * version to 2 for every instance.
 */
package app.core.v100800;

public final class AnimConfig {
	public final int version;
	public int totalFrames;
	public int width;
	public int height;
	public int videoWidth;
	public int videoHeight;
	public int orientation;
	public int fps;
	public boolean isMix;
	public PointRect alphaPointRect = new PointRect(0, 0, 0, 0);
	public PointRect rgbPointRect = new PointRect(0, 0, 0, 0);
	public int loopCount = 1;
	public boolean isDefaultConfig;

	static {
		// Runs once, when the class loads; the companion it builds is not kept.
		new AnimConfigCompanion(0);
	}

	public AnimConfig() {
		version = 2;
	}

	@Override
	public String toString() {
		return "AnimConfig(version=" + version + ", totalFrames=" + totalFrames
				+ ", width=" + width + ", height=" + height
				+ ", videoWidth=" + videoWidth + ", videoHeight=" + videoHeight
				+ ", orien=" + orientation + ", fps=" + fps + ", isMix=" + isMix
				+ ", alphaPointRect=" + alphaPointRect + ", rgbPointRect=" + rgbPointRect
				+ ", isDefaultConfig=" + isDefaultConfig + ")";
	}
}
