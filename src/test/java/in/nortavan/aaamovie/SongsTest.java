/*
 * Robolectric tests that drive MainActivity's songs page through its real views and MusicService,
 * then check the player, the play button, the foreground notification, the saved preference, the
 * reactions to call state, the ringtone file and the operator code requests. Each test begins from
 * Host.startApp() in start(), taps rows through tap(), and reads state back through button() and
 * notificationText(). Shadows of the main looper, telephony, dialogs, toasts, SMS and started
 * activities stand in for the device. MediaStoreHost replaces the MediaStore provider in the
 * ringtone test so that an inserted row can have its type looked up later.
 */
package in.nortavan.aaamovie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.adapter.SongAdapter;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.interfaces.OnEventListener;
import in.nortavan.aaamovie.service.MusicService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongsTest {

    /**
     * start() sets these anew before every test, and the helpers share them, so every assertion
     * reads the same activity, service and songs page.
     */
    private MainActivity activity;
    private MusicService service;
    private View page;
    private ImageView playIV;

    @Before
    public void start() {
        activity = Host.startApp();
        service = MusicService.getInstance();
        page = Host.page(activity, MainActivity.PAGE_SONGS);
        // The play button sits inside the player bar playerL, so it is looked up within that bar
        // rather than across the whole page.
        playIV = (ImageView) page.findViewById(R.id.playerL).findViewById(R.id.playIV);
    }

    /**
     * Clicks the mainL area of the row at index and returns the Song at the same index of the
     * application's list, so callers rely on the rows following that list's order.
     */
    private Song tap(int index) {
        Host.row(page, index).findViewById(R.id.mainL).performClick();
        return AaApplication.getInstance().getSongs().get(index);
    }

    /**
     * Returns the drawable resource that the play button's background was created from, which
     * tells song_pause_button_bg apart from song_play_button_bg.
     */
    private int button() {
        return shadowOf(playIV.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the "android.text" extra of the service's latest foreground notification, which the
     * tests expect to be the title followed by "(playing)" or "(paused)".
     */
    private CharSequence notificationText() {
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.text");
    }

    @Test
    public void tapPlaysTheSongAndThePlayButtonPausesAndResumes() throws Exception {
        Song song = tap(1);
        assertSame(song, service.getSong());
        assertTrue(service.getMediaPlayer().isPlaying());
        View bar = page.findViewById(R.id.playerL);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(song.getTitle(), ((TextView) bar.findViewWithTag("title")).getText().toString());
        assertEquals(R.drawable.song_pause_button_bg, button());
        assertEquals(song.getTitle() + "(playing)", notificationText().toString());
        // The played song is saved under the "SONG" key of the default preferences; contains() is
        // used because the test checks only that the title appears within the stored string.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getString("SONG", "").contains(song.getTitle()));
        ImageView thumbIV = (ImageView) bar.findViewById(R.id.thumbIV);
        // The thumbnail arrives asynchronously, so the test idles until a BitmapDrawable appears
        // and then compares one pixel with a fixed opaque color.
        Host.idleUntil(() -> thumbIV.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF1E88E5, ((BitmapDrawable) thumbIV.getDrawable()).getBitmap().getPixel(1, 1));

        // The first click pauses and the second resumes; each click flips the button drawable, and
        // the pause also changes the notification text.
        playIV.performClick();
        assertFalse(service.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.song_play_button_bg, button());
        assertEquals(song.getTitle() + "(paused)", notificationText().toString());

        playIV.performClick();
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.song_pause_button_bg, button());
    }

    @Test
    public void theEndOfTheSongSetsThePlayButton() {
        tap(0);
        // Moves the main looper 2.5 seconds forward in simulated time, so the song at index 0 must
        // finish within that span for the completion path to reset the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(service.getSong().isPlaying());
        assertEquals(R.drawable.song_play_button_bg, button());
    }

    @Test
    public void aCallPausesTheMusicAndTheIdleLineResumesIt() {
        Song song = tap(2);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing followed by off-hook models an answered call; idling the main looper lets the
        // posted call-state handling run before the assertions.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(song.isPlaying());
        assertEquals(R.drawable.song_play_button_bg, button());

        // When the line goes back to idle, the player must resume and the pause drawable must
        // return.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.song_pause_button_bg, button());
    }

    @Test
    public void aPausedSongStaysPausedAfterACall() {
        Song song = tap(0);
        // The user pauses before the call, so the change from ringing to idle must not start
        // playback again.
        playIV.performClick();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(song.isPlaying());
        assertFalse(service.getMediaPlayer().isPlaying());
    }

    @Test
    public void anotherSongReleasesThePausedPlayer() {
        tap(0);
        playIV.performClick();
        // Keeps the paused player so the test can check that tapping another song moves it to END
        // while a new player plays.
        MediaPlayer paused = service.getMediaPlayer();
        tap(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        assertTrue(service.getMediaPlayer().isPlaying());
    }

    @Test
    public void theIdleLineResumesNothingOnceTheServiceIsDestroyed() {
        Song song = tap(2);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Destroying the service between ringing and idle checks that the later idle state resumes
        // nothing.
        service.onDestroy();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(song.isPlaying());
    }

    @Test
    public void aSongWithoutAFileShowsNoIconsAndAnEmptyTitleIgnoresTaps() {
        // Collects the objects passed to the two-argument onEvent; the one-argument callback does
        // nothing here.
        List<Object> events = new ArrayList<>();
        OnEventListener listener = new OnEventListener() {
            public void onEvent(int code) {
            }

            public void onEvent(int id, Object object) {
                events.add(object);
            }
        };
        // A song with an empty title is built directly and rendered through SongAdapter. Its
        // ringtone and caller icons must be GONE, and a tap on mainL must raise no event.
        List<Song> songs = Collections.singletonList(new Song("", R.drawable.song_1, 0, 0, 0));
        View row = new SongAdapter(activity, 0, songs, listener).getView(0, null, new ListView(activity));
        assertEquals(View.GONE, row.findViewById(R.id.ringtonIV).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.callerIV).getVisibility());
        row.findViewById(R.id.mainL).performClick();
        assertTrue(events.isEmpty());
    }

    /**
     * The device's MediaStore as a pre-scoped-storage app sees it (Robolectric's own fake refuses to
     * delete rows that are not there): inserted audio rows and their type.
     */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Holds each inserted row's ContentValues, where position i holds the row with id i+1.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Ids count from one: the first insert returns the uri with id 1 appended, and the second
         * returns it with id 2.
         */
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * Maps the uri's id back to its row (id 1 reads rows[0]) and returns that row's MIME_TYPE;
         * an id with no row throws.
         */
        public String getType(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        /**
         * Reports 0 rows deleted for any uri, so a delete that comes before any insert cannot
         * fail.
         */
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void yesSetsTheSongsRingtoneAndNoChangesNothing() throws Exception {
        // Registers MediaStoreHost under the MediaStore authority so that the app's inserts and
        // the later getType call reach it.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        Song song = AaApplication.getInstance().getSongs().get(1);
        Host.row(page, 1).findViewById(R.id.ringtonIV).performClick();
        // seconButton declines the dialog, so no file is written under acmetunes and no toast
        // appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.seconButton).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "acmetunes/acmetunes.mp3");
        assertFalse(file.exists());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        Host.row(page, 1).findViewById(R.id.ringtonIV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ring Tone", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
        // firstButton confirms the dialog. The song's raw ringtone resource must then be copied
        // byte for byte to the file, the system RINGTONE setting must point at an inserted row of
        // type "audio/mp3", and a success toast must show.
        dialog.findViewById(R.id.firstButton).performClick();
        assertArrayEquals(activity.getResources().openRawResource(song.getRingtoneFileId()).readAllBytes(),
                Files.readAllBytes(file.toPath()));
        Uri ringtone = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("audio/mp3", activity.getContentResolver().getType(ringtone));
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOperatorGetsTheSongsCodeBySmsOrByACall() {
        // Each operator's string array holds one code per song index, for example bsnl[1] for the
        // song in row 1 and airtel[2] for the song in row 2.
        String[] bsnl = activity.getResources().getStringArray(R.array.bsnl_no);
        String[] airtel = activity.getResources().getStringArray(R.array.airtel_no);
        Host.row(page, 1).findViewById(R.id.callerIV).performClick();
        ListView operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Item 3 of the operator list is BSNL, which sends its code by SMS to a fixed number.
        assertEquals("BSNL", operators.getItemAtPosition(3));
        shadowOf(operators).performItemClick(3);
        assertEquals("56700", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(bsnl[1], shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        Host.row(page, 2).findViewById(R.id.callerIV).performClick();
        operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Item 0 places a call instead: its code, airtel[2] for row 2, is URI-encoded into the
        // tel: uri of an ACTION_CALL intent.
        shadowOf(operators).performItemClick(0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + Uri.encode(airtel[2])), call.getData());
    }
}
