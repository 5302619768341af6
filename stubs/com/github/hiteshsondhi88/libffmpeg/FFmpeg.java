/*
 * Stand-in for the ffmpeg library com.github.hiteshsondhi88.libffmpeg, whose published build carries Android device
 * binaries that can't run here. It runs this machine's ffmpeg (Debian's package) with exactly the app's arguments and
 * reports through the same handlers: each line ffmpeg prints goes to onProgress on the main thread, then onSuccess or
 * onFailure by the exit status, then onFinish. Only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Process process;

    /**
     * The context is ignored here, while the library uses it to find the binary it installs for
     * the app.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    static String program() {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            File candidate = new File(dir, "ffmpeg");
            if (candidate.canExecute()) {
                return candidate.getPath();
            }
        }
        return null;
    }

    /**
     * Never throws FFmpegNotSupportedException here and reports a missing ffmpeg through
     * onFailure, whereas the library throws that exception on a CPU it does not support.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final boolean found = program() != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
            }
        });
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        final List<String> command = new ArrayList<>();
        command.add(program() == null ? "ffmpeg" : program());
        for (String arg : cmd) {
            command.add(arg);
        }
        final Process started;
        try {
            started = new ProcessBuilder(command).redirectErrorStream(true).start();
            started.getOutputStream().close();
        } catch (final Exception e) {
            post(handler, null, "Failed to start ffmpeg: " + e.getMessage(), false, true);
            return;
        }
        process = started;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                StringBuilder line = new StringBuilder();
                boolean success = false;
                try (Reader reader = new InputStreamReader(started.getInputStream())) {
                    int c;
                    while ((c = reader.read()) != -1) {
                        // ffmpeg ends its status lines with a carriage return
                        if (c == '\n' || c == '\r') {
                            if (line.length() > 0) {
                                output.append(line).append('\n');
                                post(handler, line.toString(), null, false, false);
                                line.setLength(0);
                            }
                        } else {
                            line.append((char) c);
                        }
                    }
                    if (line.length() > 0) {
                        output.append(line).append('\n');
                        post(handler, line.toString(), null, false, false);
                    }
                    success = started.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e.getMessage());
                }
                process = null;
                post(handler, null, output.toString(), success, true);
            }
        }).start();
    }

    private void post(final ExecuteBinaryResponseHandler handler, final String progress, final String output,
                      final boolean success, final boolean end) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!end) {
                    handler.onProgress(progress);
                    return;
                }
                if (success) {
                    handler.onSuccess(output);
                } else {
                    handler.onFailure(output);
                }
                handler.onFinish();
            }
        });
    }

    public boolean isFFmpegCommandRunning() {
        Process running = process;
        return running != null && running.isAlive();
    }

    public boolean killRunningProcesses() {
        Process running = process;
        if (running == null) {
            return false;
        }
        running.destroy();
        return true;
    }
}
