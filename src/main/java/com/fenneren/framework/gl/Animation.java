package com.fenneren.framework.gl;

/** Key frames shown one after another, each for frameDuration seconds. */
public class Animation {
	final TextureRegion[] keyFrames;
	final float frameDuration;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/** Mode 0 loops over the frames; mode 1 stays on the last frame once it is reached. */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		int frameNumber = (int) (stateTime / frameDuration);
		// Any mode but 1 loops. With 0.1 s frames, 0.25 s is frame 2; of 2 frames, mode 1 shows
		// frame 1 and mode 0 frame 0.
		if (mode == 1) {
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		return keyFrames[frameNumber];
	}
}
