/*
 * End-to-end checks of the main screen, each on a fresh app started through Host. They cover the
 * started service, the trailer address and the five pages, a video play that pauses both the
 * trailer and the music, setting a gallery image as wallpaper, and the social page's intents. Rows
 * are reached through Host.page and Host.row, which switch the pager and skip the list's header
 * placeholder, and started intents are read back one by one, in order, from the activity's shadow.
 */
package in.nortavan.aaamovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.activity.YouTubePlayerActivity;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.service.MusicService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * MainActivity has no constant for this page; it is the last of the five titles.
     */
    private static final int PAGE_SOCIAL = 4;
    private MainActivity activity;
    private WebView trailer;

    @Before
    public void start() {
        activity = Host.startApp();
        trailer = (WebView) activity.findViewById(R.id.trailerWV);
    }

    @Test
    public void startShowsTheTrailerAndThePagesWithTheSongsListed() {
        // getNextStartedService pops the first recorded service start, the MusicService started in
        // onCreate.
        assertEquals(MusicService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Has no autoplay suffix, because the trailer is loaded with autoplay off.
        assertEquals("https://www.youtube.com/embed/" + activity.getString(R.string.trailer_id),
                shadowOf(trailer).getLastLoadedUrl());
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(5, pages.getCount());
        assertEquals("Social", pages.getPageTitle(PAGE_SOCIAL));
        View page = Host.page(activity, MainActivity.PAGE_SONGS);
        List<Song> songs = AaApplication.getInstance().getSongs();
        // The songs list carries the header placeholder as well, so the adapter count is one more
        // than the songs.
        assertEquals(songs.size(), ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount() - 1);
        for (Song song : songs) {
            // Rows are found by songIndex, so each song's index must equal its place in the list.
            TextView title = (TextView) Host.row(page, song.getSongIndex()).findViewWithTag("title");
            assertEquals(song.getTitle(), title.getText().toString());
        }
    }

    @Test
    public void playingAVideoOpensItsPlayerAndPausesTheTrailerAndTheMusic() {
        // Starts the first song, so that the isPlaying check below shows the video click stopped
        // it.
        Host.row(Host.page(activity, MainActivity.PAGE_SONGS), 0).findViewById(R.id.mainL).performClick();
        // Row 1 is the second video, which is matched below against video_ids[1].
        Host.row(Host.page(activity, MainActivity.PAGE_VIDEOS), 1).findViewById(R.id.playIV).performClick();
        String videoId = activity.getResources().getStringArray(R.array.video_ids)[1];
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videoId, play.getStringExtra("DATA"));
        // The trailer's last loaded URL is the pause script, because the pause is sent through
        // loadUrl with a javascript: URL.
        assertTrue(shadowOf(trailer).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(trailer).getLastLoadedUrl().contains(".pause()"));
        assertFalse(MusicService.getInstance().isPlaying());

        // Replays the recorded intent into a real player activity, which must load the same id
        // with autoplay on.
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/" + videoId + "?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.playerWV)).getLastLoadedUrl());
    }

    @Test
    public void aChosenGalleryImageBecomesTheWallpaper() throws Exception {
        ListView gallery = (ListView) Host.page(activity, MainActivity.PAGE_GALLERY).findViewById(R.id.listview);
        // Adding one skips the header, so this clicks the second gallery image.
        shadowOf(gallery).performItemClick(gallery.getHeaderViewsCount() + 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Polls for up to about two seconds while the wallpaper task runs in the background and
        // shows its toast.
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
        // Reads back the system wallpaper and compares one pixel with the colour the test expects
        // for that image.
        assertEquals(0xFF00897B, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));
    }

    @Test
    public void theSocialButtonsStartTheirIntentsAndOnlyTheFirstRowShows() {
        View social = Host.page(activity, PAGE_SOCIAL);
        String storePage = MainActivity.STORE_LINK + activity.getPackageName();
        View row = Host.row(social, 0);
        // The rows after the first only pad the list and stay invisible.
        assertEquals(View.INVISIBLE, Host.row(social, 1).getVisibility());

        row.findViewById(R.id.fbButton).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        // The page address comes from the social adapter's payload; MainActivity only opens it.
        assertEquals(Uri.parse("https://social.example/sample-film-page"), facebook.getData());

        for (int button : new int[] {R.id.twitterButton, R.id.shareappButton}) {
            row.findViewById(button).performClick();
            // createChooser wraps the send intent, and the real one sits in EXTRA_INTENT.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(activity.getString(R.string.app_name) + " " + storePage, share.getStringExtra(Intent.EXTRA_TEXT));
        }

        row.findViewById(R.id.rateUsButton).performClick();
        // Rate-us opens the store page directly, without a chooser.
        assertEquals(Uri.parse(storePage), shadowOf(activity).getNextStartedActivity().getData());
    }
}
