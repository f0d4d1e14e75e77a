package in.nortavan.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NortavanImage {

	private static NortavanImage nortavanImage;

	private NortavanImage() {
		//default constructor. constructor is hidden to create singleton
	}

	public static NortavanImage getInstance() {
		if (nortavanImage == null) {
			nortavanImage = new NortavanImage();
		}
		return nortavanImage;
	}

	/**
	 * Shows placeholder while loading; emptyUriImage and failImage, where null, fall back to it.
	 */
	public DisplayImageOptions getDisplayImageOption(Context context, int placeholder, Integer emptyUriImage, Integer failImage) {
		// Memory cache only. With placeholder p and both others null, p shows while loading, for
		// an empty address and on failure.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(emptyUriImage != null ? emptyUriImage : placeholder)
				.showImageOnFail(failImage != null ? failImage : placeholder)
				.cacheInMemory(true)
				.build();
	}
}
