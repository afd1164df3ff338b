/*
 * Drives an infrared TV remote screen: it loads one remote's button-to-code table from a JSON
 * asset and transmits the matching code when a button is tapped. In onCreate, the view lookups
 * happen first, then init, then setSize. init reads the intent extras, sets up the shared InfraRed
 * transmitter in COM_RMOT_Helper, builds a PatternAdapter for the detected transmitter type, and
 * then loads the remote table. onClick looks up the tapped view's tag in that table and passes the
 * code string to sendIRCode. sendIRCode parses the string into a frequency and a cycle pattern and
 * hands it to the shared transmitter.
 */
package com.briterix.tvremoteforpanasonic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.obd.infrared.InfraRed;
import com.example.obd.infrared.log.Logger;
import com.example.obd.infrared.patterns.PatternAdapter;
import com.example.obd.infrared.patterns.PatternConverter;
import com.example.obd.infrared.patterns.PatternType;
import com.example.obd.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvRemote extends AppCompatActivity {
    ImageView zero,one,two,three,four,five,six,seven,eight,nine,
            chup,chdown,volumeup,volumedown,red,green,blue,yellow,power,menu,mute,av_tv;
    private static final String TAG = "TVREMOTE";
    Context context;
    /**
     * Holds the loaded remote's entries, keyed by button tag. It stays null if loading fails, and
     * onClick then ignores every tap.
     */
    JSONObject currentremote;
    String path,modelname;
    /**
     * Index into the asset's JSON array, and also the key of the object read inside that element.
     */
    int remotenumber;
    /**
     * Built in init with the same TransmitterType that the shared transmitter was created with, so
     * the transmit info it produces matches that transmitter.
     */
    private PatternAdapter patternAdapter;
    private InfraRed infraRed;
    RelativeLayout leftva,middlva,rightva;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rmot_activity_tvremote2);
          context=this;
        zero=findViewById(R.id.button0);
        one=findViewById(R.id.button1);
        two=findViewById(R.id.button2);
        three=findViewById(R.id.button3);
        four=findViewById(R.id.button4);
        five=findViewById(R.id.button5);
        six=findViewById(R.id.button6);
        seven=findViewById(R.id.button7);
        eight=findViewById(R.id.button8);
        nine=findViewById(R.id.button9);
        red=findViewById(R.id.ic_red);
        green=findViewById(R.id.ic_green);
        blue=findViewById(R.id.ic_blue);
        yellow=findViewById(R.id.ic_yellow);
        power=findViewById(R.id.powerOnOff);
        menu=findViewById(R.id.menu_full);
        mute=findViewById(R.id.id_mute);
        av_tv=findViewById(R.id.buttonAV);
        middlva=findViewById(R.id.middlva);
        leftva=findViewById(R.id.leftva);
        rightva=findViewById(R.id.rightva);

        // init must run before any tap, because onClick and sendIRCode rely on currentremote,
        // patternAdapter and COM_RMOT_Helper.infraRed, which init sets.
        init();
        setSize();

        COM_RMOT_FontTextView headerText = findViewById(R.id.my_header_text);
        headerText.setText("TV Remote");
    }
    private void setSize(){
        COM_RMOT_Helper.setSize(zero,150,150);
        COM_RMOT_Helper.setSize(one,150,150);
        COM_RMOT_Helper.setSize(two,150,150);
        COM_RMOT_Helper.setSize(three,150,150);
        COM_RMOT_Helper.setSize(four,150,150);
        COM_RMOT_Helper.setSize(five,150,150);
        COM_RMOT_Helper.setSize(six,150,150);
        COM_RMOT_Helper.setSize(seven,150,150);
        COM_RMOT_Helper.setSize(eight,150,150);
        COM_RMOT_Helper.setSize(nine,150,150);
        COM_RMOT_Helper.setSize(red,340,110);
        COM_RMOT_Helper.setSize(green,340,110);
        COM_RMOT_Helper.setSize(blue,340,110);
        COM_RMOT_Helper.setSize(yellow,340,110);
        COM_RMOT_Helper.setSize(middlva,490,490);
        COM_RMOT_Helper.setSize(leftva,160,550);
        COM_RMOT_Helper.setSize(rightva,160,550);
        COM_RMOT_Helper.setSize(menu,340,110);
        COM_RMOT_Helper.setSize(mute,340,110);
        COM_RMOT_Helper.setSize(av_tv,340,110);
    }
    private void init(){
        Intent intent = getIntent();
        path = intent.getStringExtra("PATH");
        modelname = intent.getStringExtra("CURRENTMODEL");
        // Reads the same extra key as modelname, but as an int, and falls back to 1 when no int
        // value is available.
        remotenumber = intent.getIntExtra("CURRENTMODEL", 1);

        COM_RMOT_Helper.initalizeInfared(context);
            // Replaces the shared InfraRed instance with one whose logger discards every message.
            // This assignment must come before the detect call below, which uses this instance.
            COM_RMOT_Helper.infraRed = new InfraRed(this.context, new Logger("AAA")
            {
                @Override
                public void log(String s) {

                }

                @Override
                public void warning(String s) {

                }

                @Override
                public void error(String s, Exception e) {

                }
            });

        // The detected type is used twice: to create the transmitter and to configure
        // patternAdapter.
        TransmitterType type = COM_RMOT_Helper.infraRed.detect();
        COM_RMOT_Helper.infraRed.createTransmitter(type);

        this.patternAdapter = new PatternAdapter(new Logger("AAA")
        {
            @Override
            public void log(String s) {

            }

            @Override
            public void warning(String s) {

            }

            @Override
            public void error(String s, Exception e) {

            }
        }, type);

        loadCurrentRemote();
    }
    public void back(View view) {
        onBackPressed();
    }
    private void loadCurrentRemote(){
        try {
            Log.i(TAG, "init: "+path);
            JSONArray jsonarray = new JSONArray(COM_RMOT_Helper.loadJSONFromAsset(context,path));
            int length = jsonarray.length();
            // Two-level lookup by the same number. For example, remotenumber 1 reads element 1 of
            // the array and then that element's member named "1".
            JSONObject jsonobject = jsonarray.getJSONObject(remotenumber);
             currentremote = jsonobject.getJSONObject(String.valueOf(remotenumber));
            Log.i(TAG, "doInBackground: remote number"+remotenumber);
            Log.i(TAG, "doInBackground: obj length"+length);
            Log.i(TAG, "doInBackground: obj"+currentremote.toString());
            // getString throws if the entry has no "Power On" key, but currentremote has already
            // been assigned by then, so the remote stays usable.
            Log.i(TAG, "doInBackground: power on"+ currentremote.getString("Power On"));

        } catch (JSONException e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                Log.w(TAG, "loadCurrentRemote: ", e2);
            }
        }
    }

    public void onClick(View view){

        try{
            if(currentremote != null){

                // The view's tag is the JSON key for the button. Tapping a view with no tag makes
                // toString throw, and the outer catch absorbs it.
                if (currentremote.has(view.getTag().toString())) {

                    // A key that is present but holds an empty code is treated as an unassigned
                    // button and sends nothing.
                    if(!currentremote.getString(view.getTag().toString()).equalsIgnoreCase("")){
                        sendIRCode(currentremote.getString(view.getTag().toString()));
                    }
                }
            }
        }
     catch (Exception e){
        e.printStackTrace();
    }
    }

    public void sendIRCode(String parsableCode) {
        try {
            // Strings that begin with "0000 " are Pronto hex codes. The helper converts them into
            // the comma-separated form that is parsed below.
            if(parsableCode.startsWith("0000 "))
                parsableCode = COM_RMOT_Helper.convertProntoHexStringToIntString(parsableCode);

            // first value is the carrier frequency, the rest is the on/off pattern
            String[] timeLength = parsableCode.split(",");
            List<String> timings = new ArrayList<>();

            // Copies every field except index 0. For example, "38000,10,20,10" gives the timings
            // ["10","20","10"].
            for (int i = 0; i < timeLength.length; i++) {
                if (i != 0)
                    timings.add(timeLength[i]);
            }
            String frequency = timeLength[0];
            String[] timingStrings = timings.toArray(new String[timings.size()]);
            int[] pattern = new int[timingStrings.length];

            for (int i = 0; i < timingStrings.length; i++) {
                pattern[i] = Integer.parseInt(timingStrings[i]);
            }

            // PatternType.Cycles means each pattern value is counted in carrier cycles at the
            // given frequency. A non-numeric field makes parseInt throw before this line, so
            // nothing is transmitted.
            COM_RMOT_Helper.infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, Integer.parseInt(frequency), pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
