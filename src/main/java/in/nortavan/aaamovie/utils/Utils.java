package in.nortavan.aaamovie.utils;

public class Utils {

    /**
     * Address of a drawable in Universal Image Loader's scheme.
     */
    public static String getImagePath(int drawableId) {
        return "drawable://" + drawableId;
    }

    public static String getYouTubeImagePath(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/0.jpg";
    }
}
