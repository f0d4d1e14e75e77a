/*
 * Pauses the music service when a call rings or is answered, and resumes it when the line goes
 * idle, but only if music was playing before the call. The wasPlaying flag carries that across the
 * state changes. Every reach into the service goes through MusicService.getInstance, and the work
 * is skipped while it is null.
 */
package in.nortavan.aaamovie.utils;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import in.nortavan.aaamovie.service.MusicService;

public class CallStateListener extends PhoneStateListener {
    /**
     * Set when a call interrupts playback, and cleared on the next idle that finds a live service.
     */
    private boolean wasPlaying;
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:

                if(wasPlaying && MusicService.getInstance() != null){
                    // Cleared before resuming, so a later idle that follows no call does nothing.
                    wasPlaying = false;
                    // A service destroyed during the call has released its player: nothing to resume.
                    if (MusicService.getInstance().mState == MusicService.State.Paused) {
                        MusicService.getInstance().startMusic();
                    }
                    Intent intent = new Intent(Constants.REFRESH_PLAYER);
                    //send To BroadCaster
                    MusicService.getInstance().getApplicationContext().sendBroadcast(intent);
                }

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                    // A call that rings and is then answered passes here twice: ringing pauses and
                    // sets wasPlaying, off-hook leaves both as they are, and idle then resumes
                    // playback.
                    changePlayerState();

                break;
            case TelephonyManager.CALL_STATE_RINGING:

                    changePlayerState();

                break;
            default:
                break;
        }
    }

    private void changePlayerState() {
        if(MusicService.getInstance() != null){
            // keep the flag set if music was already paused by an earlier call state
            wasPlaying = wasPlaying || MusicService.getInstance().isPlaying();
            MusicService.getInstance().pauseMusic();
            Intent intent = new Intent(Constants.REFRESH_PLAYER);
            //send To BroadCaster
            MusicService.getInstance().getApplicationContext().sendBroadcast(intent);
        }

    }
}
