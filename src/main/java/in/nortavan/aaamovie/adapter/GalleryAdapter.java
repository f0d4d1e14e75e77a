/*
 * Feeds a gallery of images from an Integer array. getCount and getItem read the array given to
 * the constructor. getView turns each Integer into an image path through Utils.getImagePath and
 * hands it to the Universal Image Loader singleton. The loader draws into the row's galleryIV,
 * with the videodefault drawable passed in the display options.
 */
package in.nortavan.aaamovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;

public class GalleryAdapter extends ArrayAdapter<Integer>{

	private Context context;
	private Integer[] galleryImages;
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	/**
	 * Declared as the simple listener type but built from the same AnimateFirstDisplayListener
	 * class, and this is the listener given to displayImage in getView.
	 */
	private SimpleImageLoadingListener loadingListener=new AnimateFirstDisplayListener();

	
	public GalleryAdapter(Context context, int resource, Integer[] objects) {
		super(context, resource, objects);
		this.galleryImages=objects;
		this.context=context;
	}

	@Override
	public Integer getItem(int position) {
		return this.galleryImages[position];
    }
	
	@Override
	public int getCount() {
        return this.galleryImages.length;
    }
	
	 @Override
	    public View getView(final int position, View convertView, final ViewGroup parent) {
		 Integer galleryImage=getItem(position);
		 // Inflates gallery_layout_item only when no recycled row is given; a reused row still has
		 // its galleryIV pointed at the new item's image below.
		 if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.gallery_layout_item, parent, false);
	     }
		 
		 ImageView galleryIV=(ImageView)convertView.findViewById(R.id.galleryIV);
		 
		 ImageLoader.getInstance().displayImage(Utils.getImagePath(galleryImage), galleryIV, NortavanImage.getInstance().getDisplayImageOption(context, R.drawable.videodefault, null,null), loadingListener);
		 
		 return convertView;
	 }
}
