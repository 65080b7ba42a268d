/*
 * Shows the image at AppData.imageUri full screen and offers buttons that share it with one chosen
 * app or with any app. Each button calls shareTo with a code, which either checks through
 * shareIfInstalled that the target package exists before calling shareImage, or, for code 6, calls
 * shareImage with an empty package. shareImage turns the uri field into a file path with
 * getRealPathFromUri, wraps that file in a content URI and starts an ACTION_SEND intent carrying
 * the image and a text line with the app name and a store link. The uri field is set in onCreate
 * and read at share time. The banner follows the same connectivity check and cleanup as the frame
 * grid.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Util.DIA_TouchImageView;
import com.JalroVo.Frame.DiamondPhotoFrame.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import unnamed.AppData;
import unnamed.BaseActivity;
import unnamed.FileProviderHelper;

public class DIA_FullImageActivity extends BaseActivity {

    public Intent ins;
    public Uri uri;
    public LinearLayout bannerBottom;
    public AdView adView;
    /**
     * Returns true only when getPackageInfo finds the package, and in that case the share intent
     * has already been started. A missing package throws NameNotFoundException, which is printed
     * and turned into false so shareTo can show its install toast. Exceptions of other types
     * thrown from shareImage pass through to the caller.
     */
    public boolean shareIfInstalled(String packageName) {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            shareImage(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public DIA_TouchImageView iv;

    /**
     * Queries the content resolver for the URI and reads the DATA column of the first row as a
     * file path. When the query returns no cursor, the URI's own path component is used instead.
     * The cursor is closed before the method returns on that branch.
     */
    public final String getRealPathFromUri(Uri contentUri) {

        Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String imagePath = cursor.getString(index);
            cursor.close();
            return imagePath;
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Must run after setContentView, because it adds the AdView to banner_container in the
     * inflated layout; load errors are only logged.
     */
    public final void loadBannerAd() {
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();
    }

    public final void shareImage(String packageName) {
        // The image is turned into a plain file so it can be wrapped again as a content URI below.
        File file = new File(getRealPathFromUri(uri));
        String link = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        // The file is exposed under an authority made of this app's package name plus a fixed
        // suffix, and the read-grant flag added below lets the receiving app open that URI.
        Uri imgUri=FileProviderHelper.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any share target accept the intent, whatever the file format.
        shareIntent.setType("*/*");
        // An empty name leaves the intent unbound, so the system picks the receiver or asks the
        // user; any other name restricts delivery to that one package.
        if (!packageName.equals("")) {
            shareIntent.setPackage(packageName);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + link);

        // If no app accepts the intent, startActivity throws ActivityNotFoundException to the
        // caller.
        startActivity(shareIntent);
    }

    /**
     * Maps a button code to a target package. Codes 1 to 5 and 7 go through shareIfInstalled and
     * show an install toast when it returns false, code 6 shares with no package bound, and any
     * other code does nothing. For example, lyMore passes 6 and always opens a general share,
     * while lyWhatsapp passes 1 and only shows a toast when that package is absent.
     */
    public void shareTo(int op) {
        switch (op) {
            case 1:
                if (!shareIfInstalled("com.whatsapp")) {
                    Toast.makeText(this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!shareIfInstalled("com.instagram.android")) {
                    Toast.makeText(this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!shareIfInstalled("com.facebook.katana")) {
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (!shareIfInstalled("com.facebook.orca")) {
                    Toast.makeText(this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (!shareIfInstalled("com.bsb.hike")) {
                    Toast.makeText(this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                shareImage("");
                break;
            case 7:
                if (!shareIfInstalled("com.twitter.android")) {
                    Toast.makeText(this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_full_image);
        bannerBottom = findViewById(R.id.baannnerbottom);

        // Same rule as the other screens: the ad is requested only with a connection, and adView
        // stays null otherwise.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        iv = findViewById(R.id.imgFull);
        // uri must be set here before any share button is pressed, because shareImage reads this
        // field.
        uri = AppData.imageUri;
        iv.setImageURI(uri);

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ins holds the raw URI for sharing, but the share buttons build their own intents through
        // shareImage.
        ins = new Intent(Intent.ACTION_SEND);
        ins.setType("image/*");
        ins.putExtra(Intent.EXTRA_STREAM, uri);

        findViewById(R.id.lyWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(1);
            }
        });
        findViewById(R.id.lyInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(2);
            }
        });
        findViewById(R.id.lyFb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(3);
            }
        });
        findViewById(R.id.lyTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(7);
            }
        });
        findViewById(R.id.lyMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(6);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips destroy when no banner was created because there was no connection.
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
}
