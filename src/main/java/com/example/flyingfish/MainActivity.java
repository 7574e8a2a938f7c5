package com.example.flyingfish;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: it shows a FlyingFishView with three lives and sound on.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlyingFishView gameView = new FlyingFishView(this);
        gameView.SetLifesNum(3);
        gameView.Mute(true);
        setContentView(gameView);
    }
}
