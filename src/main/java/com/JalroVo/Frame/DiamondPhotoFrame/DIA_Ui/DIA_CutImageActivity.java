/*
 * Crop screen that decodes the image at the path in the "uri" extra and scales it to fit the
 * screen. The user can pick a crop ratio and rotate the image. Done stores the crop in the static
 * croppedBitmap, sets RESULT_OK with no data, and finishes. When an interstitial ad is ready, a
 * non-cancelable dialog is shown first, and after two seconds the crop is taken and the ad shown.
 * Every button shares the single onClick, which dispatches on the view id and ignores any failure.
 * Banner loading depends on the network check, but interstitial loading starts either way.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.JalroVo.Frame.DiamondPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;

import lal.adhish.gifprogressbar.GifView;

import unnamed.BaseActivity;

public class DIA_CutImageActivity extends BaseActivity implements View.OnClickListener {
    public CropImageView cropImageView;
    public Bitmap sourceBitmap;
    public LinearLayout doneButton, cancelButton, freeRatioButton, originalRatioButton, squareRatioButton, ratio43Button, ratio34Button, ratio169Button, ratio916Button, ratio46Button, ratio64Button;
    public ImageView rotateLeftButton, rotateRightButton;

    public AlertDialog loadingDialog;
    /**
     * Static, so the crop outlives this activity and is read from outside. It keeps its last value
     * until it is overwritten.
     */
    public static Bitmap croppedBitmap;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public LinearLayout bannerLayout;
    public com.facebook.ads.AdView adView;

    /**
     * Must run before the image is set, since onCreate uses cropImageView right after. Each button
     * uses this activity as its listener, and the crop starts in free mode.
     */
    public final void initViews() {
        cropImageView = findViewById(R.id.cropImageView);

        freeRatioButton = findViewById(R.id.lll_free);
        freeRatioButton.setOnClickListener(this);

        originalRatioButton = findViewById(R.id.lll_Original);
        originalRatioButton.setOnClickListener(this);

        squareRatioButton = findViewById(R.id.lll_1_1);
        squareRatioButton.setOnClickListener(this);

        ratio34Button = findViewById(R.id.lll_3_4);
        ratio34Button.setOnClickListener(this);

        ratio43Button = findViewById(R.id.lll_4_3);
        ratio43Button.setOnClickListener(this);

        ratio46Button = findViewById(R.id.lll_4_6);
        ratio46Button.setOnClickListener(this);

        ratio64Button = findViewById(R.id.lll_6_4);
        ratio64Button.setOnClickListener(this);

        ratio916Button = findViewById(R.id.lll_9_16);
        ratio916Button.setOnClickListener(this);

        ratio169Button = findViewById(R.id.lll_16_9);
        ratio169Button.setOnClickListener(this);

        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);

        rotateRightButton = findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(this);
    }

    /**
     * A network that is still connecting already counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Puts a 50dp banner into banner_container and starts loading it. A load error is only logged.
     */
    public final void loadBannerAd() {
        adView = new com.facebook.ads.AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();
    }

    /**
     * Loads an interstitial and loads a new one each time it is dismissed, so another can be
     * ready. A load error is only logged.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));

        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {


            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    // Scales the bitmap to the screen width or height, keeping its proportions.
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // Screen size comes from the default display's metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float bitmapAspectRatio = bitmapWidth / bitmapHeight;
        // The inverse of bitmapAspectRatio; e.g. a 1000x500 bitmap gives 2.0 and 0.5.
        float bitmapHeightRatio = bitmapHeight / bitmapWidth;

        // The image is fitted to the screen width when it is wider than the screen, or when it is
        // no taller than the screen and its width/height ratio is above 0.75 or its height/width
        // ratio is at most 1.5. Otherwise it is fitted to the screen height. On a 1080x1920
        // screen, 2000x1000 becomes 1080x540, 500x600 is enlarged to 1080x1296, and 600x2400
        // becomes 480x1920.
        if (bitmapWidth > screenWidth || !(bitmapHeight > screenHeight) && (bitmapAspectRatio > 0.75f || !(bitmapHeightRatio > 1.5f))) {
            screenHeight = bitmapHeightRatio * screenWidth;
        } else {
            screenWidth = bitmapAspectRatio * screenHeight;
        }
        // Sizes are truncated to int, and scaling uses no filtering.
        return Bitmap.createScaledBitmap(bitmap, (int) screenWidth, (int) screenHeight, false);
    }

    /**
     * Shows a non-cancelable dialog with an animated GIF on a transparent background. Only the
     * delayed runnable in the Done branch dismisses it.
     */
    public void showLoadingDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dia_dialog_ad, null);
        dialogBuilder.setView(layoutView);
        dialogBuilder.setCancelable(false);
        GifView gifView = (GifView) layoutView.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);
        loadingDialog = dialogBuilder.create();
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_cut_image);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bannerLayout = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        loadInterstitialAd();
        try {
            // When decodeFile returns null, scaleBitmap fails on getWidth, and the catch below
            // closes the screen.
            initViews();
            // When the image cannot be read (decodeFile gives null or runs out of memory), the
            // screen says so and closes with no result.
            sourceBitmap = scaleBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("uri")));
            // The scaled bitmap is set only when the crop view does not already hold one.
            if (cropImageView.getImageBitmap() == null) {
                cropImageView.setImageBitmap(sourceBitmap);
            }
        } catch (Exception | Error e) {
            Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Any exception or error from a crop action is swallowed, so that button press simply has
        // no effect.
        try {
            switch (view.getId()) {
                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    return;
                case R.id.lll_1_1:
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    return;
                case R.id.lll_3_4:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    return;
                case R.id.lll_free:
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    return;
                case R.id.buttonCancel:
                    finish();
                    return;
                case R.id.buttonDone:
                {
                    // The ad path is taken only when an interstitial has finished loading.
                    // Otherwise the crop is returned at once.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        showLoadingDialog();
                        // After 2000 ms the dialog is closed, the crop is taken and the result is
                        // set. The ad is shown after finish has been called.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadingDialog.dismiss();
                                croppedBitmap = cropImageView.getCroppedBitmap();
                                setResult(RESULT_OK);
                                finish();
                                interstitialAd.show();
                            }
                        }, 2000);
                    } else {
                        croppedBitmap = cropImageView.getCroppedBitmap();
                        setResult(RESULT_OK);
                        finish();
                    }
                    return;
                }
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    return;
                case R.id.lll_4_3:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    return;
                case R.id.lll_9_16:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    return;
                case R.id.lll_16_9:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    return;
                case R.id.lll_4_6:
                    // Width and height are fixed at 4:6, so the crop frame is portrait-shaped. 6:4
                    // below gives the landscape shape.
                    cropImageView.setCustomRatio(4, 6);
                    return;
                case R.id.lll_6_4:
                    cropImageView.setCustomRatio(6, 4);
                    return;
                case R.id.lll_Original:
                    // FIT_IMAGE locks the crop frame to the image's own ratio.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    return;
            }
        } catch (Exception | Error e) {

        }
    }
}
