// Stand-in for libffmpeg's LoadBinaryResponseHandler (not served by the registry): the callbacks of
// FFmpeg.loadBinary, delivered on the main Looper. Empty by default; callers override what they need.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    /** ffmpeg can be run. */
    public void onSuccess() {
    }

    /** ffmpeg can't be run here. */
    public void onFailure() {
    }
}
