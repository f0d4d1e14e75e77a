/*
 * Lists Song items in song_item_layout rows and reports taps on them to an OnEventListener.
 * getView fills each row through NortavanDataBinding and loads the thumbnail through Universal
 * Image Loader. It tags each clickable view with its Song so the shared onClick can read it back.
 * setVisibility hides the icons and thumbnail, then shows some again when the song's file id is
 * positive. Row taps are forwarded only for songs with a title; the ringtone icon sends the Song
 * and the caller icon sends its song index.
 */
package in.nortavan.aaamovie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.dto.Song;
import in.nortavan.aaamovie.interfaces.OnEventListener;
import in.nortavan.aaamovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;

import java.util.List;

public class SongAdapter extends ArrayAdapter<Song> implements View.OnClickListener{

	private Context context;
	private List<Song> songs;
	private OnEventListener onEventListener;
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	private ImageLoadingListener loadingListener=new AnimateFirstDisplayListener();
	
	public SongAdapter(Context context, int resource, List<Song> songs, OnEventListener onEventListener) {
		super(context, resource, songs);
		this.songs=songs;
		this.context=context;
		this.onEventListener=onEventListener;
	}

	public List<Song> getSongs() {
		return songs;
	}

	/**
	 * getCount and getItem read this field, so rows follow the new list the next time the list
	 * view asks for them.
	 */
	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

	@Override
	public Song getItem(int position) {
		return this.songs.get(position);
    }
	
	@Override
	public int getCount() {
        return this.songs.size();
    }
	
	 @Override
	    public View getView(final int position, View convertView, final ViewGroup parent) {
		 Song song=getItem(position);
		 if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.song_item_layout, parent, false);
	     }
		 
		 ImageView ringtonIV=(ImageView)convertView.findViewById(R.id.ringtonIV);
		 ImageView callerIV=(ImageView)convertView.findViewById(R.id.callerIV);
		 ImageView downloadIV=(ImageView)convertView.findViewById(R.id.downloadIV);
		 ImageView thumbIV=(ImageView)convertView.findViewById(R.id.thumbIV);
		 RelativeLayout mainL=(RelativeLayout)convertView.findViewById(R.id.mainL);

		 // Runs on every bind, new or recycled, so icons shown for a previous song are hidden
		 // again before this song's file id is checked.
		 setVisibility(convertView, song);
		 
		 ringtonIV.setOnClickListener(this);
		 callerIV.setOnClickListener(this);
		 downloadIV.setOnClickListener(this);
		 // The tags carry the Song because one onClick serves every row; tapping callerIV in row 3
		 // reads row 3's Song back from that icon's tag.
		 ringtonIV.setTag(song);
		 callerIV.setTag(song);
		 downloadIV.setTag(song);
		 
		 mainL.setOnClickListener(this);
		 mainL.setTag(song);
		 
		 NortavanDataBinding.getInstance().setValueToView(mainL, song);
		 
		 ImageLoader.getInstance().displayImage(Utils.getImagePath(song.getThumbnail()), thumbIV, NortavanImage.getInstance().getDisplayImageOption(context, R.drawable.img_song, null,null), loadingListener);
		 
		 return convertView;
	 }

	// action icons are shown only for songs that have a file
	private void setVisibility(View convertView, Song song) {
		 ImageView ringtonIV=(ImageView)convertView.findViewById(R.id.ringtonIV);
		 ImageView callerIV=(ImageView)convertView.findViewById(R.id.callerIV);
		 ImageView downloadIV=(ImageView)convertView.findViewById(R.id.downloadIV);
		 ImageView thumbIV=(ImageView)convertView.findViewById(R.id.thumbIV);
		 
		 ringtonIV.setVisibility(View.GONE);
		 callerIV.setVisibility(View.GONE);
		 downloadIV.setVisibility(View.GONE);
		 thumbIV.setVisibility(View.GONE);
		 
		 // A file id of 0 or less leaves all four views hidden; downloadIV stays hidden even when
		 // the file id is positive.
		 if(song.getFileId()>0){
			 ringtonIV.setVisibility(View.VISIBLE);
			 callerIV.setVisibility(View.VISIBLE);
			 thumbIV.setVisibility(View.VISIBLE);
		 }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mainL:
			Song songMain=(Song)view.getTag();
			// Songs whose title is null or empty send no event for a row tap.
			if(!TextUtils.isEmpty(songMain.getTitle())){
				onEventListener.onEvent(R.id.mainL,songMain);
			}
			break;

			case R.id.ringtonIV:
				Song song=(Song)view.getTag();
				onEventListener.onEvent(R.id.ringtonIV,song);

				break;

			case R.id.callerIV:
				Song song1=(Song)view.getTag();
				onEventListener.onEvent(R.id.callerIV,song1.getSongIndex());
				break;
				
		default:
			break;
		}
	}
	
}
