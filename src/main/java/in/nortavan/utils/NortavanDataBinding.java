/*
 * Copies data between a view tree and an object's fields by reflection, matching each view's tag
 * text to a declared field name. setValueToView writes field values into tagged text views, and
 * getValueFromView copies tagged EditText contents back. setClickListener gives one listener to
 * every button. All three walk nested ViewGroups depth first, and reflection failures are printed
 * rather than thrown.
 */
package in.nortavan.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class NortavanDataBinding {

	private static NortavanDataBinding nortavanDataBinding;

	private NortavanDataBinding() {
		//default constructor. constructor is hidden to create singleton
	}

	public static NortavanDataBinding getInstance(){
		if (nortavanDataBinding == null) {
			nortavanDataBinding = new NortavanDataBinding();
		}
		return nortavanDataBinding;
	}

	/**
	 * getDeclaredField searches only the object's own class, not its superclasses. A null tag, a
	 * missing field or a failed read gives "", and so does a field holding null.
	 */
	private String getValueFromObject(Object tagName, Object object) {
		if (tagName != null) {
			try {
				Field f = object.getClass().getDeclaredField(tagName.toString());
				f.setAccessible(true);
				Object value = f.get(object);
				return value != null ? value.toString() : "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	public void setValueToView(ViewGroup viewGroup, Object object) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			// Nested groups are filled before the child itself is checked. A tagged group is
			// neither EditText nor TextView, so it is left unchanged.
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				setValueToView((ViewGroup) viewGroup.getChildAt(i), object);
			}
			View v = viewGroup.getChildAt(i);
			if (v.getTag() != null) {
				String value = getValueFromObject(v.getTag(), object);
				if (v instanceof EditText) {
					EditText editText = (EditText) v;
					editText.setText(value);
				} else if (v instanceof TextView) {
					TextView textView = (TextView) v;
					textView.setText(value);
				}

			}
		}
	}

	public void getValueFromView(ViewGroup viewGroup, Object object) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				getValueFromView((ViewGroup) viewGroup.getChildAt(i), object);
			}
			View v = viewGroup.getChildAt(i);
			if (v.getTag() != null) {
				// Only EditText contents are read back, always as a String, so the matching field
				// must accept a String.
				if (v instanceof EditText) {
					EditText editText = (EditText) v;
					try {
						setValueToObject(object, editText.getTag().toString(), editText.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void setValueToObject(Object object, String tag, String value) {
		try {
			Field f = object.getClass().getDeclaredField(tag);
			f.setAccessible(true);
			// Setting a String into a field of another type throws; the exception is printed here
			// and the field keeps its value.
			f.set(object, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setClickListener(ViewGroup viewGroup, View.OnClickListener clickListener) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				setClickListener((ViewGroup) viewGroup.getChildAt(i), clickListener);
			}
			View v = viewGroup.getChildAt(i);
			// Button subclasses such as CheckBox also match, and they all share the one listener.
			if (v instanceof Button) {
				Button button = (Button) v;
				button.setOnClickListener(clickListener);
			}
		}
	}
}
