/*
 * Runs a tap-to-fly arcade game drawn entirely inside one custom View. A java.util.Timer posts
 * invalidate() to the main thread every 30 ms, and each onDraw call both advances and paints one
 * frame: gravity on the player sprite, scrolling scenery (buildings up to a score of 100, then a
 * sea with a moving big wave), and moving circles plus a heal icon, each tested against the
 * sprite's box by CatchFood. onTouchEvent only sets an upward speed that the following frames
 * consume. When a black-circle hit brings lives to exactly zero, the timer is cancelled and a
 * dialog offers a rewarded video; onRewarded restores one life and starts a new timer.
 */
package com.example.flyingfish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the rewarded-video listener so its own onRewarded can resume play; the listener is
 * registered on the ad instance only in the lives-out branches of onDraw.
 */
public class FlyingFishView extends View implements RewardedVideoAdListener {

    /**
     * Red circle: moves left RedSpeed px per frame and is worth 10 points when caught; the score
     * thresholds in onDraw raise RedSpeed.
     */
    private int RedX, RedY, RedSpeed = 16;
    private Paint RedPaint = new Paint();
    /**
     * Heal icon: catching it adds a life. HealSpeed is not touched by the score thresholds, so it
     * stays 20 px per frame.
     */
    private int HealX, HealY, HealSpeed = 20;
    /**
     * First green circle, worth 1 point; its speed is raised by the score thresholds.
     */
    private int GreenX, GreenY, GreenSpeed = 20;
    private Paint GreenPaint = new Paint();
    /**
     * Second green circle, also worth 1 point, starting 5 px per frame faster than the first.
     */
    private int GreenX1, GreenY1, GreenSpeed1 = 25;
    private Paint GreenPaint1 = new Paint();
    /**
     * Black circles cost a life when caught. BlackSpeed follows the score thresholds, while
     * BlackSpeed1 below is never changed and stays 12.
     */
    private int BlackX, BlackY, BlackSpeed = 30;
    private Paint BlackPaint = new Paint();
    private int BlackX1, BlackY1, BlackSpeed1 = 12;

    private int score;

    /**
     * Set by onTouchEvent and cleared by the next onDraw after it draws fish[1], so each tap shows
     * the second sprite frame for one frame.
     */
    private boolean touch = false;
    public boolean Pause1 = true;

    /**
     * Two animation frames of the player; fish[0]'s size also sets the hit box in CatchFood and
     * the vertical limits in onDraw.
     */
    private Bitmap fish[] = new Bitmap[2];

    /**
     * Field initializers run after super(context), so getContext() is already set here. The one
     * builder is reused for every lives-out dialog.
     */
    final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

    Rect rect;
    Rect rect1;
    Rect WaveRect;

    int numBuilding = 4;
    /**
     * inum holds the index last written by the drawing loops (3 after any loop has run); the wrap
     * checks and extra draws before and after each loop use that slot. waveReleaseX is the x that
     * the big wave's right edge must fall below before a wave hit ends.
     */
    int inum, waveReleaseX;

    private Bitmap Building1, Building2, Building3, Building4, Heal_icon;

    /**
     * Canvas size, re-read at the start of every frame.
     */
    private int CWidth, CHight;
    private Bitmap BGImage;
    private Bitmap SeaImage;

    /**
     * The player only moves vertically; x stays fixed at 15.
     */
    private int fishX = 15;
    private int fishY;
    /**
     * Vertical speed in px per frame, positive downward; onDraw adds 2 each frame as gravity.
     */
    private int fishSpeed;

    /**
     * A no-argument Handler binds to the thread that builds the view, so the timer's posted
     * invalidate() runs on that thread.
     */
    private Handler handler = new Handler();
    private Timer timer;

    /**
     * Static, so it is shared by every instance; the constructor releases the previous pool before
     * creating a new one.
     */
    private static SoundPool soundPool;
    private static int CrowSound, ExpoSound, eatingSound, HealSound;

    public int lifesNum;

    /**
     * Only life[0] is loaded; it is the heart icon drawn for the lives display.
     */
    private Bitmap[] life = new Bitmap[2];

    Random random;

    /**
     * When true, sounds play. Mute stores its argument here unchanged, so Mute(true) turns sounds
     * on.
     */
    private boolean Play;

    private Button ShowRewaredAd;
    private AlertDialog alertDialog;
    private LayoutInflater inflater;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set only when the player taps the ad button, so a load failure before that tap shows no
     * toast.
     */
    private boolean showToast;

    private Paint scorePaint = new Paint();

    Display display;
    Point point;
    /**
     * Display size in pixels, used for the background rects, the wave strip and the buildings'
     * starting x.
     */
    int dWidth, dHight;

    private Bitmap waves, Wave1;

    private Paint BlackPaint1 = new Paint();

    /**
     * Four slots per building type. The constructor starts every slot of a type at the same x and
     * places each type right after the previous ones, e.g. dWidth 1080, Building1 400 px wide,
     * Building2 300 px wide gives x1 = 1080, x2 = 1480, x3 = 1780.
     */
    int Buildingx1[] = new int[numBuilding];
    int Buildingx2[] = new int[numBuilding];
    int wavesx[] = new int[numBuilding];
    int Buildingx3[] = new int[numBuilding];
    int Buildingx4[] = new int[numBuilding];
    int Wave1X[] = new int[numBuilding];

    /**
     * Building scroll speed in px per frame; at one frame per 30 ms that is about 267 px per
     * second.
     */
    int ShowBuildingVelocity = 8;

    // seaWidth: x where the background ends and the sea begins; waveStartX: x of the big wave
    int seaWidth = 1000, waveStartX = 1000;
    /**
     * While true, gravity is not applied (fishY stays put) and the hit sprites are shown each
     * frame.
     */
    boolean Hit_Wave;

    /**
     * False from a wave hit until two seconds after the wave has passed; while false a tap gives
     * -12 instead of -22.
     */
    boolean Dryer = true;

    // Collision points along the outline of the big wave
    int WaveX[] = new int[10];
    int WaveY[] = new int[10];

    public void SetLifesNum(int lifes){lifesNum=lifes;}

    public void Mute(boolean mute){Play=mute;}

    /**
     * Casts the context to Activity to read the display size, so the view must be built with an
     * Activity context or this throws ClassCastException. The timer is started before the bitmaps
     * below are decoded, but invalidate() is posted, not called, so onDraw cannot run before this
     * constructor returns on the same thread.
     */
    public FlyingFishView(Context context) {
        super(context);

        display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        point = new Point();
        display.getSize(point);
        dHight = point.y;
        dWidth = point.x;

        Building1 = BitmapFactory.decodeResource(getResources(), R.drawable.building1);
        Building2 = BitmapFactory.decodeResource(getResources(), R.drawable.building2);
        Building3 = BitmapFactory.decodeResource(getResources(), R.drawable.building3);
        Building4 = BitmapFactory.decodeResource(getResources(), R.drawable.building4);
        waves = BitmapFactory.decodeResource(getResources(), R.drawable.waves_edited);
        Wave1 = BitmapFactory.decodeResource(getResources(), R.drawable.wave1_new);

        random = new Random();

        for (int i = 0; i < numBuilding; i++) {
            Buildingx1[i] = dWidth;
            Buildingx2[i] = dWidth + Building1.getWidth();
            Buildingx3[i] = dWidth + Building1.getWidth() + Building2.getWidth();
            Buildingx4[i] = dWidth + Building3.getWidth() + Building1.getWidth() + Building2.getWidth();
            wavesx[i] = 1000;
            Wave1X[i] = 1000;
        }

        // Initializes the ads SDK each time a view is created; a rewarded instance is fetched only
        // once lives run out.
        MobileAds.initialize(context.getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Fires every 30 ms from a background thread, starting at once; it only posts, so drawing
        // stays on the handler's thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        invalidate();
                    }
                });
            }
        }, 0, 30);


        //Sound section
        if (soundPool != null) {
            // Releases the pool left by an earlier instance before the static field is
            // overwritten.
            soundPool.release();
        }
        // At most two sound streams play at once.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        CrowSound = soundPool.load(context, R.raw.eatingredballeffect_feedthecrow_used, 1);
        HealSound = soundPool.load(context, R.raw.magic_chime_edited2, 1);
        ExpoSound = soundPool.load(context, R.raw.eatingthebompeffect, 1);
        eatingSound = soundPool.load(context, R.raw.eating_feedthecrow, 1);



        fish[0] = BitmapFactory.decodeResource(getResources(), R.drawable.feed_the_bird_char);
        fish[1] = BitmapFactory.decodeResource(getResources(), R.drawable.feed_the_bird_char2);
        Heal_icon = BitmapFactory.decodeResource(getResources(), R.drawable.healing_icon);
        BGImage = BitmapFactory.decodeResource(getResources(), R.drawable.feedthecrow_playbackground2);
        SeaImage = BitmapFactory.decodeResource(getResources(), R.drawable.sea_bitmap);


        RedPaint.setColor(Color.RED);
        RedPaint.setAntiAlias(false);
        GreenPaint.setColor(Color.GREEN);
        GreenPaint.setAntiAlias(false);
        GreenPaint1.setColor(Color.GREEN);
        GreenPaint1.setAntiAlias(false);
        BlackPaint.setColor(Color.BLACK);
        BlackPaint.setAntiAlias(false);
        BlackPaint1.setColor(Color.BLACK);
        BlackPaint1.setAntiAlias(false);
        scorePaint.setColor(Color.BLACK);
        scorePaint.setTextSize(70);
        scorePaint.setTypeface(Typeface.DEFAULT);
        scorePaint.setAntiAlias(true);

        life[0] = BitmapFactory.decodeResource(getResources(), R.drawable.hearts);
        // Starting top of the sprite, in pixels; onDraw clamps it into range on the first frame.
        fishY = 550;
    }

    /**
     * Requests an ad only when none is loaded yet. mRewardedVideoAd must already be assigned; both
     * callers fetch the instance just before calling this.
     */
    private void loadRewardedAd() {
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
        }
    }


    /**
     * Updates and draws one frame in a fixed order: player physics, scenery for the current phase,
     * player sprite, red, heal and green items, speed thresholds, wave and black-circle hits with
     * the lives-out handling, black respawn and draw, then score and lives on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        CWidth = getWidth();
        CHight = canvas.getHeight();

        // Keeps the sprite's top between one sprite height from each edge, e.g. canvas 1920 px
        // tall and sprite 150 px gives 150 to 1770.
        int minFishY = fish[0].getHeight();
        int maxFishY = CHight - fish[0].getHeight();

        if (!Hit_Wave) {
            fishY = fishY + fishSpeed;
        }

        if (fishY < minFishY) {
            fishY = minFishY;
        }

        if (fishY > maxFishY) {
            fishY = maxFishY;
        }
        // Gravity is added after the move, so a tap's -22 lifts the sprite by 22, 20, ... 2 over
        // eleven frames (132 px); -12 lifts only 42 px before it falls again.
        fishSpeed = fishSpeed + 2;

        // The two phase checks split at 100, so exactly one scenery phase is drawn each frame.
        if (score <= 100) {
            // Stretches the whole background to the display size.
            rect = new Rect(0, 0, dWidth, dHight);

            canvas.drawBitmap(BGImage, null, rect, null);

            // Once the slot at inum is fully past the left edge, it jumps 6000 px right to come
            // round again.
            if (Buildingx1[inum] < 0 - Building1.getWidth()) {
                Buildingx1[inum] += 6000;
            }

            for (int i = 0; i < numBuilding; i++) {
                inum = i;
                Buildingx1[i] -= ShowBuildingVelocity;
                canvas.drawBitmap(Building1, Buildingx1[i], CHight - Building1.getHeight(), null);

            }

            // Draws the slot at inum a second time, after the loop has moved it.
            canvas.drawBitmap(Building1, Buildingx1[inum], CHight - Building1.getHeight(), null);

            if (Buildingx2[inum] < 0 - Building2.getWidth()) {
                Buildingx2[inum] += 6000;
            }

            for (int i = 0; i < numBuilding; i++) {
                inum = i;
                Buildingx2[i] -= ShowBuildingVelocity;
                canvas.drawBitmap(Building2, Buildingx2[i], CHight - Building2.getHeight(), null);
            }

            canvas.drawBitmap(Building2, Buildingx2[inum], CHight - Building2.getHeight(), null);

            if (Buildingx3[inum] < 0 - Building3.getWidth()) {
                Buildingx3[inum] += 6000;
            }

            for (int i = 0; i < numBuilding; i++) {
                inum = i;
                Buildingx3[i] -= ShowBuildingVelocity;
                canvas.drawBitmap(Building3, Buildingx3[i], CHight - Building3.getHeight(), null);
            }

            canvas.drawBitmap(Building3, Buildingx3[inum], CHight - Building3.getHeight(), null);

            if (Buildingx4[inum] < 0 - Building4.getWidth()) {
                Buildingx4[inum] += 6000;
            }

            for (int i = 0; i < numBuilding; i++) {
                inum = i;
                Buildingx4[i] -= ShowBuildingVelocity;
                canvas.drawBitmap(Building4, Buildingx4[i], CHight - Building4.getHeight(), null);
            }

            canvas.drawBitmap(Building4, Buildingx4[inum], CHight - Building4.getHeight(), null);
        }

        if (score > 100) {
            // The background narrows by 40 px a frame from 1000 to 0, so the sea takes over in 25
            // frames, about 0.75 s.
            if (seaWidth > 0) {
                seaWidth -= 40;
            }

            rect = new Rect(0, 0, seaWidth, dHight);
            canvas.drawBitmap(BGImage, null, rect, null);

            rect = new Rect(seaWidth, 0, dWidth, dHight);
            canvas.drawBitmap(SeaImage, null, rect, null);

            // Each slot draws two 1100 px tiles, so shifting right by one tile width after it
            // leaves keeps the strip continuous.
            if (wavesx[inum] < -1100) {
                wavesx[inum] += 1100;
            }

            // Moves the big wave 20 px per frame until its right edge is past the left side.
            if (waveStartX >= 0 - Wave1.getWidth()) {
                waveStartX -= 20;
            }

            // Points are offsets from the wave's left x and fractions of the canvas height; with a
            // 1920 px canvas point 0 is at y 1852 and point 9 at y 656.
            WaveX[0] = waveStartX;
            WaveY[0] = (int) (CHight * 0.965);

            WaveX[1] = waveStartX + 80;
            WaveY[1] = (int) (CHight * 0.866);

            WaveX[2] = waveStartX + 260;
            WaveY[2] = (int) (CHight * 0.734);

            WaveX[3] = waveStartX + 340;
            WaveY[3] = (int) (CHight * 0.68);

            WaveX[4] = waveStartX + 340;
            WaveY[4] = (int) (CHight * 0.61);

            WaveX[5] = waveStartX + 340;
            WaveY[5] = (int) (CHight * 0.5);

            WaveX[6] = waveStartX + 200;
            WaveY[6] = (int) (CHight * 0.4);
            WaveX[7] = waveStartX + 180;
            WaveY[7] = (int) (CHight * 0.4);
            WaveX[8] = waveStartX + 300;
            WaveY[8] = (int) (CHight * 0.4);

            WaveX[9] = waveStartX + 500;
            WaveY[9] = (int) (CHight * 0.342);

            // The wave bitmap keeps its own width but is stretched from 30% of the canvas height
            // down to the bottom.
            int waveTop = (int) (CHight * 0.3);

            WaveRect = new Rect(waveStartX, waveTop, waveStartX + Wave1.getWidth(), CHight);

            canvas.drawBitmap(Wave1, null, WaveRect, null);

            // nextInt(5) gives 0..4, so the wave waits 0 to 12000 px off the left edge. A 0 leaves
            // it off-screen, where the step above no longer moves it, so the next frame draws anew.
            if (waveStartX < 0 - Wave1.getWidth()) {
                waveStartX += random.nextInt(5) * 3000;
            }

            // Once the wave has passed, the crow is wet for two seconds before drying off
            if (waveStartX + Wave1.getWidth() < waveReleaseX && Hit_Wave) {
                Hit_Wave = false;
                fish[0] = BitmapFactory.decodeResource(getResources(), R.drawable.wet_crow);
                fish[1] = BitmapFactory.decodeResource(getResources(), R.drawable.wet_crow2);
                // Runs on the main thread two seconds later to end the wet state and restore the
                // normal sprites.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Dryer = true;
                        fish[0] = BitmapFactory.decodeResource(getResources(), R.drawable.feed_the_bird_char);
                        fish[1] = BitmapFactory.decodeResource(getResources(), R.drawable.feed_the_bird_char2);
                    }
                }, 2000);
            }

            // The strip scrolls 40 px per frame while the background is still shrinking, then 8 px
            // to match the building speed.
            for (int i = 0; i < numBuilding; i++) {
                inum = i;
                if (seaWidth > 10) {
                    wavesx[i] -= 40;
                } else {
                    wavesx[i] -= 8;
                }

                // The strip fills roughly the bottom sixth of the display, e.g. 1920 px tall gives
                // a top at 1600.
                int wavesTop = (int) (0.8333334 * dHight);

                rect = new Rect(wavesx[i], wavesTop, wavesx[i] + 1100, dHight);
                rect1 = new Rect(wavesx[i] + 1100, wavesTop, wavesx[i] + 2200, dHight);

                canvas.drawBitmap(waves, null, rect, null);
                canvas.drawBitmap(waves, null, rect1, null);

            }
        }

        // While hit, the hit sprites are reloaded every frame; otherwise whatever fish holds
        // (normal or wet) is drawn.
        if (Hit_Wave) {
            fish[0] = BitmapFactory.decodeResource(getResources(), R.drawable.feed_the_bird_char_hitwave1);
            fish[1] = BitmapFactory.decodeResource(getResources(), R.drawable.feed_the_bird_char_hitwave2);

            if (touch) {
                canvas.drawBitmap(fish[1], fishX, fishY, null);
                touch = false;
            } else {
                canvas.drawBitmap(fish[0], fishX, fishY, null);

            }
        } else {
            if (touch) {
                canvas.drawBitmap(fish[1], fishX, fishY, null);
                touch = false;
            } else {
                canvas.drawBitmap(fish[0], fishX, fishY, null);

            }
        }

        RedX = RedX - RedSpeed;
        // Only the circle's centre is tested against the sprite box; its radius plays no part.
        if (CatchFood(RedX, RedY)) {
            score += 10;
            // A negative x makes the respawn check below move it back to the right edge in this
            // same frame.
            RedX = -100;

            if (Play) {
                soundPool.play(CrowSound, 1, 1, 1, 0, 1);
            }
        }

        if (RedX < 0) {
            RedX = CWidth + 20;
            RedY = (int) Math.floor(Math.random() * 10 * (maxFishY - minFishY) + minFishY);
        }

        canvas.drawCircle(RedX, RedY, 30, RedPaint);

        HealX = HealX - HealSpeed;

        // The icon is a bitmap, so any of its four corners inside the sprite box counts as a
        // catch.
        int bottomY = HealY + Heal_icon.getHeight();
        int rightX = HealX + Heal_icon.getWidth();
        if (CatchFood(HealX, HealY) || CatchFood(HealX, bottomY) || CatchFood(rightX, bottomY) || CatchFood(rightX, HealY)) {
            lifesNum++;

            HealX = -200;

            if (Play) {
                soundPool.play(HealSound, 1, 1, 1, 0, 1);
            }
        }

        // Respawns only once the icon is fully past the left edge.
        if (HealX < 0 - Heal_icon.getWidth()) {
            HealX = CWidth + 20;

            HealY = (int) Math.floor(Math.random() * 6 * (maxFishY - minFishY) + minFishY);
        }

        canvas.drawBitmap(Heal_icon, HealX, HealY, null);

        GreenX = GreenX - GreenSpeed;
        if (CatchFood(GreenX, GreenY)) {
            score++;
            GreenX = -100;

            if (Play) {

                soundPool.play(eatingSound, 1, 1, 1, 0, 1);
            }
        }

        if (GreenX < 0) {
            GreenX = CWidth + 20;

            // Uniform height in [minFishY, maxFishY), the same range the sprite can reach.
            GreenY = (int) Math.floor(Math.random() * (maxFishY - minFishY) + minFishY);

        }
        canvas.drawCircle(GreenX, GreenY, 20, GreenPaint);

        GreenX1 = GreenX1 - GreenSpeed1;
        if (CatchFood(GreenX1, GreenY1)) {
            score++;
            GreenX1 = -100;
            if (Play) {
                soundPool.play(eatingSound, 1, 1, 1, 0, 1);
            }
        }

        if (GreenX1 < 0) {
            GreenX1 = CWidth + 20;

            GreenY1 = (int) Math.floor(Math.random() * (maxFishY - minFishY) + minFishY);

        }
        canvas.drawCircle(GreenX1, GreenY1, 20, GreenPaint1);

        // These checks run in ascending order with no else, so the last matching one wins; score
        // 55 passes 10 to 50 and ends with 28, 33, 24, 38.
        if (score >= 10) {
            GreenSpeed = 22;
            GreenSpeed1 = 27;
            RedSpeed = 18;
            BlackSpeed = 32;
        }

        if (score >= 20) {
            GreenSpeed = 23;
            GreenSpeed1 = 28;
            RedSpeed = 19;
            BlackSpeed = 33;
        }

        if (score >= 30) {
            GreenSpeed = 24;
            GreenSpeed1 = 29;
            RedSpeed = 20;
            BlackSpeed = 34;
        }

        if (score >= 40) {
            GreenSpeed = 25;
            GreenSpeed1 = 30;
            RedSpeed = 21;
            BlackSpeed = 35;
        }

        if (score >= 50) {
            GreenSpeed = 28;
            GreenSpeed1 = 33;
            RedSpeed = 24;
            BlackSpeed = 38;
        }

        if (score >= 70) {
            GreenSpeed = 30;
            GreenSpeed1 = 35;
            RedSpeed = 26;
            BlackSpeed = 41;
        }

        if (score >= 100) {
            GreenSpeed = 45;
            GreenSpeed1 = 48;
            RedSpeed = 40;
            BlackSpeed = 50;

        }

        if (score >= 120) {
            GreenSpeed = 50;
            GreenSpeed1 = 50;
            RedSpeed = 43;
            BlackSpeed = 54;
        }

        // Reset on the builder every frame, so it applies to every dialog created later.
        // Cancelling that dialog by back or an outside touch opens GameOverActivity with the score
        // and clears the task.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getContext(), "Game Over", Toast.LENGTH_SHORT).show();
                Intent Game = new Intent(getContext(), GameOverActivity.class);
                Game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

                Game.putExtra("Score", score);

                getContext().startActivity(Game);
            }
        });

        BlackX = BlackX - BlackSpeed;

        // These checks run in this order, so when several wave points overlap the fish in one
        // frame, the last matching block sets waveReleaseX. The priority is point 6 (390), then 8/9
        // (500), then 7 (420), then the first group (300).
        if (CatchFood(WaveX[1], WaveY[1]) || CatchFood(WaveX[2], WaveY[2])
                || CatchFood(WaveX[3], WaveY[3]) || CatchFood(WaveX[4], WaveY[4])
                || CatchFood(WaveX[0], WaveY[0]) || CatchFood(WaveX[5], WaveY[5])) {
            // A wave hit freezes vertical motion and weakens later taps until the crow dries off.
            Hit_Wave = true;
            Dryer = false;
            waveReleaseX = 300;

        }
        if (CatchFood(WaveX[7], WaveY[7])) {
            Hit_Wave = true;
            Dryer = false;
            waveReleaseX = 420;
        }
        if (CatchFood(WaveX[8], WaveY[8]) || CatchFood(WaveX[9], WaveY[9])) {
            Hit_Wave = true;
            Dryer = false;
            waveReleaseX = 500;
        }
        if (CatchFood(WaveX[6], WaveY[6])) {
            Hit_Wave = true;
            Dryer = false;
            waveReleaseX = 390;
        }

        // Hitting a black circle costs one life and plays the explosion sound.
        if (CatchFood(BlackX, BlackY)) {

            BlackX = -100;
            if (Play) {

                soundPool.play(ExpoSound, 1, 1, 1, 0, 1);
            }

            lifesNum -= 1;

            // Game over only at exactly zero: the timer is stopped so no more frames are drawn,
            // then the ad dialog is shown.
            if (lifesNum == 0) {
                timer.cancel();
                timer = null;

                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
                mRewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedAd();

                final View dialogView = inflater.inflate(R.layout.watch_ad, null);
                ShowRewaredAd = dialogView.findViewById(R.id.show_rewarded_ad);

                alert.setView(dialogView);
                alertDialog = alert.create();
                // An outside touch cancels the dialog, which runs the cancel listener set above.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

                // Marks that the player asked for the ad, so a later load failure is reported,
                // then shows it.
                ShowRewaredAd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showToast = true;
                        mRewardedVideoAd.show();
                    }
                });
                Toast.makeText(getContext(), "Game Over", Toast.LENGTH_SHORT).show();
                Intent Game = new Intent(getContext(), MainActivity.class);


                Game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

                Game.putExtra("Lifes",Pause1);

            }
        }

        // Same life loss as the first black circle; here the ad instance is fetched before the
        // timer is stopped.
        if (CatchFood(BlackX1, BlackY1)) {
            BlackX1 = -100;
            if (Play) {
                soundPool.play(ExpoSound, 1, 1, 1, 0, 1);
            }

            lifesNum -= 1;

            if (lifesNum == 0) {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
                mRewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedAd();

                timer.cancel();
                timer = null;

                final View dialogView = inflater.inflate(R.layout.watch_ad, null);
                ShowRewaredAd = dialogView.findViewById(R.id.show_rewarded_ad);

                alert.setView(dialogView);
                alertDialog = alert.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

                ShowRewaredAd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showToast = true;
                        mRewardedVideoAd.show();
                    }
                });
                Toast.makeText(getContext(), "Game Over", Toast.LENGTH_SHORT).show();
                Intent Game = new Intent(getContext(), GameOverActivity.class);
                Game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Game.putExtra("Score", score);

            }
        }

        // Runs after the hit check, so a circle just moved to -100 respawns at the right edge in
        // this frame.
        if (BlackX < 0) {
            BlackX = CWidth + 20;

            BlackY = (int) Math.floor(Math.random() * (maxFishY - minFishY) + minFishY);

        }
        canvas.drawCircle(BlackX, BlackY, 35, BlackPaint);

        // Unlike the other items, this one respawns before it moves, so it is first drawn at
        // CWidth + 20 - 12.
        if (BlackX1 < 0) {
            BlackX1 = CWidth + 20;

            BlackY1 = (int) Math.floor(Math.random() * 5 * (maxFishY - minFishY) + minFishY);
        }
        BlackX1 = BlackX1 - BlackSpeed1;
        canvas.drawCircle(BlackX1, BlackY1, 35, BlackPaint1);

        // Score text at the top left with its baseline at y 60.
        canvas.drawText("Score : " + score, 20, 60, scorePaint);

        // Up to three hearts in a row from x 450, spaced 1.5 heart widths apart (a 60 px heart
        // gives 450, 540, 630); above three, one heart at 620 with the count beside it.
        if(lifesNum<=3){
            for (int i = 0; i < lifesNum; i++) {
                int j = (int) (450 + i * (1.5 * life[0].getWidth()));
                if (i < lifesNum) {
                    canvas.drawBitmap(life[0], j, 30, null);
                }
            }
        }else {

            canvas.drawBitmap(life[0], 620, 30, null);
            canvas.drawText(String.valueOf(lifesNum),640+life[0].getWidth(),life[0].getHeight(),scorePaint);

        }
    }

    /**
     * True only when the point lies strictly inside the sprite's box, so points on the edge miss;
     * fish[0]'s size is used whichever frame is drawn.
     */
    public boolean CatchFood(int X, int Y) {

        if (fishX < X && X < (fishX + fish[0].getWidth())) {
            if (fishY < Y && Y < (fishY + fish[0].getHeight())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves its window when its activity is destroyed; stop asking for frames.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only ACTION_DOWN sets the flap speed; returning true keeps the rest of the gesture coming to
     * this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touch = true;
            if (Dryer) {
                fishSpeed = -22;
            } else {
                fishSpeed = -12;
            }

        }
        return true;
    }

    /**
     * Restores one life and resumes the game. A cancelled Timer cannot take new tasks, so a fresh
     * Timer is made with the same 30 ms schedule.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        mRewardedVideoAd.destroy();
        alertDialog.dismiss();
        timer = new Timer();

        lifesNum = 1;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        invalidate();
                    }
                });
            }
        }, 0, 30);

    }

    /**
     * Reports a failed load only after the player has tapped the ad button.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (showToast) {
            Toast.makeText(getContext(), "Failed To Load Ad", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The remaining ad callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }
}
