package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The screen of the host: GameView's surface holder hands out a Canvas over a Bitmap (Robolectric's own holder gives
 * none), and each posted frame is kept as the frame on screen.
 */
@Implements(SurfaceView.class)
public class ScreenSurfaceShadow extends ShadowSurfaceView {
	/**
	 * One holder is shared by every SurfaceView, so frames posted by any view land in the same
	 * front bitmap.
	 */
	static final Holder HOLDER = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return HOLDER;
	}

	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap back;
		private Bitmap front;
		int frames;

		@Override
		public Canvas lockCanvas() {
			// Created on first lock at the size GameView.frameBuffer has then. A later size change
			// is not followed.
			if (back == null) {
				back = Bitmap.createBitmap(GameView.frameBuffer.getWidth(), GameView.frameBuffer.getHeight(),
						Bitmap.Config.ARGB_8888);
			}
			// Each lock wraps the same back bitmap, so anything not redrawn keeps the previous
			// frame.
			return new Canvas(back);
		}

		/**
		 * Synchronized together with snapshot, so a snapshot never reads front while a post is
		 * copying into it.
		 */
		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// The first post copies the back bitmap. Later posts draw over the same front bitmap.
			if (front == null) {
				front = back.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				new Canvas(front).drawBitmap(back, 0, 0, null);
			}
			frames++;
		}

		/** A copy of the last frame posted, or null before the first. */
		synchronized Bitmap snapshot() {
			// An immutable copy, so the caller keeps this frame while later posts overwrite front.
			return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
