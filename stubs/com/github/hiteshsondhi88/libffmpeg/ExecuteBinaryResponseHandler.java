package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg library's handler of execute: override what you need. Every call comes
 * on the main thread.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line that ffmpeg printed. */
    public void onProgress(String message) {
    }

    /** All that ffmpeg printed, when it ended with exit code 0. */
    public void onSuccess(String message) {
    }

    /** All that ffmpeg printed, when it failed or could not start. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
