/*
 * Builds and shows three dialogs through static helpers. The first is a transparent progress
 * spinner that the caller keeps so it can dismiss it later. The second is a message dialog with up
 * to two buttons, whose first button reports Constants.SUCCESS to an OnEventListener. The third is
 * an operator list that requests a caller tune for one song by SMS or by a call through
 * NortavanUtils. The message and operator dialogs cast the context to Activity, so they need an
 * Activity rather than an application context.
 */
package in.nortavan.aaamovie.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.interfaces.OnEventListener;
import in.nortavan.utils.NortavanUtils;

public class MyDialog {

    public static ProgressDialog showProgress(Context context) {

        // The dialog is shown at once with an empty title and message; its background is then made
        // transparent and its content swapped for the progress_bar layout.
        ProgressDialog dialog = ProgressDialog.show(context, "", "", true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View progressView = inflater.inflate(R.layout.progress_bar,
                null);
        dialog.setContentView(progressView);
        return dialog;


    }

    /**
     * Passing no object makes the first button call the one-argument onEvent.
     */
    public static void commonDialog(final Context context, final OnEventListener onEventListener, String title, String message, String button1, String button2) {
        commonDialog(null, context, onEventListener, title, message, button1, button2);
    }

    public static void commonDialog( final Object obj, final Context context, final OnEventListener onEventListener, String title, String message, String button1, String button2) {
        final Dialog commonDialog = new Dialog(context);
        // Android accepts requestFeature only before content is set, so this call must come before
        // setContentView.
        commonDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setContentView(R.layout.common_dialog_layout);
        // Touches outside the dialog don't close it; a button or the back key must.
        commonDialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView) commonDialog.findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        TextView messageTextView = (TextView) commonDialog.findViewById(R.id.messageTextView);
        messageTextView.setText(message);

        // Each button is labelled, made visible and wired only when its label is non-empty;
        // otherwise it stays as the layout defines it.
        if(!TextUtils.isEmpty(button1)){
            Button yesButton = (Button) commonDialog.findViewById(R.id.firstButton);
            yesButton.setText(button1);
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When obj is present, SUCCESS goes as the id alongside it; either way the
                    // listener runs before the dialog closes.
                    if(obj == null){
                        onEventListener.onEvent(Constants.SUCCESS);
                    }else {
                        onEventListener.onEvent(Constants.SUCCESS, obj);
                    }
                    commonDialog.dismiss();
                }
            });
        }
        if(!TextUtils.isEmpty(button2)){
            Button noButton = (Button) commonDialog.findViewById(R.id.seconButton);
            noButton.setText(button2);
            noButton.setVisibility(View.VISIBLE);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The second button only closes the dialog, and the listener is told nothing.
                    commonDialog.dismiss();
                }
            });
        }
        commonDialog.show();

        // The width is applied after show(), to the window already on screen: a display 1080 px
        // wide gives a dialog 1000 px wide whose height wraps its content.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        width -= 80;
        height -= 200;
        commonDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    /**
     * songPosition indexes the chosen operator's code array, so that array needs an entry at that
     * index or the tap throws ArrayIndexOutOfBoundsException.
     */
    public static void showOperatorDialog(final Context context,
                                           final int songPosition) {

        String []operatorName=context.getResources().getStringArray(R.array.operator_name);
        String []smsNo=context.getResources().getStringArray(R.array.sms_no);
        final String  airtelCallerToneCodes[]=context.getResources().getStringArray(R.array.airtel_no);
        final String  ideaCallerToneCodes[]=context.getResources().getStringArray(R.array.idea_no);
        final String  vodafoneCallerToneCodes[]=context.getResources().getStringArray(R.array.vodafone_no);
        final  String bsnlCallerToneCodes[]=context.getResources().getStringArray(R.array.bsnl_no);
        final String  docomoCallerToneCodes[]=context.getResources().getStringArray(R.array.docomo_no);
        final String  aircelCallerToneCodes[]=context.getResources().getStringArray(R.array.aircel_no);
        final String  uninirCallerToneCodes[]=context.getResources().getStringArray(R.array.unionr_no);
        final String  mtsCallerToneCodes[]=context.getResources().getStringArray(R.array.mts_no);


        ListView lv;
        final Dialog alertDialog = new Dialog(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View convertView = inflater.inflate(R.layout.custom_list_layout, null);
        alertDialog.setContentView(convertView);
        alertDialog.setTitle("Operator List");
        lv = (ListView) convertView.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, operatorName);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                String callerTuneCode=null;
                String callerTuneNumber=null;
                // The row position selects the code array, so the order of operator_name must
                // match cases 0 to 7; rows past 7 leave both values null.
                switch (position){
                    case 0:
                        callerTuneCode=airtelCallerToneCodes[songPosition];
                        break;
                    case 1:
                        callerTuneCode=ideaCallerToneCodes[songPosition];
                        break;
                    case 2:
                        callerTuneCode=vodafoneCallerToneCodes[songPosition];
                        break;
                    case 3:
                        // Only rows 3 and 5 get a destination number, and for the other rows the
                        // code itself is dialed. Tapping row 5 with songPosition 2 passes entry 2
                        // of that row's code array to sendSMS, along with the number set in that
                        // case.
                        callerTuneNumber="56700";
                        callerTuneCode=bsnlCallerToneCodes[songPosition];
                        break;
                    case 4:
                        callerTuneCode=docomoCallerToneCodes[songPosition];
                        break;
                    case 5:
                        callerTuneNumber="53000";
                        callerTuneCode=aircelCallerToneCodes[songPosition];
                        break;
                    case 6:
                        callerTuneCode=uninirCallerToneCodes[songPosition];
                        break;
                    case 7:
                        callerTuneCode=mtsCallerToneCodes[songPosition];
                        break;

                }
                // these operators take the code by SMS, the others by a call
                if(position==3||position==5) {
                    NortavanUtils.getInstance().sendSMS(context, callerTuneNumber, callerTuneCode);
                } else {
                    NortavanUtils.getInstance().callANumber(context,callerTuneCode);
                }
                // The dialog closes once the SMS or the call has been requested.
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }
}
