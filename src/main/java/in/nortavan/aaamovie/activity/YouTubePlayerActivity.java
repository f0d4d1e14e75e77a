package in.nortavan.aaamovie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.utils.Constants;

/**
 * Plays the YouTube video whose id comes in the "DATA" extra, in YouTube's embedded player page.
 */
public class YouTubePlayerActivity extends Activity {

    /**
     * Pauses the first video element on the page; does nothing when there is none.
     */
    static final String PAUSE_SCRIPT = "javascript:(function(){var v=document.querySelector('video');if(v)v.pause();})()";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_player);
        loadVideo((WebView) findViewById(R.id.playerWV), getIntent().getStringExtra(Constants.DATA), true);
    }

    static void loadVideo(WebView webView, String videoId, boolean autoplay) {
        // The embedded player and PAUSE_SCRIPT both need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets autoplay start without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // keeps the player's own links inside the view
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + videoId + (autoplay ? "?autoplay=1" : ""));
    }
}
