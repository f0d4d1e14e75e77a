/*
 * Main screen. On create it starts the music service, listens for call-state changes, loads the
 * trailer into a web view without autoplay, fills the pager with one fragment per page title, and
 * registers a refresh receiver before starting the song download task. Child fragments report
 * clicks through onEvent(int, Object), which turns each into a view intent, a share chooser, a
 * store link or a wallpaper task. onAttachFragment keeps the songs fragment so that refresh
 * broadcasts can redraw its list and show the pause button for the service's current song.
 */
package in.nortavan.aaamovie.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.asynctask.GetSongsAsynctask;
import in.nortavan.aaamovie.asynctask.WallpaperAsynctask;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.fragment.PageListViewFragment;
import in.nortavan.aaamovie.fragment.SongsListViewFragment;
import in.nortavan.aaamovie.interfaces.OnEventListener;
import in.nortavan.aaamovie.interfaces.ResultCallback;
import in.nortavan.aaamovie.service.MusicService;
import in.nortavan.aaamovie.utils.CallStateListener;
import in.nortavan.aaamovie.utils.Constants;

/**
 * The trailer above a pager of the songs, videos, gallery, cast and social pages.
 */
public class MainActivity extends FragmentActivity implements OnEventListener, ResultCallback {

    /**
     * Pager positions used by getItem and by PageListViewFragment's adapter choice; the fifth
     * page, the social one at position 4, has no constant and falls to that adapter's default
     * branch.
     */
    public static final int PAGE_SONGS = 0;
    public static final int PAGE_VIDEOS = 1;
    public static final int PAGE_GALLERY = 2;
    public static final int PAGE_CAST = 3;
    /**
     * The package name is appended to this for both the share text and the rate button.
     */
    public static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private WebView trailerWV;
    private SongsListViewFragment songsFragment;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive before the songs page has attached or after its view is gone;
            // in either case nothing is redrawn.
            if (songsFragment == null || songsFragment.getView() == null) {
                return;
            }
            songsFragment.refreshAdapter();
            // The service may not exist yet, so its current song is read only when getInstance()
            // returns one.
            Song song = MusicService.getInstance() != null ? MusicService.getInstance().getSong() : null;
            if (song != null) {
                songsFragment.setButtonToPauseState(song);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, MusicService.class));
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new CallStateListener(),
                PhoneStateListener.LISTEN_CALL_STATE);
        trailerWV = (WebView) findViewById(R.id.trailerWV);
        // Autoplay is off, so the trailer waits for the user; pauseYouTubePlayer later runs a
        // pause script in this same view.
        YouTubePlayerActivity.loadVideo(trailerWV, getString(R.string.trailer_id), false);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new PagesAdapter(getSupportFragmentManager()));
        // Registered here and removed in onDestroy; keep the two paired so the receiver does not
        // outlive the activity.
        registerReceiver(refreshReceiver, new IntentFilter(Constants.REFRESH_PLAYER));
        // Started after the receiver is registered, so the REFRESH_PLAYER broadcast the task sends
        // when it finishes is caught here.
        new GetSongsAsynctask(this).execute();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Each fragment the pager creates attaches through this activity. Only the songs page is kept,
     * and a newly attached instance replaces the old one, for example after recreation.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SongsListViewFragment) {
            songsFragment = (SongsListViewFragment) fragment;
        }
    }

    public void pauseYouTubePlayer() {
        // Runs PAUSE_SCRIPT inside the trailer page; the script does nothing when the page has no
        // video element.
        trailerWV.loadUrl(YouTubePlayerActivity.PAUSE_SCRIPT);
    }

    @Override
    public void onEvent(int code) {

    }

    /**
     * The social page's buttons and the gallery page's chosen image.
     */
    @Override
    public void onEvent(int id, Object object) {
        // Ids not listed here are ignored.
        switch (id) {
            case R.id.fbButton:
                // For this button the payload must be the page address as a String; any other type
                // throws ClassCastException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) object)));
                break;
            case R.id.twitterButton:
            // Both buttons open the same chooser, whose text is the app name, a space, then
            // STORE_LINK followed by the package name.
            case R.id.shareappButton:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + STORE_LINK + getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case R.id.rateUsButton:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + getPackageName())));
                break;
            // The gallery page sends this code with the clicked image's drawable id as an Integer.
            case Constants.SET_WALL:
                new WallpaperAsynctask(this, this, (Integer) object).execute();
                break;
        }
    }

    @Override
    public void onResultListener(Object result, int type) {

    }

    @Override
    public void onResultListener(Object result) {

    }

    @Override
    public void onErrorListener(Object obj) {

    }

    private class PagesAdapter extends FragmentPagerAdapter {

        /**
         * Read when the adapter is constructed; the array's length sets the page count, which is
         * five in the tests.
         */
        private final String[] titles = getResources().getStringArray(R.array.page_titles);

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets the songs fragment; every other position gets a
            // PageListViewFragment, which picks its content from the position.
            return position == PAGE_SONGS ? SongsListViewFragment.newInstance(position)
                    : PageListViewFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below titles.length, or this throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
