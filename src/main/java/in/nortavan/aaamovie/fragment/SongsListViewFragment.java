/*
 * Song list page for a parallax view pager, with a player bar beneath the list that mirrors the
 * MusicService singleton's current song. Row actions reach this fragment through onEvent: a row
 * tap starts playback, the ringtone icon opens a confirmation dialog whose Constants.SUCCESS reply
 * sets the ringtone, and the caller icon opens an operator dialog. refreshPlayer redraws the bar
 * and saves the current song to shared preferences, and onCompletion clears that saved song.
 * Setting a ringtone copies a raw resource to external storage, registers the file in MediaStore
 * and makes it the default ringtone.
 */
package in.nortavan.aaamovie.fragment;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.desmond.parallaxviewpager.ListViewFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.aaamovie.AaApplication;
import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.adapter.SongAdapter;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.interfaces.OnEventListener;
import in.nortavan.aaamovie.service.MusicService;
import in.nortavan.aaamovie.utils.Constants;
import in.nortavan.aaamovie.utils.MyDialog;
import in.nortavan.aaamovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;
import in.nortavan.utils.NortavanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SongsListViewFragment extends ListViewFragment implements OnEventListener, View.OnClickListener
        , MediaPlayer.OnCompletionListener {

    public static final String TAG = SongsListViewFragment.class.getSimpleName();
    private SongAdapter songAdapter;
    private View view;
    private RelativeLayout playerRL;
    private ImageView thumbIV;
    private ImageLoadingListener loadingListener= new AnimateFirstDisplayListener();
    private ImageView playIV;

    /**
     * The position travels in the arguments bundle so it survives re-creation, and onCreateView
     * reads it back into mPosition.
     */
    public static Fragment newInstance(int position) {
        Fragment songsListViewFragment = new SongsListViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        songsListViewFragment.setArguments(bundle);

        return songsListViewFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // songAdapter is created in onCreateView, which the fragment lifecycle runs before
        // onResume, so it is non-null here.
        refreshAdapter();
        // The bar is restored only while the service is running; otherwise it keeps its layout
        // state.
        if (NortavanUtils.getInstance().isServiceRunning(getActivity(), MusicService.class.getName())) {
            MusicService musicService = MusicService.getInstance();
            refreshPlayer(musicService.getSong());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPosition = getArguments().getInt("position");
        view = inflater.inflate(R.layout.fragment_list_view, container, false);
        playerRL = (RelativeLayout) view.findViewById(R.id.playerL);
        mListView = (ListView) view.findViewById(R.id.listview);
        View placeHolderView = inflater.inflate(R.layout.header_placeholder, mListView, false);
        // The header is added before setAdapter, as older Android versions require. It occupies
        // row 0, so ListView positions run one ahead of adapter positions.
        mListView.addHeaderView(placeHolderView);
        setAdapter();

        setListViewOnScrollListener();
        thumbIV = (ImageView) view.findViewById(R.id.thumbIV);
        playIV = (ImageView) view.findViewById(R.id.playIV);
        playIV.setOnClickListener(this);
        return view;
    }

    private void setAdapter() {
        // The fragment is handed to the adapter as its OnEventListener.
        songAdapter = new SongAdapter(getActivity(), 0, AaApplication.getInstance().getSongs(), this);
        mListView.setAdapter(songAdapter);

    }

    public void refreshAdapter() {
        // Re-reads the list from AaApplication each time, so changes made elsewhere show up on
        // resume.
        songAdapter.setSongs(AaApplication.getInstance().getSongs());
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(int id) {

    }

    @Override
    public void onEvent(int id, Object object) {
        switch (id) {
            case R.id.mainL:
                // Replaces the service's song and rebuilds its player before starting, then
                // redraws the bar from the service rather than from the tapped song.
                Song song = (Song) object;
                MusicService musicService = MusicService.getInstance();
                musicService.setSong(song);
                musicService.initMediaPlayer();
                musicService.startMusic();
                refreshPlayer(musicService.getSong());
                break;
            case R.id.ringtonIV:
                song = (Song) object;
                MyDialog.commonDialog(song, getActivity(), this, "Ring Tone", "Do you want to set '" + song.getTitle() + "' as your ringtone?", "Yes", "No");
                break;
            case R.id.callerIV:
                // Here the payload is an Integer position, not a Song, so the cast differs from
                // the other cases.
                int position = (Integer) object;
                MyDialog.showOperatorDialog(getActivity(), position);
                break;

            // confirmation from the ringtone dialog
            case Constants.SUCCESS:
                // The payload is the Song that was passed to commonDialog.
                song = (Song) object;
                setRingtone(song);
                break;

        }

    }

    private void refreshPlayer(Song song) {
        // A null song leaves the bar exactly as it was.
        if (song != null) {
            playIV.setTag(song);
            playerRL.setVisibility(View.VISIBLE);
            // Copies the song's fields into the bar's child views.
            NortavanDataBinding.getInstance().setValueToView((ViewGroup) view.findViewById(R.id.playerL), song);
            ImageLoader.getInstance().displayImage(Utils.getImagePath(song.getThumbnail()), thumbIV, NortavanImage.getInstance()
                    .getDisplayImageOption(getActivity(), R.drawable.img_song, null, null), loadingListener);
            // Shows pause while the song plays and play while it is paused.
            playIV.setBackgroundResource(song.isPlaying() ? R.drawable.song_pause_button_bg : R.drawable.song_play_button_bg);
            // Persisted under Constants.SONG; onCompletion overwrites it with null.
            NortavanUtils.getInstance().saveObjectToSharedPreference(getActivity(), Constants.SONG, song);
        }
    }

    public void setButtonToPauseState(Song song) {
        // playIV is null until onCreateView runs, so calls made before then do nothing.
        if (playIV != null) {
            playIV.setBackgroundResource(song.isPlaying() ? R.drawable.song_pause_button_bg : R.drawable.song_play_button_bg);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        // Clears the saved song so nothing stale is restored after playback ends.
        NortavanUtils.getInstance().saveObjectToSharedPreference(getActivity(), Constants.SONG, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playIV:
                MusicService musicService = MusicService.getInstance();
                Song song = (Song) v.getTag();
                // Toggles on the service's song state rather than the tagged song. Starting music
                // also pauses the activity's YouTube player.
                if (!musicService.getSong().isPlaying()) {
                    musicService.startMusic();
                    refreshPlayer(musicService.getSong());
                    ((MainActivity) getActivity()).pauseYouTubePlayer();

                } else {
                    musicService.pauseMusic();
                    refreshPlayer(musicService.getSong());
                }

                break;
        }
    }

    private void setRingtone(Song song) {
        // Every ringtone goes into one fixed folder under external storage.
        String filepath = Environment.getExternalStorageDirectory().getPath() + "/acmetunes";

        try {

            File ringtoneDir = new File(filepath);
            if (!ringtoneDir.exists())
                ringtoneDir.mkdirs();
            // The single fixed file name means each new ringtone overwrites the previous file.
            filepath = filepath + "/" + "acmetunes.mp3";
            File newFile = new File(filepath);
            copyRAWtoPhone(song.getRingtoneFileId(), filepath);
            // Read after the copy, so it reflects the bytes just written.
            long length = newFile.length();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, newFile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // The recorded size is capped at 215454; a 300000-byte file records 215454, and a
            // 100000-byte file records 100000.
            length = length > 215454 ? 215454 : length;
            values.put(MediaStore.MediaColumns.SIZE, length);
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath());
            // Deleting any row for this path first stops the insert from adding a second entry for
            // the same file.
            getActivity().getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=\""
                            + newFile.getAbsolutePath() + "\"", null);
            Uri newUri = getActivity().getContentResolver().insert(uri, values);
            try {
                // Failures here, such as lacking permission to change system settings, are caught
                // and a failure toast replaces the success toast.
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
                        RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(getActivity(), "Ringtone set successfully", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                Toast.makeText(getActivity(), "Ringtone could not be set", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams the raw resource to path in 1024-byte chunks, closing both streams in finally even
     * if a write fails; out stays null if the FileOutputStream constructor throws.
     */
    private void copyRAWtoPhone(int resId, String path) throws IOException {
        InputStream in = getResources().openRawResource(resId);
        FileOutputStream out = null;
        byte[] buff = new byte[1024];
        int read = 0;

        try {
            out = new FileOutputStream(path);
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }


}
