/*
 * Shows a row of social buttons and turns their clicks into OnEventListener events. The adapter
 * itself is the click listener for the four buttons in each social_layout row. onClick tells the
 * buttons apart by view id and forwards that id, with a page URL for the fbButton and null for the
 * other three. Rows after the first are laid out but made invisible, so one set of buttons is seen
 * whatever the array length.
 */
package in.nortavan.aaamovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.interfaces.OnEventListener;

public class SocialAdapter extends ArrayAdapter<Integer> implements View.OnClickListener{

	private Context context;
	private Integer[] socialRows;

	private OnEventListener onEventListener;
	
	/**
	 * The listener must not be null, since onClick calls it with no check.
	 */
	public SocialAdapter(Context context, OnEventListener onEventListener, int resource, Integer[] objects) {
		super(context, resource, objects);
		this.socialRows=objects;
		this.context=context;
		this.onEventListener=onEventListener;
	}

	@Override
	public Integer getItem(int position) {
		return this.socialRows[position];
    }
	
	@Override
	public int getCount() {
        return this.socialRows.length;
    }
	
	 @Override
	    public View getView(final int position, View convertView, final ViewGroup parent) {
		 if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.social_layout, parent, false);
	     }

		 Button fbButton=(Button)convertView.findViewById(R.id.fbButton);
		 Button twitterButton=(Button)convertView.findViewById(R.id.twitterButton);
		 Button shareappButton=(Button)convertView.findViewById(R.id.shareappButton);
		 Button rateUsButton=(Button)convertView.findViewById(R.id.rateUsButton);
		 
		 fbButton.setOnClickListener(this);
		 twitterButton.setOnClickListener(this);
		 shareappButton.setOnClickListener(this);
		 rateUsButton.setOnClickListener(this);
		 
		 // Visibility is set back to visible first because a recycled row may have been hidden
		 // while it served a later position.
		 convertView.setVisibility(View.VISIBLE);
		 
		 // only the first row is shown
		 if(position>0){
			 convertView.setVisibility(View.INVISIBLE);
		 }
		 
		 return convertView;
	 }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fbButton:
			onEventListener.onEvent(R.id.fbButton,"https://social.example/sample-film-page");
			break;

		case R.id.twitterButton:
			onEventListener.onEvent(R.id.twitterButton, null);
			break;
			
		case R.id.shareappButton:
			onEventListener.onEvent(R.id.shareappButton, null);
			break;

		case R.id.rateUsButton:
			onEventListener.onEvent(R.id.rateUsButton, null);
			break;			
		default:
			break;
		}
	}
}
