/*
 * Drives the whole app at a fixed 360x640dp xhdpi screen with native graphics, then walks each
 * pager page and prints the visible text of its list rows, skipping the header placeholder. Host
 * starts the service and the activity, and the main looper is idled after each page switch so
 * background image loads finish before rows are read or the screen is drawn. At the end it prints
 * the songs JSON stored from the server, or a fallback text when none was stored.
 */
package in.nortavan.aaamovie;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as Android does, prints what each page shows and writes a picture of
 * the main screen to target/main-screen.png. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.startApp();
        WebView trailer = (WebView) activity.findViewById(R.id.trailerWV);
        System.out.println("Header: trailer player " + shadowOf(trailer).getLastLoadedUrl());
        String[] titles = activity.getResources().getStringArray(R.array.page_titles);
        for (int page = 0; page < titles.length; page++) {
            ListView list = (ListView) Host.page(activity, page).findViewById(R.id.listview);
            // cond is always false, so this runs all 100 rounds of idle plus a 20 ms sleep, about
            // two seconds, giving image loads time to complete.
            Host.idleUntil(() -> false);
            System.out.println("Page " + titles[page] + ":");
            // Starts after the header rows, so with one header the printed row numbers begin at 1;
            // only rows that are laid out count in getChildCount.
            for (int row = list.getHeaderViewsCount(); row < list.getChildCount(); row++) {
                System.out.println("  row " + row + ": " + describe(list.getChildAt(row)));
            }
        }
        // Switches back to the songs page so that the saved picture shows it.
        Host.page(activity, MainActivity.PAGE_SONGS);
        Host.idleUntil(() -> false);
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view as laid out, so the picture covers the whole
        // window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file.getAbsolutePath());
        System.out.println("Songs from the server (SONG_RESPONSE): " + PreferenceManager
                .getDefaultSharedPreferences(activity).getString(Constants.SONG_RESPONSE, "none stored"));
    }

    private static String describe(View view) {
        // Invisible and gone views add nothing, so the social page's hidden padding rows print
        // empty.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews too, so a button prints its label and the walk stops there.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        if (view instanceof ImageView) {
            return "(image) ";
        }
        // Any other container joins its children's descriptions depth-first; a leaf of some other
        // type yields an empty string.
        StringBuilder shown = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }
}
