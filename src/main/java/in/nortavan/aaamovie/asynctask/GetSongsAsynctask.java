/*
 * Fetches the song list from the Constants.GET_SONGS endpoint on a background thread and wraps the
 * returned array in a SongResponses holder. On the UI thread, a non-null result is saved to shared
 * preferences under Constants.SONG_RESPONSE, and a Constants.REFRESH_PLAYER broadcast is sent. Any
 * caught exception leaves the result null, so nothing is saved or broadcast.
 */
package in.nortavan.aaamovie.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import in.nortavan.aaamovie.dto.SongResponse;
import in.nortavan.aaamovie.dto.SongResponses;
import in.nortavan.aaamovie.interfaces.ResultCallback;
import in.nortavan.aaamovie.utils.Constants;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTemplateErrorResponse;
import in.nortavan.utils.NortavanUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class GetSongsAsynctask extends AsyncTask<String, String, SongResponses> {
    private Context context;
    private String errorMsg;
    private ResultCallback resultCallBack;
    private CommonResponse commonResponse;

    public GetSongsAsynctask(Context context) {
        this.context = context;
    }

    @Override
    protected SongResponses doInBackground(String... params) {
        SongResponses songResponses = null;
        try {
            NortavanRestTemplate nortavanRestTemplate = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestTemplate
                    .getRestTemplate(context);

            // The trailing 1 is passed as a URI variable and fills any template placeholder in
            // Constants.GET_SONGS.
            SongResponse[] songResponsesArr= restTemplate.getForObject(Constants.GET_SONGS, SongResponse[].class, 1);
            List<SongResponse> songResponseList= new ArrayList<SongResponse>();
            // A null body still produces a SongResponses with an empty list, so onPostExecute
            // saves and broadcasts an empty list rather than skipping.
            if(songResponsesArr!=null){
                for (SongResponse songResponse: songResponsesArr){
                    songResponseList.add(songResponse);
                }
            }
            songResponses= new SongResponses();
            songResponses.setSongResponses(songResponseList);


        } catch (HttpClientErrorException e) {
            e.printStackTrace();

        } catch (RestTemplateErrorResponse e) {
            CommonResponse commonResponse = e.getErrorResponse();
            // Falls back to an empty string when the error carries no CommonResponse.
            errorMsg = commonResponse != null ? commonResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songResponses;
    }

    @Override
    protected void onPostExecute(SongResponses songResponses) {
        // This is null only when doInBackground caught an exception before building the holder.
        if (songResponses != null) {
            NortavanUtils.getInstance().saveObjectToSharedPreference(context, Constants.SONG_RESPONSE, songResponses);
            Intent intent= new Intent(Constants.REFRESH_PLAYER);

            context.sendBroadcast(intent);
        }
    }
}
