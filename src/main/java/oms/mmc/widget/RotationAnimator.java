package oms.mmc.widget;

public final class RotationAnimator implements Runnable {
	public final float scale;
	public final RotationLayout layout;
	public final long startTime;
	public final float duration;
	public final int offset;

	/**
	 * Construct RotationAnimator
	 * @param layout
	 *            the layout to rotate
	 * @param startTime
	 *            the startTime of the animation.
	 * @param offset
	 *            the rotation at the start of the animation.
	 * @param scale
	 *            the rotation added per millisecond
	 */
	public RotationAnimator(RotationLayout layout, long startTime, int offset, float scale) {
		this.layout = layout;
		this.duration = 300f;
		this.startTime = startTime;
		this.offset = offset;
		this.scale = scale;
	}

	@Override
	public final void run() {
		final long currentTime = System.currentTimeMillis();
		// Elapsed time is clamped to 300 ms, so the last frame lands exactly on offset + scale *
		// 300. For example, offset 0 and scale 0.3 give 90.
		final float elapsed = Math.min(duration, (float) (currentTime - startTime));
		final int currentRotate = (int) (offset + scale * elapsed);
		this.layout.rotateChildren(currentRotate);
		// The animator reposts itself each frame until the clamped time reaches the duration.
		if (elapsed < duration) {
			this.layout.handler.post(this);
		}
	}
}
