package com.example.flyingfish;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, left out of the normal test run: mvn test -Dtest=PlayGame. Robolectric is the
 * host: it launches MainActivity and, like the display, draws the view after each 30 ms in which
 * the game's timer invalidated it, tapping now and then. It prints the score and lives and saves
 * the last frame as target/flyingfish.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlyingFishView view = (FlyingFishView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);

        for (int i = 0; i < Integer.getInteger("frames", 200); i++) {
            // The game's Timer ticks in real time, so the host waits as long as it lets the looper run.
            Thread.sleep(30);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30));
            if (i % 23 == 0) {
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 600, 0));
            }
            if (view.isDirty()) {
                view.draw(canvas);
            }
        }

        Field score = FlyingFishView.class.getDeclaredField("score");
        score.setAccessible(true);
        System.out.println("Score : " + score.getInt(view) + ", lives : " + view.lifesNum);
        try (FileOutputStream out = new FileOutputStream("target/flyingfish.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last frame: target/flyingfish.png");
    }
}
