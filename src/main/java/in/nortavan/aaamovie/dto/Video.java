package in.nortavan.aaamovie.dto;

/**
 * A YouTube video of the movie; the title is bound to its row by tag.
 */
public class Video {
    private String videoId;
    private String title;

    /**
     * Neither value is checked; getVideos pairs them by index from two string arrays.
     */
    public Video(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }
}
