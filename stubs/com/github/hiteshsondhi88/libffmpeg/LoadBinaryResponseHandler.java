package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg library's handler of loadBinary: override what you need.
 */
public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
