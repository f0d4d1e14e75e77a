/*
 * Application object that, at process start, publishes itself through a static accessor,
 * initializes the image loader with default settings, points the shared REST client at the
 * configured host and port, and builds the fixed list of bundled songs. getInstance() returns null
 * until onCreate has run.
 */
package in.nortavan.aaamovie;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.utils.Constants;
import in.nortavan.rest.NortavanRestTemplate;

import java.util.Arrays;
import java.util.List;

public class AaApplication extends Application {

    private static AaApplication instance;
    /**
     * Comes from Arrays.asList, so its size is fixed: set() works, but add or remove throws
     * UnsupportedOperationException.
     */
    private List<Song> songs;

    public static AaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before any page shows an image, because ImageLoader throws when it is used before
        // init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        NortavanRestTemplate.getInstance(null, null).init(Constants.HOST_NAME, Constants.PORT_NO);
        // songIndex is the song's place in this list and in each caller tune code array
        songs = Arrays.asList(
                new Song("Aaa Title Song", R.drawable.song_1, R.raw.song_1, R.raw.ringtone_1, 0),
                new Song("Monsoon Melody", R.drawable.song_2, R.raw.song_2, R.raw.ringtone_2, 1),
                new Song("Journey Home", R.drawable.song_3, R.raw.song_3, R.raw.ringtone_3, 2));
    }

    /**
     * The bundled songs.
     */
    public List<Song> getSongs() {
        return songs;
    }
}
