/*
 * Immutable description of one animated-image frame: its size, its offset within the canvas, and
 * the blend and disposal rules taken from the image pipeline's frame-info types.
 */
package app.core.v100800;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

public final class AnimatedFrameInfo {
	public final int width;
	public final int height;
	public final int offsetX;
	public final int offsetY;
	public final AnimatedDrawableFrameInfo.BlendOperation blendOperation;
	public final AnimatedDrawableFrameInfo.DisposalMethod disposalMethod;

	/**
	 * Parameters come as offsetX, offsetY, width, height, which is not the field order above, so
	 * callers must pass the offsets first.
	 */
	public AnimatedFrameInfo(int offsetX, int offsetY, int width, int height, AnimatedDrawableFrameInfo.BlendOperation blendOperation, AnimatedDrawableFrameInfo.DisposalMethod disposalMethod) {

		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		this.blendOperation = blendOperation;
		this.disposalMethod = disposalMethod;
	}
}
