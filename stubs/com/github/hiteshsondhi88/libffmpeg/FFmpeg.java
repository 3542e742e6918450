// Stand-in for libffmpeg's FFmpeg (not served by the registry): its Android binary can't run here, so
// execute runs the host's `ffmpeg` (found on PATH) with exactly the given arguments on a background
// thread and reports through the same handlers, posted to the main Looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean busy;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Calls onSuccess when an executable `ffmpeg` is on PATH, else onFailure (never throws here). */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean found = findBinary() != null;
        mainHandler.post(() -> {
            if (found) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
        });
    }

    /** Starts `ffmpeg cmd...`; one command at a time. */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (busy) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            busy = true;
        }
        List<String> command = new ArrayList<>();
        File binary = findBinary();
        command.add(binary != null ? binary.getPath() : "ffmpeg");
        for (String arg : cmd) {
            command.add(arg);
        }
        mainHandler.post(handler::onStart);
        Thread thread = new Thread(() -> run(command, handler), "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private void run(List<String> command, ExecuteBinaryResponseHandler handler) {
        StringBuilder output = new StringBuilder();
        int exitCode = -1;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // No console: a question such as "Overwrite? [y/N]" reads end of input.
            process.getOutputStream().close();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine also splits at '\r', which ffmpeg uses between its status lines.
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    output.append(line).append('\n');
                    String progressLine = line;
                    mainHandler.post(() -> handler.onProgress(progressLine));
                }
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
        } catch (InterruptedException e) {
            output.append(e).append('\n');
            Thread.currentThread().interrupt();
        } finally {
            synchronized (this) {
                busy = false;
            }
        }
        String result = output.toString();
        boolean success = exitCode == 0;
        mainHandler.post(() -> {
            if (success) {
                handler.onSuccess(result);
            } else {
                handler.onFailure(result);
            }
            handler.onFinish();
        });
    }

    private static File findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir.isEmpty() ? "." : dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
