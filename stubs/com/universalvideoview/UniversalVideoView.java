// Stand-in for the universal video view library (not served): the platform's VideoView plays the
// file, and the UniversalMediaController it is given controls it.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setPlayer(this);
    }
}
