/*
 * Plays one sequence of a loaded SpriteAnimation. Each sequence entry packs an image id in its low
 * 10 bits and a duration in ticks in bits 10 to 15. setAnimIndex and setFrame choose where
 * playback starts, and stepForward, stepBackward and advanceByTime move frameTick and frameIndex.
 * drawFrame then hands the current imageId and flip flags to the data for drawing. Several
 * instances can share one data object through copy or clone while keeping their own playback
 * state.
 */
package animation;

import android.graphics.Canvas;

public class Animation {
	// data
	public SpriteAnimation data;
	// state
	public int animIndex, prevAnimIndex;
	public int frameIndex;
	public int imageId;
	public int frameTick;
	// state flags
	public boolean looping = true;
	public boolean ended;
	public boolean flipX, flipY;
	public boolean active = true;
	/**
	 * Time of the last step taken by advanceByTime; it starts at construction.
	 */
	private long lastUpdateTime = System.currentTimeMillis();

	// / <summary>
	// / 构造Anim
	// / </summary>
	public Animation() {

	}

	// / <summary>
	// / 根据路径构造Anim
	// / </summary>
	// / <param name="path"></param>
	public Animation(String path) {
		// If loading fails, the stack trace is printed and data stays null; stepForward and
		// stepBackward check for null, but the other methods read data directly.
		try {
			data = new SpriteAnimation(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据自定义路径进行构造
	 * 
	 * @param path
	 *            文件路径
	 * @param animFrameTick
	 *            帧速度
	 * @param looping
	 *            是否循环
	 */
	public Animation(String path, int animFrameTick, boolean looping) {
		try {
			data = new SpriteAnimation(path, animFrameTick, looping);
			// The flag is also kept on this instance because stepForward and stepBackward read
			// this field, not the one in the data.
			this.looping = looping;

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// / <summary>
	// / 复制Anim，Copy出来的Anim播放状态跟被拷贝的Anim是独立的，这可以避免播放新动画时重新加载资源文件
	// / </summary>
	// / <param name="a">原始Anim</param>
	// / <returns>复制生成的Anim</returns>
	public Animation copy(Animation a) {
		// Copies every playback field but shares the same data object, so release() on one copy
		// disposes data that the others still reference; lastUpdateTime is not copied, so the
		// copy's timer starts at its own construction.
		Animation a2 = new Animation();
		a2.data = a.data;
		a2.animIndex = a.animIndex;
		a2.prevAnimIndex = a.prevAnimIndex;
		a2.frameIndex = a.frameIndex;
		a2.imageId = a.imageId;
		a2.frameTick = a.frameTick;
		a2.looping = a.looping;
		a2.ended = a.ended;
		a2.flipX = a.flipX;
		a2.flipY = a.flipY;

		a2.active = a.active;
		return a2;
	}

	// / <summary>
	// / 设置播放指定动画；与PrevAnimIndex一同用于处理两个动画之间的衔接
	// / </summary>
	// / <param name="animIndex">指定播放的动画编号</param>
	// / <param name="reset">时候从头播放</param>
	public void setAnimIndex(int animIndex, boolean reset) {
		// 当指定从头播放，或指定的动画原本并不在播放时
		if (reset || this.animIndex != animIndex) {
			// Without reset, calling this on every update with the same index does nothing, so an
			// animation that is already playing is not restarted.
			this.prevAnimIndex = this.animIndex;
			this.animIndex = animIndex;
			frameIndex = 0;
            // A negative index is stored unchanged and leaves imageId as it was. A non-negative
            // index wraps and shows that sequence's first image; for example, index 5 with 3
            // sequences becomes 2.
            if(this.animIndex >= 0) {
                this.animIndex%= data.sequences.length;
                imageId = data.sequences[this.animIndex][0] & 0x03ff;
            }
			frameTick = 0;
			ended = false;
		}
	}

	public void drawFrame(Canvas c, int posX, int posY) {
		data.drawFrame(c, posX, posY, flipX, flipY, imageId);
	}

	public void setAnimAndFrame(int animIndex, int frameIndex) {
		setAnimIndex(animIndex, true);
		setFrame(frameIndex);
	}

	public void drawAndAdvance(Canvas c) {
		drawFrame(c, 0, 0);
		stepForward();
	}

	public void setFrame(int frame) {
		// The frame wraps modulo the current sequence length, so frame 7 of a 5-frame sequence
		// becomes 2; the tick count restarts so that the frame gets its full duration.
		frameIndex = frame % data.sequences[animIndex].length;
		imageId = data.sequences[animIndex][frameIndex] & 0x03ff;
		frameTick = 0;
	}

	/**
	 * 获得某个动画经历的总时间
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 时间
	 */
	public int totalTicks(int animIdx) {
		// Sums the duration bits of every entry; for example, entries 0x0C05 and 0x0805 give 3 + 2
		// = 5 ticks.
		int total = 0;
		for (int i = 0; i < data.sequences[animIdx].length; ++i)
			total += (int) ((data.sequences[animIdx][i] & 0xffff) >> 10);
		return total;
	}

	/**
	 * 获得某个动画的最小x坐标
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 整数类型的最小x坐标
	 */
	public int getMinX(int animIdx) {
		return data.boundsLeft[animIdx];
	}

	/**
	 * 获取某个动画的最大x坐标
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 整数类型的最大x坐标
	 */
	public int getMaxX(int animIdx) {
		return data.boundsRight[animIdx];
	}

	/**
	 * 获得某个动画的最小y坐标
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 整数类型的最小y坐标
	 */
	public int getMinY(int animIdx) {
		return data.boundsTop[animIdx];
	}

	/**
	 * 获得某个动画的最大y坐标
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 整数类型的最大y坐标
	 */
	public int getMaxY(int animIdx) {
		return data.boundsBottom[animIdx];
	}

	/**
	 * 获得某个动画的实际宽度
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 整数类型的宽度
	 */
	public int getWidth(int animIdx) {
		// Width is right minus left and height is bottom minus top of the bounds stored for that
		// sequence index.
		return getMaxX(animIdx) - getMinX(animIdx);
	}

	/**
	 * 获得某个动画动画的实际高度
	 * 
	 * @param animIdx
	 *            指定动画的编号
	 * @return 整数类型的高度
	 */
	public int getHeight(int animIdx) {
		return getMaxY(animIdx) - getMinY(animIdx);
	}

	/**
	 * 生成当前动画的一个副本
	 * 
	 * @return 当前Animation的复制品
	 */
	@Override
	public Animation clone() {
		return this.copy(this);
	}

	/**
	 * 释放动画资源
	 */
	public void release() {
		// Disposes the data and clears the reference, so a second call does nothing because of the
		// null check.
		if (data != null) {
			data.dispose();
			data = null;
		}
	}

	/**
	 * 使动画回退一格
	 */
	public void stepBackward() {
		frameTick--;
		// frameTick counts down from zero here, so the frame changes once its magnitude reaches
		// the frame's duration. Past the first frame, looping wraps to the last frame and
		// non-looping stays on frame 0; ended is set in both cases.
		if (data != null
				&& -frameTick >= (int) ((data.sequences[animIndex][frameIndex] & 0xffff) >> 10)) {

			frameIndex--;
			if (frameIndex < 0) {
				ended = true;
				if (looping)
					frameIndex = data.sequences[animIndex].length - 1;
				else
					frameIndex++;
			}
			imageId = data.sequences[animIndex][frameIndex] & 0x03ff;
			frameTick = 0;
		}
	}

	/**
	 * 使动画前进一格
	 */
	public void stepForward() {
		frameTick++;
		// The frame advances once frameTick reaches its duration, so a duration of 3 shows the
		// frame for three calls and a duration of 0 advances on every call. Past the last frame,
		// ended is set and looping wraps to 0; otherwise the last frame is kept and ended is set
		// again each time that frame's duration elapses.
		if (data != null
				&& frameIndex < data.sequences[animIndex].length
				&& frameTick >= (int) ((data.sequences[animIndex][frameIndex] & 0xffff) >> 10)) {

			frameIndex++;
			if (frameIndex >= data.sequences[animIndex].length) {
				ended = true;
				if (looping)
					frameIndex = 0;
				else
					frameIndex--;
			}
			imageId = data.sequences[animIndex][frameIndex] & 0x03ff;
			frameTick = 0;
		}
	}

	/**
	 * 距上次更新超过100毫秒时前进一格
	 */
	public void advanceByTime() {

		// Steps at most once per call, and only after more than 100 ms have passed, so frame
		// durations count these steps rather than calls; a long pause still yields a single step.
		if (System.currentTimeMillis() - lastUpdateTime > 100) {
			lastUpdateTime = System.currentTimeMillis();
			stepForward();
		}

	}

	public int getCurrentTotalTicks() {
		return totalTicks(animIndex);
	}

	/**
	 * These getters index the bounds arrays with animIndex, so it must be a valid non-negative
	 * sequence index.
	 */
	public int getCurrentMinX() {
		return data.boundsLeft[animIndex];
	}

	public int getCurrentMaxX() {
		return data.boundsRight[animIndex];
	}

	public int getCurrentMinY() {
		return data.boundsTop[animIndex];
	}

	public int getCurrentMaxY() {
		return data.boundsBottom[animIndex];
	}

	public int getCurrentWidth() {
		return getWidth(animIndex);
	}

	public int getCurrentHeight() {
		return getHeight(animIndex);
	}

	/**
	 * Returns the number of sequences in the data, not the frame count of the current sequence.
	 */
	public int getFrameCount() {
		return data.sequences.length;
	}

}
