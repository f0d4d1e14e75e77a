/*
 * Shows a progress dialog on the UI thread and decodes the resource and sets it as wallpaper in
 * the background. Back on the UI thread it dismisses the dialog. Only a non-null result, meaning
 * the wallpaper was set, triggers the toast and the callback.
 */
package in.nortavan.aaamovie.asynctask;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.aaamovie.interfaces.ResultCallback;
import in.nortavan.aaamovie.utils.MyDialog;

import java.io.IOException;

/**
 * Sets the drawable drawableId as the device wallpaper, showing a progress dialog while
 * it runs.
 */
public class WallpaperAsynctask extends AsyncTask<Void, Void, Bitmap>{

    private Context context;
    private ProgressDialog dialog;
    private int drawableId;
    private ResultCallback resultCallback;

    public WallpaperAsynctask(Context context, ResultCallback resultCallback,
                              int drawableId) {
        this.drawableId=drawableId;
        this.context= context;
        this.resultCallback= resultCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog= MyDialog.showProgress(context);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The cast on the next line requires drawableId to name a bitmap resource. Any other
        // drawable type throws a ClassCastException, which nothing here catches.
        final Drawable drawable= context.getResources().getDrawable(drawableId);
        Bitmap wallpaper = ((BitmapDrawable) drawable).getBitmap();

        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
            // On an IOException null is returned, so no success toast or callback follows.
            myWallpaperManager.setBitmap(wallpaper);
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }

        return wallpaper;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The check keeps dismiss from running on a dialog that is null or no longer showing.
        if(dialog!= null && dialog.isShowing()){
            dialog.dismiss();
        }
        if(result!= null){
            Toast.makeText(context, "Wallpaper set successfully.", Toast.LENGTH_SHORT).show();
            // resultCallback must be non-null whenever the wallpaper is set, because it is called
            // without a check.
            resultCallback.onResultListener(result);
        }
    }

}
