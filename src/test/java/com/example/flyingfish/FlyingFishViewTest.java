/*
 * Plays the game that MainActivity builds in Robolectric and checks its rules by drawing the view
 * directly, one call to draw per game step, and reading back pixels of the drawn frame. Hidden
 * fields of FlyingFishView are read and written through reflection, so balls, the heal icon, the
 * score and the wave can be placed where a test needs them. The crow's position comes from fishY,
 * the bombs' effect from lifesNum, sounds from the shadow of the shared SoundPool, and the dialog,
 * toast and started activity from Robolectric shadows.
 */
package com.example.flyingfish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game as MainActivity starts it, drawing its view frame by frame. Balls and the heal
 * icon are put into the crow's path through the view's fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlyingFishViewTest {

    // Colours of the placeholder art in src/main/res/drawable
    private static final int HEART = Color.rgb(220, 20, 60);
    private static final int CROW = Color.rgb(70, 40, 110);
    private static final int CROW_WING_UP = Color.rgb(170, 110, 230);
    /**
     * Read at the crow's middle, these tell the wave, wet and wing-up drawings apart from the
     * plain crow.
     */
    private static final int CROW_IN_WAVE = Color.rgb(0, 150, 150);
    private static final int WET_CROW = Color.rgb(30, 60, 160);
    private static final int CITY_SKY = Color.rgb(200, 230, 255);
    private static final int SEA = Color.rgb(170, 230, 230);

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlyingFishView view;
    private Bitmap frame;
    private Canvas canvas;
    /**
     * The lowest fishY the crow falls to, taken as the view height minus 100, which is the crow's
     * height.
     */
    private int bottom;

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume, so the view is laid out and
        // its width and height are known for the frame bitmap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // MainActivity sets the game view as the content, so it is the first child of the content
        // frame.
        view = (FlyingFishView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // One bitmap the size of the view is reused, so getPixel always reads the latest frame
        // drawn.
        frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frame);
        bottom = view.getHeight() - 100;
    }

    @Test
    public void startShowsThreeHeartsAndTheCrowFallsToItsLowerBound() throws Exception {
        assertEquals(0, get("score"));
        frames(1);
        // Samples x 480, 570 and 660, three hearts 90 pixels apart at y 60.
        for (int x = 450; x <= 630; x += 90) {
            assertEquals(HEART, frame.getPixel(x + 30, 60));
        }
        assertEquals(CITY_SKY, frame.getPixel(1500, 40));
        // Twenty-five steps are enough for the crow to fall from its start to the lower bound.
        frames(25);
        assertEquals(bottom, get("fishY"));
        assertEquals(CROW, crowPixel());

        controller.pause().stop().destroy();
        assertFalse("no frame is asked for once the game is left", invalidatedWithin100ms());
    }

    @Test
    public void aTapFlapsOnlyOnTouchDown() throws Exception {
        frames(25);
        // Neither a move nor a lift makes the crow flap, so it stays at the bottom.
        tap(MotionEvent.ACTION_MOVE);
        tap(MotionEvent.ACTION_UP);
        frames(1);
        assertEquals(bottom, get("fishY"));
        assertEquals(CROW, crowPixel());

        tap(MotionEvent.ACTION_DOWN);
        frames(1);
        // The flap rises 22 on the first step and 20 on the next, 42 in all, and the raised wing
        // shows only on the first.
        assertEquals(bottom - 22, get("fishY"));
        assertEquals(CROW_WING_UP, crowPixel());
        frames(1);
        assertEquals(bottom - 42, get("fishY"));
        assertEquals(CROW, crowPixel());
    }

    @Test
    public void foodGivesPointsWithItsSound() throws Exception {
        frames(25);
        // A green ball adds 1 and a red one 10, so the score goes 0, 1, 11.
        inPath("GreenX", "GreenY", "GreenSpeed");
        frames(1);
        assertEquals(1, get("score"));
        assertTrue(played(R.raw.eating_feedthecrow));
        assertFalse(played(R.raw.eatingredballeffect_feedthecrow_used));

        inPath("RedX", "RedY", "RedSpeed");
        frames(1);
        assertEquals(11, get("score"));
        assertTrue(played(R.raw.eatingredballeffect_feedthecrow_used));
    }

    @Test
    public void catchingCountsOnlyInsideTheCrowsBox() throws Exception {
        frames(25);
        // With fishY at bottom, a point is caught only when x lies strictly between 15 and 115 and
        // y strictly between bottom and bottom plus 100.
        assertTrue(view.CatchFood(16, bottom + 1));
        assertTrue(view.CatchFood(114, bottom + 99));
        assertFalse(view.CatchFood(15, bottom + 50));
        assertFalse(view.CatchFood(115, bottom + 50));
        assertFalse(view.CatchFood(65, bottom));
        assertFalse(view.CatchFood(65, bottom + 100));
    }

    @Test
    public void theHealIconGivesALifeWithItsSound() throws Exception {
        frames(25);
        inPath("HealX", "HealY", "HealSpeed");
        frames(1);
        assertEquals(4, view.lifesNum);
        assertTrue(played(R.raw.magic_chime_edited2));

        // The icon is drawn down from (HealX, HealY): one just under the crow is missed, one
        // reaching up into it from above is caught.
        inPath("HealX", "HealY", "HealSpeed");
        set("HealY", get("fishY") + 130);
        frames(1);
        assertEquals(4, view.lifesNum);
        inPath("HealX", "HealY", "HealSpeed");
        set("HealY", get("fishY") - 40);
        frames(1);
        assertEquals(5, view.lifesNum);
    }

    @Test
    public void bombsCostLivesAndTheLastEndsTheGame() throws Exception {
        frames(25);
        inPath("BlackX", "BlackY", "BlackSpeed");
        frames(1);
        assertEquals(2, view.lifesNum);
        assertTrue(played(R.raw.eatingthebompeffect));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // gameOver sets one life and puts a bomb in the path, so lives drop to 0.
        gameOver();
        assertEquals(0, view.lifesNum);
        // A null timer shows the game's ticking has stopped.
        assertNull(get(Object.class, "timer"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Game Over", ShadowToast.getTextOfLatestToast());
        assertFalse("no frame is asked for once the game stops", invalidatedWithin100ms());
    }

    @Test
    public void theRewardedAdContinuesTheGameWithOneLife() throws Exception {
        frames(25);
        gameOver();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Before the ad is used, a load failure leaves the latest toast as the game-over one.
        view.onRewardedVideoAdFailedToLoad(3);
        assertEquals("Game Over", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.show_rewarded_ad).performClick();
        // Idling the main looper runs the work the click posts, so the dialog is closed and the
        // game resumed before the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, view.lifesNum);
        assertTrue("the game's timer runs again", invalidatedWithin100ms());

        // Once the game has continued, the same failure code shows the load-failure toast.
        view.onRewardedVideoAdFailedToLoad(3);
        assertEquals("Failed To Load Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheDialogOpensGameOverWithTheScore() throws Exception {
        frames(25);
        set("score", 12);
        gameOver();
        ShadowToast.reset();

        // Cancelling the dialog starts GameOverActivity with the score as its Score extra; the
        // toast is reset first so the check sees a new one.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertEquals("Game Over", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("Score", 0));

        GameOverActivity gameOver = Robolectric.buildActivity(GameOverActivity.class, started).setup().get();
        TextView shown = (TextView) ((ViewGroup) gameOver.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().contains("Score : 12"));
    }

    @Test
    public void ballSpeedsFollowTheScoreTiers() throws Exception {
        // Each row is score, then GreenSpeed, GreenSpeed1, RedSpeed and BlackSpeed: from 9 to 10
        // each rises by 2, and at 120 green and green1 meet at 50.
        assertSpeeds(9, 20, 25, 16, 30);
        assertSpeeds(10, 22, 27, 18, 32);
        assertSpeeds(55, 28, 33, 24, 38);
        assertSpeeds(120, 50, 50, 43, 54);
    }

    @Test
    public void theSeaStageWaveHoldsTheCrowAndLeavesItWetForTwoSeconds() throws Exception {
        // Enough lives that a bomb met during the many steps below cannot end the game.
        view.SetLifesNum(100); // a bomb met on the way does not end the game
        frames(25);
        set("score", 101);
        set("waveStartX", 120);
        frames(1);
        frames(1);
        assertEquals(CROW_IN_WAVE, crowPixel());
        set("fishY", bottom - 200);
        frames(10);
        // Ten steps in the wave leave fishY where it was put, so the fall is held.
        assertEquals("the wave holds the crow", bottom - 200, get("fishY"));
        frames(11);
        assertEquals(WET_CROW, crowPixel());
        // By step 21 the crow is drawn wet and the sky behind it is the sea.
        assertEquals(SEA, frame.getPixel(1500, 40));

        frames(25);
        int y = get("fishY");
        tap(MotionEvent.ACTION_DOWN);
        frames(1);
        // A wet crow's first flap rises 12 instead of 22.
        assertEquals("a wet crow flaps weaker", y - 12, get("fishY"));

        // Two seconds of looper time let the wet state end, after which the flap is back to 22.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        frames(1);
        assertEquals(CROW, crowPixel());
        tap(MotionEvent.ACTION_DOWN);
        y = get("fishY");
        frames(1);
        assertEquals(y - 22, get("fishY"));
    }

    @Test
    public void upToThreeHeartsThenOneHeartWithTheCount() throws Exception {
        view.SetLifesNum(2);
        frames(1);
        assertEquals(HEART, frame.getPixel(480, 60));
        assertEquals(HEART, frame.getPixel(570, 60));
        assertFalse(frame.getPixel(660, 60) == HEART);

        view.SetLifesNum(5);
        frames(1);
        assertFalse(frame.getPixel(480, 60) == HEART);
        assertEquals(HEART, frame.getPixel(650, 60));
        assertTrue("the count is written beside the heart", hasBlack(700, 0, 780, 60));
    }

    @Test
    public void mutedGamePlaysNoSound() throws Exception {
        view.Mute(false);
        frames(25);
        inPath("GreenX", "GreenY", "GreenSpeed");
        frames(1);
        assertEquals(1, get("score"));
        assertFalse(played(R.raw.eating_feedthecrow));
    }

    /**
     * Drawing here does not wait for the game's timer; each call advances the game one step and
     * repaints the frame.
     */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            view.draw(canvas);
        }
    }

    private void tap(int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (60, 600) with down time and event time equal, the same as PlayGame's taps.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 60, 600, 0));
    }

    private int crowPixel() throws Exception {
        // Samples the middle of the crow's 100-high box at x 65, the centre of the catching range.
        return frame.getPixel(65, get("fishY") + 50);
    }

    /** Puts a ball (or the icon) where its next move lands it in the middle of the crow. */
    private void inPath(String x, String y, String speed) throws Exception {
        set(x, 65 + get(speed));
        set(y, get("fishY") + 50);
    }

    /** A black ball in the path on the crow's last life. */
    private void gameOver() throws Exception {
        view.SetLifesNum(1);
        inPath("BlackX", "BlackY", "BlackSpeed");
        frames(1);
    }

    /** Draws what is asked for so far, then tells whether the game's timer asks for more. */
    private boolean invalidatedWithin100ms() throws Exception {
        shadowOf(getMainLooper()).idle();
        // Drawing clears the dirty flag, so any later invalidation must come from the timer.
        frames(1);
        // The game's timer ticks in real time, so the test waits before letting the looper run
        // what it posted.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        // isDirty is true only if the view was invalidated after the last draw.
        return view.isDirty();
    }

    private boolean played(int rawId) throws Exception {
        Field pool = FlyingFishView.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // soundPool is read from null, so it is a static field shared by the view's instances.
        return shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(rawId);
    }

    private void assertSpeeds(int score, int green, int green1, int red, int black) throws Exception {
        set("score", score);
        // Speeds are checked after one step, in which the view recomputes them from the score.
        frames(1);
        assertEquals(green, get("GreenSpeed"));
        assertEquals(green1, get("GreenSpeed1"));
        assertEquals(red, get("RedSpeed"));
        assertEquals(black, get("BlackSpeed"));
    }

    private boolean hasBlack(int left, int top, int right, int bottomY) {
        // Scans the rectangle with left and top inclusive and right and bottomY exclusive,
        // stopping at the first black pixel.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottomY; y++) {
                if (frame.getPixel(x, y) == Color.BLACK) {
                    return true;
                }
            }
        }
        return false;
    }

    private int get(String name) throws Exception {
        return get(Integer.class, name);
    }

    private <T> T get(Class<T> type, String name) throws Exception {
        Field field = FlyingFishView.class.getDeclaredField(name);
        field.setAccessible(true);
        // A null field value casts to null, which lets the timer check pass when the timer is
        // gone.
        return type.cast(field.get(view));
    }

    private void set(String name, int value) throws Exception {
        Field field = FlyingFishView.class.getDeclaredField(name);
        field.setAccessible(true);
        // setInt writes an int field directly, so every name passed here must be an int field of
        // the view.
        field.setInt(view, value);
    }
}
