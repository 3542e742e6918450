// Stand-in for libffmpeg's FFmpegNotSupportedException (not served by the registry): declared by
// FFmpeg.loadBinary so that callers' catch blocks compile; the stand-in reports a missing ffmpeg
// through the handler's onFailure instead of throwing.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
