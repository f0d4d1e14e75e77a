package in.nortavan.aaamovie;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.service.MusicService;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a start that Robolectric leaves out: the device knows the songs' media, and the
 * service that MainActivity starts is created and known to ActivityManager.
 */
public final class Host {

    public static MusicService startMusicService() {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer fails on sources it doesn't know; each song file gets 2000 ms duration
        // and no preparation delay.
        for (Song song : AaApplication.getInstance().getSongs()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                    + song.getFileId()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // Robolectric doesn't create services on startService, so it is created here.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MusicService.class);
        // So NortavanUtils.isServiceRunning finds MusicService.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        return service;
    }

    /** Android's start: the service created, then MainActivity launched and laid out. */
    public static MainActivity startApp() {
        // Created before MainActivity, as on a device.
        startMusicService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the pager's page at position (made once the pager has shown or neighboured it). */
    public static View page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        // Lets the pager commit the page's fragment before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter's tag; a page not yet made gives null here.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView();
    }

    /** The list row of item index on a page's list, below its header placeholder. */
    public static View row(View page, int index) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        // Counts only laid-out rows; an index past the visible ones gives null.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    /** Runs the main thread's queue until cond holds, while background threads (image loading) work. */
    public static void idleUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // At most 100 rounds of 20 ms, about 2 s; it returns even if cond never holds.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs work posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
