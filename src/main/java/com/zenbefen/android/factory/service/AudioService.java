/*
 * Runs a single MediaPlayer driven by start intents. play() releases any old player and prepares
 * the new stream asynchronously, and onPrepared then starts it. Every state change goes through
 * state(), which saves the state and broadcasts it. A Runnable posted in onCreate sends the
 * position each second until onDestroy removes it. The static playing flag and the prepared field
 * gate what a resume, seek or pause may do, and release() clears both.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenbefen.android.factory.util.file.SharedPreferenceService;

/**
 * Plays audio streams with MediaPlayer. Started with the extra "state": "play" (the stream in
 * "url"), "playing" (resume) or "pause". While playing it broadcasts <package>.progress (position,
 * total in ms) each second; each change of state is broadcast on <package>.media.state ("play",
 * "playing", "pause", "stop") and kept as "audio_play_state". A <package>.seekBar broadcast seeks
 * to seekBarPosition percent. A phone call pauses it and broadcasts <package>.telephone.
 */
public class AudioService extends Service {
    /**
     * Static so screens can read it directly. It is true only from onPrepared or a resume until a
     * pause, completion or release.
     */
    public static boolean playing;
    /** What is playing: "live" for a live channel. */
    public static String MODE = "";

    private MediaPlayer player;
    /**
     * Set only in onPrepared and cleared in release(). It guards seeking and resuming, which
     * MediaPlayer rejects before preparation.
     */
    private boolean prepared;
    private final Handler handler = new Handler();

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                Intent intent = new Intent(getPackageName() + ".progress");
                intent.putExtra("position", (long) player.getCurrentPosition());
                intent.putExtra("total", (long) player.getDuration());
                sendBroadcast(intent);
            }
            // Reposts itself every second whether or not audio is playing; only the broadcast is
            // skipped while stopped.
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (prepared) {
                // Converts percent to milliseconds in long arithmetic: for a 3,600,000 ms stream,
                // 50 gives 1,800,000. The long cast keeps duration times 100 from overflowing int
                // on long streams.
                player.seekTo((int) ((long) player.getDuration() * intent.getIntExtra("seekBarPosition", 0) / 100));
            }
        }
    };

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A ringing or off-hook call pauses playback. Going back to idle does not resume it.
            if (state != TelephonyManager.CALL_STATE_IDLE && playing) {
                pause();
                sendBroadcast(new Intent(getPackageName() + ".telephone"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(seekReceiver, new IntentFilter(getPackageName() + ".seekBar"));
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        handler.post(progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String state = intent.getStringExtra("state");
        if ("play".equals(state)) {
            play(intent.getStringExtra("url"));
        } else if ("playing".equals(state) && prepared) {
            player.start();
            playing = true;
            state("playing");
        } else if ("pause".equals(state)) {
            pause();
        }
        // The system will not recreate the service with a null intent, which getStringExtra above
        // could not handle.
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // Drops the previous player first, so only one stream plays and prepared and playing start
        // out false.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                playing = true;
                state("playing");
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                state("stop");
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // "play" is broadcast at once and means loading; "playing" follows later from
            // onPrepared.
            state("play");
        } catch (Exception e) {
            // A bad url or data-source failure reports "stop" and leaves an unprepared player that
            // nothing will start.
            state("stop");
        }
    }

    private void pause() {
        // Only a sounding player is paused, yet "pause" is still saved and broadcast either way.
        if (playing) {
            player.pause();
        }
        playing = false;
        state("pause");
    }

    private void state(String state) {
        // Saved before broadcasting, so a screen opened later can still read the last state from
        // the preferences.
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
        sendBroadcast(new Intent(getPackageName() + ".media.state").putExtra("state", state));
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        prepared = false;
        playing = false;
    }

    @Override
    public void onDestroy() {
        // Undoes each step of onCreate (the timer, the receiver and the call listener), then frees
        // the player.
        handler.removeCallbacks(progress);
        unregisterReceiver(seekReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
