/*
 * Plays a song from a raw resource through one MediaPlayer, inside a service that can be bound and
 * is started sticky, and tracks its progress in mState. A caller first hands over the song with
 * setSong. Then initMediaPlayer builds a player from the stored resource id, and startMusic and
 * pauseMusic move between Playing and Paused while flipping the song's playing flag and refreshing
 * a foreground notification. onCreate stores the instance in a static field, so CallStateListener
 * and other code reach it through getInstance without binding. When a track ends, onCompletion
 * marks it Stopped and broadcasts REFRESH_PLAYER so listeners can redraw.
 */
package in.nortavan.aaamovie.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.utils.Constants;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    /**
     * The single player in use. initMediaPlayer replaces it, and startMusic and getMusicDuration
     * need it non-null, as does pauseMusic once the state is Playing.
     */
    private MediaPlayer mMediaPlayer = null;
    private Song song;
    Notification mNotification = null;
    /**
     * Every notification update reuses this id, so startForeground replaces the notification on
     * screen instead of adding another.
     */
    final int NOTIFICATION_ID = 1;
    NotificationManager mNotificationManager;
    public enum State {
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused
    };
    /**
     * Public so CallStateListener can read it directly; pauseMusic and isPlaying act on this field
     * rather than on the player's own state.
     */
    public State mState = State.Retrieving;

    /**
     * Set in onCreate and returned by getInstance, so code that never binds can still reach the
     * running service.
     */
    private static MusicService mInstance = null;
    private int mBufferPosition;
    private final IBinder mBinder = new LocalBinder();
    private static final String ACTION_PLAY = "PLAY";
    /**
     * A raw resource id passed to MediaPlayer.create.
     */
    private static int mFileId;
    /**
     * Title and picture url are static, like the resource id, so every instance of the service
     * shares them.
     */
    private static String mSongTitle;
    private static String mSongPicUrl;


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stopped is neither Playing nor Paused, so after a track ends pauseMusic does nothing and
        // CallStateListener will not resume it.
        mState = State.Stopped;
        song.setPlaying(false);

        Intent i = new Intent(Constants.REFRESH_PLAYER);
        //send To BroadCaster
        getApplicationContext().sendBroadcast(i);
    }

    public MusicService() {
        super();
    }

    @Override
    public void onCreate() {
        mInstance = this;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Hands the enclosing service to clients that bind from the same process.
     */
    public class LocalBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent itself
        // is not read.
        return START_STICKY;
    }

    /**
     * setSong must run first, because the player is built from the static mFileId and releasing an
     * old player through onDestroy dereferences song.
     */
    public void initMediaPlayer() {
        try {

            // Any old player, playing, paused or finished, is released first.
            if (mMediaPlayer != null) {
                onDestroy();
            }

            mMediaPlayer = MediaPlayer.create(getApplicationContext(), mFileId);

            mMediaPlayer.setOnCompletionListener(this);

        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        }

        try {

            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
        }

        // State becomes Preparing even when the calls above threw and were ignored.
        mState = State.Preparing;


    }

    public void restartMusic() {




    }

    protected void setBufferPosition(int progress) {
        mBufferPosition = progress;
    }


    @Override
    public void onPrepared(MediaPlayer player) {



    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Releases the player and clears the song's playing flag; initMediaPlayer also calls this
     * directly, not only the system.
     */
    @Override
    public void onDestroy() {



        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            song.setPlaying(false);
        }

        // Retrieving is set whether or not a player existed; initMediaPlayer then overwrites it
        // with Preparing.
        mState = State.Retrieving;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void pauseMusic() {
        // Only a Playing service pauses, so a second call, say on ringing and then off-hook, finds
        // Paused and changes nothing.
        if (mState.equals(State.Playing)) {
            mMediaPlayer.pause();
            mState = State.Paused;
            song.setPlaying(false);
            updateNotification(mSongTitle + "(paused)");
        }




    }

    /**
     * There is no state check, so the player must already exist; a title of Intro shows as
     * Intro(playing) in the notification.
     */
    public void startMusic() {
        mMediaPlayer.start();

        mState = State.Playing;
        song.setPlaying(true);

        updateNotification(mSongTitle + "(playing)");
    }

    public boolean isPlaying() {
        return mState.equals(State.Playing);
    }

    public int getMusicDuration() {
        return getMediaPlayer().getDuration();
    }

    public int getCurrentPosition() {
        return 0;
    }

    /**
     * Returns the buffered position in milliseconds computed by onBufferingUpdate, not a
     * percentage.
     */
    public int getBufferPercentage() {
        return mBufferPosition;
    }

    public void seekMusicTo(int pos) {
    }

    public static MusicService getInstance() {
        return mInstance;
    }

    public Song getSong() {
        return song;
    }

    /**
     * Keeps the Song so that play, pause and completion can flip its playing flag, copies its
     * resource id and title into the statics, and clears the picture url.
     */
    public void setSong(Song song) {
        this.song = song;
        mFileId = song.getFileId();
        mSongTitle = song.getTitle();
        mSongPicUrl = null;
    }
    /**
     * Sets only the statics; the song field keeps its earlier value, which may be null.
     */
    public void setSong( int fileId,String songTitle,String songPicUrl) {

        mFileId = fileId;
        mSongTitle = songTitle;
        mSongPicUrl = songPicUrl;
    }

    public String getSongTitle(){
        return mSongTitle;
    }
    public String getSongPicUrl(){
        return mSongPicUrl;
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Turns the buffered percent into milliseconds: a 200000 ms track at 25 percent gives
        // 200000*25/100 = 50000. Multiplying first keeps the precision that integer division would
        // lose.
        setBufferPosition(getMusicDuration() * percent / 100);
    }

    void updateNotification(String msg) {
        setUpAsForeground(msg);
    }

    /**
     * Builds a fresh ongoing notification whose tap opens MainActivity, then startForeground shows
     * it under the fixed id and keeps the service in the foreground.
     */
    void setUpAsForeground(String text) {
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification = new Notification();
        mNotification.tickerText = text;
        mNotification.icon = R.mipmap.ic_launcher;
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotification.setLatestEventInfo(getApplicationContext(), getResources().getString(R.string.app_name),text, pi);
        startForeground(NOTIFICATION_ID, mNotification);
    }
}
