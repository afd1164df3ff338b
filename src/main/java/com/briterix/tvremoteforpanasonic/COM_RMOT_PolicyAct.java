/*
 * Shows the privacy policy screen from its layout, reading no extras and keeping no state.
 */
package com.briterix.tvremoteforpanasonic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class COM_RMOT_PolicyAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rmot_activity_policy);
    }
}
