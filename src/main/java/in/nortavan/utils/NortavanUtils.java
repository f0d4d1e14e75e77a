/*
 * Lazily created singleton of device helpers: checking whether a service class is running, saving
 * an object as JSON in the default shared preferences, sending a text message and starting a phone
 * call. The methods keep no state between calls, so the instance serves only as an access point.
 */
package in.nortavan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class NortavanUtils {

	private static NortavanUtils nortavanUtils;

	private NortavanUtils() {
		//default constructor. constructor is hidden to create singleton
	}

	public static NortavanUtils getInstance() {
		if (nortavanUtils == null) {
			nortavanUtils = new NortavanUtils();
		}
		return nortavanUtils;
	}

	public boolean isServiceRunning(Context context, String serviceClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares full class names, so pass the service class's getName(); the loop returns at
		// the first match.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the object as JSON in the default shared preferences; a null object removes the key.
	 */
	public void saveObjectToSharedPreference(Context context, String key, Object object) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (object == null) {
			editor.remove(key);
		} else {
			try {
				editor.putString(key, new ObjectMapper().writeValueAsString(object));
			} catch (JsonProcessingException e) {
				// On a serialization failure nothing is put, so the key keeps whatever value it
				// had before apply().
				e.printStackTrace();
			}
		}
		// apply() writes to disk asynchronously, but the in-memory preferences change at once.
		editor.apply();
	}

	public void sendSMS(Context context, String number, String message) {
		// The context argument is not used.
		SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
	}

	public void callANumber(Context context, String number) {
		// Uri.encode escapes characters such as '#' so that the whole number survives inside the
		// tel: URI.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number))));
	}
}
