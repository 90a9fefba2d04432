package com.easy.media.com.easy.media.audio;

import android.app.Activity;
import android.content.Intent;

public class AudioEasy {

    public static final int REQUEST_AUDIO = 2;

    /**
     * Asks the system for an audio file; its Uri comes back in the activity's onActivityResult.
     */
    public static void takeAudio(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        activity.startActivityForResult(intent, REQUEST_AUDIO);
    }
}
