/*
 * Hands each command to the ffmpeg on this machine's path instead of a binary the library unpacks
 * for the device, and getInstance ignores the Context that the library uses to find its files.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the FFmpeg Android library, whose ffmpeg binaries are built for Android devices:
 * it hands each command to this machine's own ffmpeg program, one command at a time.
 */
public class FFmpeg {

    private static FFmpeg instance;
    private Thread ejecucion;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks that an ffmpeg program runs here; it throws FFmpegNotSupportedException when there
     * is none, and calls onFailure when it runs but fails.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        int salida;
        try {
            Process p = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // The check blocks the calling thread until ffmpeg exits, so onStart fires only after
            // the result is known; the library instead loads its binary in a background task.
            salida = p.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new FFmpegNotSupportedException("No ffmpeg program to run: " + e);
        }
        handler.onStart();
        if (salida == 0) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /**
     * Runs ffmpeg with these arguments in the background. Throws while an earlier command still
     * runs.
     */
    public synchronized void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (ejecucion != null && ejecucion.isAlive()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        final Handler principal = new Handler(Looper.getMainLooper());
        ejecucion = new Thread(new Runnable() {
            @Override
            public void run() {
                principal.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onStart();
                    }
                });
                List<String> args = new ArrayList<>();
                args.add("ffmpeg");
                args.addAll(Arrays.asList(cmd));
                StringBuilder output = new StringBuilder();
                boolean exito;
                try {
                    Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                    p.getOutputStream().close();
                    BufferedReader lector = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String linea;
                    while ((linea = lector.readLine()) != null) {
                        output.append(linea).append('\n');
                        final String progreso = linea;
                        principal.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progreso);
                            }
                        });
                    }
                    exito = p.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    exito = false;
                }
                final String resultado = output.toString();
                final boolean ok = exito;
                principal.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(resultado);
                        } else {
                            handler.onFailure(resultado);
                        }
                        handler.onFinish();
                    }
                });
            }
        });
        ejecucion.start();
    }
}
