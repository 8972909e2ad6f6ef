/*
 * An Android SurfaceView that shows the game by copying static off-screen bitmaps to its surface
 * and turns touch input into static flags that other code reads. Game code draws each frame into
 * frameBuffer and short-lived layers into overlayBuffer. renderFrame locks the surface and draws
 * the frame, then the overlay if it is marked dirty, then the dialog, map messages and message
 * box. It posts the result and sleeps to keep a minimum frame interval. onTouchEvent updates the
 * tap, drag, swipe and two-finger fields and starts a ball animation at each touch, which the
 * render plays until it ends. All of this state is static, so rendering goes to the holder of
 * whichever view was constructed or refreshed last.
 */
package gameEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import animation.Animation;
import battle.BattleScene;
import ui.GuidePage;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int TOUCH_SLOP = 20;

    public static final byte GESTURE_NONE = 0;
    public static final byte GESTURE_DRAG = 1;
    /**
     * swipeDirection takes these values: GESTURE_SWIPE after a rightward move of more than 5 px
     * and GESTURE_DRAG after a leftward one.
     */
    public static final byte GESTURE_SWIPE = 2;


    public static InputMethodManager inputMethodManager;
    private static SurfaceHolder surfaceHolder;
    private static Canvas lockedCanvas;
    private static Paint framePaint;

    /**
     * The whole game frame at the logical SCREEN_WIDTH x SCREEN_HEIGHT. RGB_565 has no alpha
     * channel, so it fully covers the surface.
     */
    public static Bitmap frameBuffer;
    public static Canvas frameCanvas;
    /**
     * A transparent layer that is drawn over the frame only while overlayDirty is set. It is
     * erased after each blit, so its content has to be redrawn for every frame it should appear
     * in.
     */
    public static Bitmap overlayBuffer;
    public static Canvas overlayCanvas;

    static final int viewWidth = GameConstants2.SCREEN_WIDTH;
    static final int viewHeight = GameConstants2.SCREEN_HEIGHT;
    public static Boolean overlayDirty = false;
    /**
     * The time at which the previous render finished, after its pacing sleep. frameDuration is the
     * gap between two such finishes.
     */
    static long lastFrameTime = 0L;
    static long frameDuration = 0L;
    /**
     * Painted only while overlayVisible is set and its changed flag is true.
     */
    static GuidePage activeDialog = null;

    public static boolean overlayVisible = true;
    /**
     * A re-entry guard. renderFrame returns at once while it is set, including while renderOnce
     * holds it, because renderOnce sets it without checking it.
     */
    public static boolean rendering = false;
    public static boolean paused = false;
    public static boolean loginShown = false;

    /**
     * Touch-feedback animation. It is restarted at each touch-down point and played once by
     * renderFrame.
     */
    private static Animation ballSprite = new Animation("a_ball", 0, true);
    private static int ballX = 0;
    private static int ballY = 0;
    private static boolean ballActive = false;

    public static boolean touchDown = false;
    public static boolean touchMoved = false;
    /**
     * -100 means no touch has been recorded yet; the point lies outside the view.
     */
    public static int touchStartX = -100;
    public static int touchStartY = -100;
    public static int touchUpX = -100;
    public static int touchUpY = -100;
    public static int lastTouchX = 0;
    public static int lastTouchY = 0;
    public static int dragX = 0;
    public static int dragY = 0;

    /**
     * These starting values are the same ones that resetInputFlags restores.
     */
    public static boolean inputIdle = false;
    public static boolean inputReady = true;
    public static boolean inputArmed = true;
    public static boolean dragActive = false;
    public static boolean dragMoved = false;
    public static boolean multiTouch = false;

    /**
     * Index 0 is the first finger and index 1 the second. pointerX/pointerY hold the positions at
     * second-finger down; pointerCurX/pointerCurY are updated on each two-finger move.
     */
    public static int[] pointerX = new int[2];
    public static int[] pointerY = new int[2];
    public static int[] pointerCurX = new int[2];
    public static int[] pointerCurY = new int[2];
    /**
     * Set by any single-finger move and cleared on ACTION_UP. While it is set, a new ACTION_DOWN
     * keeps the earlier swipe start point.
     */
    public static boolean pendingSwipe = false;
    public static int swipeStartX = 0;
    public static int swipeStartY = 0;
    public static int swipeCurX = 0;
    public static int swipeCurY = 0;
    public static byte swipeDirection = GESTURE_NONE;

    WorldMap worldMap;
    Animation ballOwner;

    int pad0 = 4;
    int pad1 = 4;
    int pad2 = 4;
    int pad3 = 4;

    static String text = "";

    public GameView(Context context) {
        super(context);
        System.out.println("new GameView");
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setZOrderOnTop(true);
        // Each new GameView replaces the shared buffers and canvases. Anything drawn into the old
        // ones is lost.
        frameBuffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        frameCanvas = new Canvas(frameBuffer);
        overlayBuffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBuffer);

    }

    private static void drawOverlay(Canvas canvas) {
        // A persistent message is drawn on this render only, because the flag is cleared below. A
        // timed message keeps being drawn on every render until busyUntil passes.
        boolean drawMessages = GameDialogs.messagePersistent || (System.currentTimeMillis() <= GameDialogs.busyUntil);
        if (drawMessages && null != GameDialogs.message) {
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawMessageBox(canvas, GameDialogs.message);
            } else {
                BaseScreen.drawMessage(canvas, GameDialogs.message);
            }
            GameDialogs.messagePersistent = false;
        }
    }

    public static synchronized void renderFrame() {
        if (true == rendering) {
            return;
        }
        if (paused) {
            while (true) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
            }
        } // 暂停后一直挂起

        try {
            rendering = true;
            // lockCanvas returns null while the surface is not available. In that case the frame
            // is dropped after a 200 ms wait.
            lockedCanvas = surfaceHolder.lockCanvas();
            framePaint = new Paint();
            if (null == lockedCanvas) {
                GameMain.sleepMillis(200L);
                rendering = false;
                return;
            }
            if (false == GameConstants2.IS_NARROW_SCREEN) {
                lockedCanvas.drawBitmap(frameBuffer, 0.0F, 0.0F, framePaint);
            } else {
                Matrix matrix = new Matrix();
                // Maps the logical frame onto a 480x320 surface. For example, with SCREEN_WIDTH
                // 800 and SCREEN_HEIGHT 480 the factors are 0.6 and about 0.667. The overlay below
                // is drawn unscaled in both branches.
                matrix.postScale((float) (480.0 / GameConstants2.SCREEN_WIDTH), (float) (320.0 / GameConstants2.SCREEN_HEIGHT));
                framePaint.setAntiAlias(true); //抗锯齿
                lockedCanvas.drawBitmap(frameBuffer, matrix, framePaint);
            }


            // The overlay appears on this single frame and is then erased, so its content lasts
            // one render.
            if (overlayDirty) {
                lockedCanvas.drawBitmap(overlayBuffer, 0.0F, 0.0F, framePaint);
                overlayBuffer.eraseColor(Color.TRANSPARENT);
                overlayDirty = false;
            }

            if (overlayVisible && (null != activeDialog) && (activeDialog.changed == true)) {
                activeDialog.drawAreas(lockedCanvas);
            }
            WorldMap2.drawMessages(lockedCanvas);
            drawOverlay(lockedCanvas);
            if (!BattleScene.running) {
                drawHud(lockedCanvas);
            }

            // The ball is drawn first and then advanced by elapsed time. ballActive is cleared
            // once the non-looping animation ends.
            if (ballActive) {
                ballSprite.drawFrame(lockedCanvas, ballX, ballY);
                ballSprite.advanceByTime();
                if (ballSprite.ended) {
                    ballActive = false;
                }
            }
            surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            rendering = false;
            // Pads the frame so that at least speed_rate ms pass since the previous render
            // finished: 80 ms in battle, otherwise GameConstants2.speed. For example, with a speed
            // of 50 and 30 ms elapsed, the thread sleeps 20 ms.
            long radio = System.currentTimeMillis() - GameView.lastFrameTime;
            int speed_rate = 0;
            if (BattleScene.running) {
                speed_rate = 80;
            } else {
                speed_rate = GameConstants2.speed;
            }
            if (radio < speed_rate) {
                long sleepTime = speed_rate - radio;
                Thread.sleep(sleepTime);
            }
            // Measured after the sleep, so it includes the padding. With the example above it
            // comes to about 50 ms.
            GameView.frameDuration = System.currentTimeMillis() - GameView.lastFrameTime;
            GameView.lastFrameTime = System.currentTimeMillis();
        } catch (Exception ex) {
            rendering = false;
            if (lockedCanvas != null) {
                surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            }
            ex.printStackTrace();
        } finally {
            rendering = false;
        }
    }

    private static void drawHud(Canvas canvas) {

    }

    /**
     * Runs the same drawing and pacing as renderFrame but without the rendering check, pause wait,
     * null-canvas check, narrow-screen scaling or ball drawing. A null canvas fails in the
     * drawBitmap call and ends in the catch.
     */
    public static void renderOnce() {
        try {
            rendering = true;
            lockedCanvas = surfaceHolder.lockCanvas();
            framePaint = new Paint();
            lockedCanvas.drawBitmap(frameBuffer, 0.0F, 0.0F, framePaint);
            if (overlayDirty) {
                lockedCanvas.drawBitmap(overlayBuffer, 0.0F, 0.0F,
                        framePaint);
                overlayBuffer.eraseColor(Color.TRANSPARENT);
                overlayDirty = false;
            }

            if (overlayVisible && activeDialog != null
                    && activeDialog.changed) {
                activeDialog.drawAreas(lockedCanvas);
            }

            WorldMap2.drawMessages(lockedCanvas);
            drawOverlay(lockedCanvas);

            if (!BattleScene.running) {
                drawHud(lockedCanvas);
            }
            surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            rendering = false;
            long radio = System.currentTimeMillis() - GameView.lastFrameTime;
            int speed_rate = 0;
            if (BattleScene.running) {
                speed_rate = 80;
            } else {
                speed_rate = GameConstants2.speed;
            }
            if (radio < speed_rate) {
                long sleepTime = speed_rate - radio;
                Thread.sleep(sleepTime);
            }
            GameView.frameDuration = System.currentTimeMillis() - GameView.lastFrameTime;
            GameView.lastFrameTime = System.currentTimeMillis();
        } catch (Exception ex) {
            rendering = false;
            if (lockedCanvas != null) {
                surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            }
            ex.printStackTrace();
        } finally {
            rendering = false;
        }
    }

    /**
     * Erases the overlay now and makes the next render blit it. Callers then draw new overlay
     * content into overlayCanvas.
     */
    public static void invalidateOverlay() {
        overlayDirty = true;
        overlayBuffer.eraseColor(Color.TRANSPARENT);
    }

    public static void resetInputFlags() {
        inputIdle = false;
        inputReady = true;
        inputArmed = true;
        dragActive = false;
        dragMoved = false;
        multiTouch = false;
    }

    public static void flushInput() {

    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown. It needs
     * GameActivity.instance to be set. It also clears the typed text and always returns 100.
     */
    public static int showSoftKeyboard() {
        inputMethodManager = ((InputMethodManager) GameActivity.instance
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        text = "";
        return 100;
    }

    private void clearTouch() {

    }

    private void clearKeys() {

    }


    /**
     * Re-registers this view's holder in the shared static field. Unlike the constructor, it keeps
     * the existing buffers.
     */
    public void refreshSurface() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = new TextInputConnection(this, this, false);
        return ic;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("GameView keyCode = " + keyCode);
        // MENU and HOME are consumed. Every other key goes to the default SurfaceView handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == android.view.KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointCount = event.getPointerCount();
        // Single-finger handling is skipped while a two-finger gesture is active.
        if (pointCount == 1 && !multiTouch) {
            switch (event.getAction()) {
                // Records the touch-down point as the start, last and drag position all at once,
                // so a tap with no move leaves all three equal.
                case MotionEvent.ACTION_DOWN:
                    inputIdle = true;
                    inputArmed = true;
                    inputReady = false;
                    dragActive = true;
                    dragMoved = false;
                    lastTouchX = (int) event.getX();
                    dragX = lastTouchX;
                    touchStartX = lastTouchX;
                    lastTouchY = (int) event.getY();
                    dragY = lastTouchY;
                    touchStartY = lastTouchY;

                    if (!pendingSwipe) {
                        swipeStartX = (int) event.getX();
                        swipeStartY = (int) event.getY();
                    }

                    //动画
                    ballActive = true;
                    // Restarts the ball at frame 0 in non-looping mode, so every touch plays it
                    // once from the start.
                    ballSprite.setAnimIndex(0, true);
                    ballSprite.looping = false;
                    ballX = touchStartX;
                    ballY = touchStartY;

                    break;
                // Lifting the finger ends every drag, swipe and scroll state. Only
                // touchUpX/touchUpY keep the release point.
                case MotionEvent.ACTION_UP:
                    touchUpX = (int) event.getX();
                    touchUpY = (int) event.getY();
                    inputArmed = false;
                    inputIdle = false;
                    multiTouch = false;
                    dragActive = false;
                    dragMoved = false;
                    pendingSwipe = false;
                    swipeDirection = GESTURE_NONE;
                    GameDialogs.taskScrollStarted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts once the Manhattan distance from the start passes 20 px.
                    // Moving from (100,100) to (112,110) gives 12+10=22, which starts it. After
                    // dragMoved is set, every later move updates dragX/dragY.
                    if (dragActive
                            && ((Math
                            .abs(event.getX() - touchStartX))
                            + (Math
                            .abs(event.getY() - touchStartY)) > 20.0F || dragMoved)) {
                        dragX = (int) event.getX();
                        dragY = (int) event.getY();
                        dragMoved = true;
                    }
                    pendingSwipe = true;
                    swipeCurX = (int) event.getX();
                    swipeCurY = (int) event.getY();

                    // The direction is decided once per gesture, from the horizontal offset only.
                    // A first move within ±5 px leaves it at GESTURE_NONE, and later moves try
                    // again.
                    if (swipeDirection == GameView.GESTURE_NONE) {
                        if (swipeCurX - swipeStartX > 5) {
                            swipeDirection = GESTURE_SWIPE;
                        } else if (swipeCurX - swipeStartX < -5) {
                            swipeDirection = GESTURE_DRAG;
                        } else {
                            swipeDirection = GESTURE_NONE;
                        }
                    }

                    break;
            }
        } else if (pointCount == 2) {
            // getAction is compared without masking. ACTION_MOVE still matches, but the pointer
            // cases match only for pointer index 1.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    pointerCurX[0] = (int) event.getX(0);
                    pointerCurY[0] = (int) event.getY(0);
                    pointerCurX[1] = (int) event.getX(1);
                    pointerCurY[1] = (int) event.getY(1);
                    break;
                case 0x105: // 第二个手指按下
                    inputIdle = true;
                    boolean inin = true;
                    if (inin) {
                        multiTouch = true;
                    }
                    // Ends the single-finger drag so the two-finger gesture does not also move it.
                    inputIdle = false;
                    dragActive = false;
                    pointerX[0] = (int) event.getX(0);
                    pointerY[0] = (int) event.getY(0);
                    pointerX[1] = (int) event.getX(1);
                    pointerY[1] = (int) event.getY(1);

                    break;
                case 0x106: // 第二个手指抬起
                    multiTouch = false;
                    break;
            }
        }

        // The last finger up always arrives with one pointer. While multiTouch is set the
        // single-finger branch skips that event, so this reset is what re-enables single-finger
        // input.
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                multiTouch = false;
                break;
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clears a rendering flag left over from a frame that was interrupted when the surface was
        // lost, which would otherwise block renderFrame.
        rendering = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
