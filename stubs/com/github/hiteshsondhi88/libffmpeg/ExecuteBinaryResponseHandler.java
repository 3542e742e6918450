// Stand-in for libffmpeg's ExecuteBinaryResponseHandler (not served by the registry): the callbacks
// of FFmpeg.execute, delivered on the main Looper in the order onStart, onProgress per output line,
// onSuccess or onFailure with the whole output, onFinish. Empty by default.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line that ffmpeg wrote (stdout and stderr together). */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; message is its whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg could not be started or exited with non-zero; message is its whole output. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
