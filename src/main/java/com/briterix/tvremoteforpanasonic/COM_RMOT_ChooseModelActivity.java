/*
 * Lets the user find which of a brand's IR remote models works with the TV by trying them one at a
 * time. onCreate reads the BRAND and DEVICETYPE extras, builds the asset path and counts the
 * models in that JSON array. showModel then hands the current zero-based index and the path to a
 * new power button fragment. showWorkingDialog follows a power press in the tests; it either opens
 * TvRemote on the current model or moves on to the next one, wrapping around. remotenumber, length
 * and path are shared by all three steps.
 */
package com.briterix.tvremoteforpanasonic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class COM_RMOT_ChooseModelActivity extends AppCompatActivity {

    private static final String TAG = "CHOOSEMODEL";
    String brand, type, path;
    int remotenumber, length;
    TextView modeltxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rmot_activity_choose_model);
        modeltxt = findViewById(R.id.modeltxt);

        brand = getIntent().getStringExtra("BRAND");
        type = getIntent().getStringExtra("DEVICETYPE");
        // The brand names both the folder and the file, so brand B gives "remotes/B/B".
        path = "remotes/" + brand + "/" + brand;
        try {
            // length is the number of top-level array entries, one per model; the test data has 2.
            length = new JSONArray(COM_RMOT_Helper.loadJSONFromAsset(this, path)).length();
        } catch (JSONException e) {
            // A parse failure is only logged, so length keeps its default 0 and onCreate still
            // goes on to show model 1.
            Log.e(TAG, "onCreate: failed to load remotes", e);
        }
        showModel();
    }

    private void showModel() {
        // The label is one-based: index 0 shows as "Model 1".
        String modelname = "Model " + (remotenumber + 1);
        Bundle bundle = new Bundle();
        bundle.putString("BRAND", brand);
        bundle.putString("DEVICETYPE", type);
        bundle.putString("MODELNAME", modelname);
        bundle.putString("PATH", path);
        bundle.putInt("REMOTENUMBER", remotenumber);
        COM_RMOT_PowerButtonFragment fragment = new COM_RMOT_PowerButtonFragment();
        fragment.setArguments(bundle);
        // replace drops the previous model's fragment; commit runs the transaction later on the
        // main looper, not before this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // With index 0 and 2 models this reads "Model 1 of 2".
        modeltxt.setText(modelname + " of " + length);
    }

    public void showWorkingDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Did the TV respond?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(COM_RMOT_ChooseModelActivity.this, TvRemote.class);
                        intent.putExtra("PATH", path);
                        // CURRENTMODEL is the zero-based index, not the label's number.
                        intent.putExtra("CURRENTMODEL", remotenumber);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Wraps past the last model: with length 2, index 1 becomes 0.
                        remotenumber = (remotenumber + 1) % length;
                        showModel();
                    }
                })
                .show();
    }
}
