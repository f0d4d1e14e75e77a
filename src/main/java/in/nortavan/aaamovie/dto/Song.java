package in.nortavan.aaamovie.dto;

/**
 * A bundled song: thumbnail is a drawable id, fileId and ringtoneFileId are raw resource ids (0 when
 * the song has no file), songIndex is its place in the song list.
 */
public class Song {
    private String title;
    private int thumbnail;
    private int fileId;
    private int ringtoneFileId;
    /**
     * Must equal the song's position in the list, since callers index rows and arrays by it.
     */
    private int songIndex;
    /**
     * Not set by the constructor, so every song starts not playing.
     */
    private boolean playing;

    public Song(String title, int thumbnail, int fileId, int ringtoneFileId, int songIndex) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.fileId = fileId;
        this.ringtoneFileId = ringtoneFileId;
        this.songIndex = songIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getFileId() {
        return fileId;
    }

    public int getRingtoneFileId() {
        return ringtoneFileId;
    }

    public int getSongIndex() {
        return songIndex;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
