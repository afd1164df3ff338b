/*
 * Home screen that sizes its image buttons from the screen, stores an AES key derived from the
 * helper's default passkey, and routes button taps. The taps go to the model chooser, store pages,
 * sharing and the policy screen. Back opens an exit dialog rather than leaving at once. The
 * activity also holds helpers that read the remotes/lg/lg remote list from assets or app storage
 * and write text to a notes file.
 */
package com.briterix.tvremoteforpanasonic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COM_RMOT_MainActivity extends AppCompatActivity {

    private static final String TAG = "HOME";
    Context context;
    ImageView logo,logotxt,start,rate,more,privacy,share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rmot_activity_main);
        // Keeps the display on while this activity exists; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context=this;
        start=findViewById(R.id.start);
        rate=findViewById(R.id.rateapp);
        share=findViewById(R.id.share);
        more=findViewById(R.id.moreapps);
        privacy=findViewById(R.id.privacy);
        logo=findViewById(R.id.logo);
        logotxt=findViewById(R.id.logotxt);

        init();
        setSize();
    }

    private void setSize() {
        // Caches screen pixels first; otherwise every setSize call below would scale by zero.
        COM_RMOT_Helper.getheightandwidth(context);

        // Sizes are given against width 1080 and height 1920; e.g. start 540x290 on a 720x1280
        // screen becomes 360x193.
        COM_RMOT_Helper.setSize(start,540,290);
        COM_RMOT_Helper.setSize(rate,260,210);
        COM_RMOT_Helper.setSize(share,260,210);
        COM_RMOT_Helper.setSize(more,260,210);

        COM_RMOT_Helper.setSize(privacy,260,210);
        COM_RMOT_Helper.setSize(logo,1080,861);

        COM_RMOT_Helper.setSize(logotxt,662,62);

    }

    /**
     * Stores the derived key in the helper's static field, which the storage readers need to
     * decrypt remotes. On failure the field keeps its previous value and the error goes to
     * Log.wtf.
     */
    private void init() {

        try {
            COM_RMOT_Helper.key = COM_RMOT_Helper.generateKey(COM_RMOT_Helper.defaultkey);
            Log.i(TAG, "onCreate: key generated");
        } catch (Exception ex) {
            Log.wtf(TAG, "onCreate: ", ex);
        }
    }

    /**
     * Replaces the default back action with an exit dialog; leaving happens through its yes
     * button, while no only dismisses it.
     */
    @Override
    public void onBackPressed() {
        Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.com_rmot_exit_dialog);
        ImageView yes=mDialog.findViewById(R.id.yes);
        ImageView logy=mDialog.findViewById(R.id.logy);
        ImageView no=mDialog.findViewById(R.id.no);
        ImageView rate=mDialog.findViewById(R.id.rate);
        RelativeLayout cardView=mDialog.findViewById(R.id.boox);

        // Dialog parts are sized from raw display pixels against 1080x1920, as the helper does; on
        // 720x1280 the image becomes 410x209 and the card 533x500.
        logy.setLayoutParams(new LinearLayout.LayoutParams(615*getResources().getDisplayMetrics().widthPixels/1080,314*getResources().getDisplayMetrics().heightPixels/1920));
        RelativeLayout.LayoutParams cardParams=new RelativeLayout.LayoutParams(800*getResources().getDisplayMetrics().widthPixels/1080,750*getResources().getDisplayMetrics().heightPixels/1920);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cardView.setLayoutParams(cardParams);
        // One LayoutParams instance is shared by all three buttons, so each is 260x130 against the
        // same grid and centred horizontally; on 720x1280 that is 173x86.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(260*getResources().getDisplayMetrics().widthPixels/1080,130*getResources().getDisplayMetrics().heightPixels/1920);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        yes.setLayoutParams(lp);
        no.setLayoutParams(lp);
        rate.setLayoutParams(lp);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity();
                mDialog.dismiss();
            }
        });
        // Despite its id, this button opens a share chooser with the store link, as share() does.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                String body="Hey I Have Download This Wonderful App.\nTV Remote For Panasonic\nYou can also Download it From Below link\nhttps://play.google.com/store/apps/details?id="+getPackageName();
                Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();


    }

    /**
     * Opens the model chooser with fixed DEVICETYPE and BRAND extras. The single View parameter
     * lets this method, like more, share, rate and privacy, be bound as a layout onClick handler.
     */
    public void start(View view) {
        Intent intent =new Intent(context, COM_RMOT_ChooseModelActivity.class);
        intent.putExtra("DEVICETYPE","Tv");
        intent.putExtra("BRAND","Panasonictv");
        context.startActivity(intent);
    }

    /**
     * Parses the remotes/lg/lg asset as an object, takes the array under key "0" and logs each
     * entry; JSON errors are printed and the task returns null.
     */
    public class LoadRemoteTask extends AsyncTask<Void, Void, Void>{

        @Override
        public Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
                JSONArray jsonArray = jsonObject.getJSONArray("0");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Log.i(TAG, "doInBackground: "+object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

    /**
     * Decrypts the lg/lg file from app storage, copies its JSON to Notes/remote.txt and logs it. A
     * null list from the helper throws at length() and is caught below.
     */
    private void loadCurrentRemoteStorage() {
        try {
            JSONArray remotelist = COM_RMOT_Helper.getJSONArrayFromFileStorage(this, "lg", "lg");
            int length = remotelist.length();
            generateNoteOnSD(context,"remote",remotelist.toString());
            Log.i(TAG, "loadCurrentRemoteStorage: "+remotelist.toString());


            Log.e("TAG;",":"+length);
        }catch (Exception ex){
            Log.i(TAG, "loadCurrentRemoteStorage: error"+ex);
            ex.printStackTrace();
        }
    }

    /**
     * Creates <external storage>/Notes if needed and overwrites sFileName.txt with sBody, because
     * FileWriter without append truncates; IO errors are logged and not rethrown.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try
        {
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName+".txt");
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            Log.i(TAG, "generateNoteOnSD: saved "+gpxfile.getName());
        }
        catch(IOException e)
        {
            Log.i(TAG, "generateNoteOnSD: failed");
            e.printStackTrace();
        }


    }


    /**
     * Uses available() as the asset size and decodes as UTF-8; returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("remotes/lg/lg");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        Log.i(TAG, "loadJSONFromAsset: "+json);
        return json;
    }


    /**
     * Searches the store app for the developer name from resources; any exception, such as no app
     * handling market: links, is swallowed.
     */
    public void more(View view) {
        try {
            String name=getResources().getString(R.string.dev_name);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }catch (Exception ignored){

        }
    }


    public void share(View view) {
        String body="Hey I Have Download This Wonderful App.\nTV Remote For Panasonic\nYou can also Download it From Below link\n\nhttps://play.google.com/store/apps/details?id="+getPackageName();
        Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    /**
     * Uses the https store link for this package rather than a market: URI.
     */
    public void rate(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
    }


    public void privacy(View view) {
        startActivity(new Intent(this, COM_RMOT_PolicyAct.class));
    }
}
