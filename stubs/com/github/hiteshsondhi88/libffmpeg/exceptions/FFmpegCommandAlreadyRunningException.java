// Stand-in for libffmpeg's FFmpegCommandAlreadyRunningException (not served by the registry):
// thrown by FFmpeg.execute while an earlier command is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
