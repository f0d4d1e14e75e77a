/*
 * Shared keys, the broadcast action, the server address and the result codes used across the app.
 */
package in.nortavan.aaamovie.utils;

public class Constants {

    public static final String SONG = "SONG";
    public static final String DATA = "DATA";
    public static final String BASE_URL = "http://media-host.example/gmd";

    /**
     * The {movieId} segment is literal text and must be replaced with a movie id before a request
     * is made.
     */
    public static final String GET_SONGS = BASE_URL + "/api/movie/{movieId}/songs";


    public static final String MY_FONT_BOLD = "AvenirNextLTPro-Medium_0.otf";
    public static final String MY_FONT = "AvenirLTStd-Light.otf";



    public static final int PORT_NO = 80;
    public static final String HOST_NAME = "media-host.example";

    /**
     * Action of the broadcast that MusicService and CallStateListener send after playback changes.
     */
    public static final String REFRESH_PLAYER = "REFRESH_PLAYER";
    public static final String SONG_RESPONSE = "SONG_RESPONSE";

    /**
     * Event code that MyDialog reports when the first button is pressed.
     */
    public static final int SUCCESS = 2000 ;
    public static final int SET_WALL = 1;
    public static final int SHARE = 2;
}
