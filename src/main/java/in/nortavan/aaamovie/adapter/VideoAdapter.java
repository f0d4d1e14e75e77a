/*
 * Lists Video items in video_layout_item rows, each showing a preview image built from the video
 * id through Utils.getYouTubeImagePath, with other fields bound by NortavanDataBinding. Only the
 * play icon gets a click listener, and its tag holds the row's Video. onClick starts
 * YouTubePlayerActivity with that video id and pauses MainActivity's player and MusicService's
 * music. It then broadcasts REFRESH_PLAYER.
 */
package in.nortavan.aaamovie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.activity.YouTubePlayerActivity;
import in.nortavan.aaamovie.dto.Video;
import in.nortavan.aaamovie.service.MusicService;
import in.nortavan.aaamovie.utils.Constants;
import in.nortavan.aaamovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<Video> implements View.OnClickListener{

	private Context context;
	private List<Video> videos;
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();

	
	/**
	 * The context must be a MainActivity, because onClick casts it to that type; any other context
	 * makes a play tap throw ClassCastException.
	 */
	public VideoAdapter(Context context, int resource, List<Video> videos) {
		super(context, resource, videos);
		this.videos=videos;
		this.context=context;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	@Override
	public Video getItem(int position) {
		return this.videos.get(position);
    }
	
	@Override
	public int getCount() {
        return this.videos.size();
    }
	
	 @Override
	    public View getView(final int position, View convertView, final ViewGroup parent) {
		 Video video=getItem(position);
		 if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.video_layout_item, parent, false);
	     }
		 
		 ImageView videoIV=(ImageView)convertView.findViewById(R.id.videoIV);
		 ImageView playIV=(ImageView)convertView.findViewById(R.id.playIV);
		 RelativeLayout mainL=(RelativeLayout)convertView.findViewById(R.id.mainL);
		 playIV.setOnClickListener(this);
		 // The tag is reset on each bind, so a recycled row's play icon starts the video it now
		 // shows, not the one it showed before.
		 playIV.setTag(video);

		 NortavanDataBinding.getInstance().setValueToView(mainL, video);
		 
		 String videoLink=Utils.getYouTubeImagePath(video.getVideoId());
		 
		 ImageLoader.getInstance().displayImage(videoLink, videoIV, NortavanImage.getInstance().getDisplayImageOption(context, R.drawable.videodefault, null,null), animateFirstListener);
		 
		 return convertView;
	 }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playIV:
			Video video=(Video)view.getTag();
			// Passes only the video id, under the Constants.DATA key.
			Intent intent=new Intent(context,YouTubePlayerActivity.class);
			intent.putExtra(Constants.DATA, video.getVideoId());
			// Starts the player first, then pauses MainActivity's own player and the music
			// service, so neither keeps playing under the new video.
			context.startActivity(intent);
			((MainActivity)context).pauseYouTubePlayer();
			MusicService.getInstance().pauseMusic();
			// The broadcast carries only the REFRESH_PLAYER action and no extras.
			Intent intentRefresh = new Intent(Constants.REFRESH_PLAYER);
			context.sendBroadcast(intentRefresh);
			break;

		default:
			break;
		}
	}
}
