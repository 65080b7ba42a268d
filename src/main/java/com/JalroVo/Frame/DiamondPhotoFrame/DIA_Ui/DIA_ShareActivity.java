/*
 * Shows a saved image, read from AppData.imagePath, together with its path as text, and offers
 * store, home, back and share actions. The share buttons call shareTo with a code, which checks
 * the target package through shareIfInstalled and then calls shareImage, or, for code 6, shares
 * without a target package. Unlike the full-image screen, shareImage builds its file directly from
 * AppData.imagePath on each call. The shared file is therefore whatever that static field holds
 * when the button is tapped, not the copy in the path field. The banner is loaded only when a
 * connection is reported at creation, and adView is destroyed in onDestroy when it exists.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JalroVo.Frame.DiamondPhotoFrame.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import lal.adhish.gifprogressbar.GifView;

import unnamed.AppData;
import unnamed.BaseActivity;
import unnamed.FileProviderHelper;

public class DIA_ShareActivity extends BaseActivity {
    public TextView tv;
    /**
     * Copy of AppData.imagePath taken in onCreate and used only for the label and the preview;
     * sharing reads the static field again.
     */
    public String path;
    public ImageView im;

    /**
     * Opens this app's page through a market: URI, when an app can handle it.
     */
    public final void openPlayStore() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the package is installed and the share intent has been started.
     * NameNotFoundException is printed and turned into false so shareTo can show a toast; other
     * exceptions thrown from shareImage are not caught here.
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
    public LinearLayout bannerBottom;
    public AdView adView;

    /**
     * Reports true for a connected or connecting active network and false when there is no active
     * network; only onCreate calls it.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Must follow setContentView, because banner_container is looked up in the inflated layout;
     * the new AdView is stored in adView so onDestroy can release it.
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
        Uri uri;
        String link = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        // Reads the static field rather than the path field, so a later change to
        // AppData.imagePath changes which file is shared.
        File imageFile = new File(AppData.imagePath);

        // The content URI and the read-grant flag below let the receiving app open the file
        // through this app's provider authority instead of by path.
        uri = FileProviderHelper.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Any MIME type is declared, so targets are not filtered by file format.
        shareIntent.setType("*/*");
        // With an empty name, no package is set and the system chooses or asks; otherwise only the
        // named package can receive the intent.
        if (!packageName.equals("")) {
            shareIntent.setPackage(packageName);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + link);

        // If no app can take the intent, startActivity throws ActivityNotFoundException, which
        // this method does not catch.
        startActivity(shareIntent);
    }

    /**
     * Codes 1 to 5 and 7 share only to an installed target and otherwise show a toast naming it,
     * code 6 shares to any app, and unknown codes are ignored. For example, the lyFb button passes
     * 3 and gets a toast when that package is absent.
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
        setContentView(R.layout.dia_activity_share);
        bannerBottom = findViewById(R.id.baannnerbottom);

        // The ad is requested and the strip shown only with a connection; otherwise the strip is
        // set to GONE and adView stays null.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        tv = findViewById(R.id.pathshare);
        path = AppData.imagePath;
        // The label and the preview both use the path as it was when the screen was created.
        tv.setText("Your Path :- " + path);

        im = findViewById(R.id.shareImg);
        // Uri.parse on a plain file path yields a URI with no scheme, and the preview is loaded
        // from that URI.
        im.setImageURI(Uri.parse(path));
        GifView gifView = findViewById(R.id.gifView);
        // The animated view shows a drawable resource and also serves as the link to the store
        // page.
        gifView.setImageResource(R.drawable.dia_star2);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
        findViewById(R.id.backPress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.lyHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If DIA_Splash is already in the task, CLEAR_TOP closes the activities above it,
                // and finish also removes this screen so Back does not return here.
                Intent intent = new Intent(getApplicationContext(), DIA_Splash.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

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
        // adView is null when no connection was found at creation, so destroy is called only when
        // a banner exists.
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
