/*
 * Checks the banner area on five screens, first with Robolectric's default network and then with
 * no active network. It also checks that Done on the crop screen finishes at once when no ad is
 * loaded. Each screen gets a saved test photo through AppData and the "uri" extra. Clearing the
 * network through the ConnectivityManager shadow lasts for the rest of the test, so the online
 * pass has to come first.
 */
package com.JalroVo.Frame.DiamondPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_CreationActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_CutImageActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_FrameActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_FullImageActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_MainActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_ShareActivity;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppData;

/**
 * Banners with a network and none without; with no ad loaded, Done goes on at once.
 */
public class AdsTest extends AppTest {
    public static final Class<?>[] BANNER_SCREENS = {DIA_FrameActivity.class, DIA_CreationActivity.class,
            DIA_ShareActivity.class, DIA_FullImageActivity.class, DIA_CutImageActivity.class};

    @Test
    public void bannerStripOnlineHiddenOfflineAndDoneGoesOnAtOnce() throws Exception {
        AppData.imagePath = writePhoto("ad.png", 20, 20).getAbsolutePath();
        AppData.imageUri = Uri.parse(AppData.imagePath);
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(network).setActiveNetworkInfo(null);
            }
            for (Class<?> screen : BANNER_SCREENS) {
                // asSubclass turns the Class<?> into a Class of Activity, which start's type bound
                // requires.
                Activity activity = start(screen.asSubclass(Activity.class), new Intent().putExtra("uri", AppData.imagePath));
                ViewGroup banner = activity.findViewById(R.id.banner_container);
                // baannnerbottom is the outer strip and banner_container holds the ad. Online, the
                // strip is visible and holds exactly one AdView; offline, the strip is gone and no
                // AdView is there. The screen name labels any failure.
                assertEquals(screen.getSimpleName(), online ? View.VISIBLE : View.GONE, activity.findViewById(R.id.baannnerbottom).getVisibility());
                assertEquals(screen.getSimpleName(), online, banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);
            }
        }

        // This runs after the offline pass, so no ad exists and Done has to finish the screen with
        // RESULT_OK at once.
        DIA_CutImageActivity crop = pickPhoto(start(DIA_MainActivity.class, new Intent()));
        crop.findViewById(R.id.buttonDone).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // A null loadingDialog shows that no loading dialog was ever created on the way out.
        assertNull(crop.loadingDialog);
    }
}
