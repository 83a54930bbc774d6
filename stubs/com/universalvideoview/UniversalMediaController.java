// Stand-in for the universal video view library's controller (not served): one on-screen button
// at the bottom that pauses and plays the video it was given.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * This controller is only one Pause/Play text button pinned to the bottom that never hides,
 * whereas the library's controller also has a seek bar and times and hides itself after a while.
 */
public class UniversalMediaController extends FrameLayout implements View.OnClickListener {

    private final TextView playPause;
    private MediaController.MediaPlayerControl player;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPause = new TextView(context);
        playPause.setText("Pause");
        playPause.setTextColor(Color.WHITE);
        playPause.setBackgroundColor(0x99000000);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        playPause.setPadding(padding * 2, padding, padding * 2, padding);
        playPause.setOnClickListener(this);
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    void setPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player.isPlaying()) {
            player.pause();
            playPause.setText("Play");
        } else {
            player.start();
            playPause.setText("Pause");
        }
    }
}
