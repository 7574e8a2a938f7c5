package com.example.flyingfish;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened when the game-over dialog is cancelled; shows the "Score" extra that FlyingFishView
 * puts into its intent.
 */
public class GameOverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView scoreText = new TextView(this);
        scoreText.setTextSize(40);
        scoreText.setText("Game Over\nScore : " + getIntent().getIntExtra("Score", 0));
        setContentView(scoreText);
    }
}
