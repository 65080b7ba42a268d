/*
 * Home screen with two buttons, one opening the frame list (DIA_FrameActivity) and one opening the
 * saved pictures (DIA_CreationActivity). Neither launch passes extras or waits for a result, and
 * this screen is not finished, so Back returns here from either one.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.JalroVo.Frame.DiamondPhotoFrame.R;

import unnamed.BaseActivity;

/**
 * The launcher screen and home: opens the frame list or the saved pictures.
 */
public class DIA_Splash extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_splash);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the package for the explicit Intent. The
                // launch itself runs through this activity's own startActivity, so no new-task
                // flag is needed.
                startActivity(new Intent(getApplicationContext(), DIA_FrameActivity.class));
            }
        });
        findViewById(R.id.myCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DIA_CreationActivity.class));
            }
        });
    }
}
