/*
 * Backs a list of cast entries held in an Integer array: getCount and getItem read straight from
 * the constructor's array, and getView returns a cast_item row with nothing bound from its item.
 */
package in.nortavan.aaamovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import in.nortavan.aaamovie.R;

public class CastAdapter extends ArrayAdapter<Integer>{

	private Context context;
	private Integer[] castImages;
	
	public CastAdapter(Context context, int resource, Integer[] objects) {
		super(context, resource, objects);
		this.castImages=objects;
		this.context=context;
	}

	@Override
	public Integer getItem(int position) {
		return this.castImages[position];
    }
	
	@Override
	public int getCount() {
        return this.castImages.length;
    }
	
	 @Override
	    public View getView(final int position, View convertView, final ViewGroup parent) {
		 // Inflates cast_item only when the list offers no recycled row to reuse.
		 if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.cast_item, parent, false);
	     }
		 
		 return convertView;
	 }
}
