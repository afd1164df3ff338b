/*
 * Shows a single power button. Each tap loads the remote chosen by the PATH and REMOTENUMBER
 * arguments, sets up the IR transmitter and sends the remote's "Power On" code. Devices without an
 * IR emitter get a toast instead. Arguments are read once when the view is created, while the
 * remote and transmitter are rebuilt on every tap. After sending, the hosting
 * COM_RMOT_ChooseModelActivity shows its working dialog.
 */
package com.briterix.tvremoteforpanasonic;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COM_RMOT_PowerButtonFragment extends Fragment {
    private static final String TAG = "POWERBUTTON";
    private ImageView powerButton;
    private ConsumerIrManager CIR;
    private String modelname;
    int remotenumber;
    String path;

    public JSONObject currentRemote;
    private Bundle bundle;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_rmot_fragment_power_button,container,false);

        powerButton = view.findViewById(R.id.powerbutton);
        // true scales both sides by the width factor, so the button keeps equal sides on any
        // screen shape.
        COM_RMOT_Helper.setSize(powerButton,190,190,true);
        init();
        return view;
    }

    private void init() {
        // Arguments must be set before the view is created; a null bundle throws at the first
        // getString.
        bundle = getArguments();


        String brand = bundle.getString("BRAND");
        String type = bundle.getString("DEVICETYPE");
        modelname = bundle.getString("MODELNAME");
        path = bundle.getString("PATH");
        remotenumber = bundle.getInt("REMOTENUMBER");
        CIR= (ConsumerIrManager) Objects.requireNonNull(getContext()).getSystemService(Context.CONSUMER_IR_SERVICE);
        setPowerButtonClickListener();
    }

    private void setPowerButtonClickListener() {
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String powerOnCode;
                // Reloads the remote on each tap; if parsing fails, currentRemote keeps its
                // previous value, which is null on the first tap.
                loadCurrentRemote();

                COM_RMOT_Helper.initalizeInfared(getContext());
                try {
                    if (COM_RMOT_Helper.hasIRblaster(Objects.requireNonNull(getContext()))){
                        powerOnCode = currentRemote.getString("Power On");
                        // sendIRCode picks its raw or cycle path from currentRemote; the cast
                        // after it requires the host activity to be COM_RMOT_ChooseModelActivity.
                        COM_RMOT_Helper.sendIRCode(powerOnCode,currentRemote);
                        ((COM_RMOT_ChooseModelActivity)Objects.requireNonNull(getActivity())).showWorkingDialog();
                    }else {
                        Toast.makeText(getContext(), "Sorry this app is not Compatible with your device", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    Log.e(TAG, "onClick: error getting power on",ex );
                }
            }
        });
    }


    public void loadCurrentRemote() {
        try {

            String json = COM_RMOT_Helper.loadJSONFromAsset(getContext(), path);
            JSONArray remotelist = new JSONArray(json);
            // The array element at remotenumber holds an object keyed by the same number as text;
            // e.g. remotenumber 2 reads remotelist[2]["2"].
            currentRemote = remotelist.getJSONObject(remotenumber).getJSONObject(String.valueOf(remotenumber));
        }
        catch (JSONException e) {
            try {
            e.printStackTrace();

            }catch (Exception ex){
                Log.w(TAG,"loadCurrentRemote: ",ex);

            }

        }

    }

}
