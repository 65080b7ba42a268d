/*
 * Checks each of the launcher screen's two buttons by the activity class it starts, then checks
 * the share screen's Home button. Home must start the launcher with FLAG_ACTIVITY_CLEAR_TOP and
 * finish the share screen.
 */
package com.JalroVo.Frame.DiamondPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_CreationActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_FrameActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_ShareActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_Splash;

import org.junit.Test;

import unnamed.AppData;

/**
 * The launcher opens the frame list and My Creations; the share screen's Home returns.
 */
public class SplashTest extends AppTest {

    @Test
    public void opensFramesAndCreationsAndShareHomeReturns() throws Exception {
        DIA_Splash splash = start(DIA_Splash.class, new Intent());
        tap(splash, "Start");
        assertEquals(DIA_FrameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        tap(splash, "My Creations");
        assertEquals(DIA_CreationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The share screen shows the picture at AppData.imagePath, so a written test photo is put
        // there before it starts.
        AppData.imagePath = writePhoto("saved.png", 40, 40).getAbsolutePath();
        DIA_ShareActivity share = start(DIA_ShareActivity.class, new Intent());
        tap(share, "Home");
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(DIA_Splash.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked; other flags on the intent are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(true, share.isFinishing());
    }
}
