/*
 * Shows a two-column grid of twelve frame thumbnails. On a tap, it records the chosen frame in the
 * shared AppData static fields and opens DIA_MainActivity. onCreate builds the frameItems list
 * from numbered drawable names and then hands it to the inner FrameAdapter, which reads that same
 * list for the item count, the thumbnails and the click targets, so the list must be filled before
 * the adapter is set. A banner from the com.facebook.ads library is requested only when a
 * connection is reported at creation time. Otherwise the banner strip is hidden and adView stays
 * null, which onDestroy checks before destroying it.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DiamondPhotoFrame.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.BaseActivity;
import unnamed.FrameItem;

public class DIA_FrameActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Filled once in onCreate and read by FrameAdapter by position, so index i holds the drawables
     * numbered i + 1.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    public LinearLayout bannerBottom;
    /**
     * Only loadBannerAd assigns this, so it stays null when no network was found in onCreate.
     */
    public AdView adView;

    /**
     * True when an active network exists and is connected or connecting; a null NetworkInfo, as
     * with no active network, gives false. It is checked only in onCreate, so a connection that
     * appears later does not bring the banner back.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Must run after setContentView, because it looks up banner_container in the current layout
     * and adds the new AdView to it. Load errors are only logged; the other callbacks do nothing.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_frame);
        bannerBottom = findViewById(R.id.baannnerbottom);

        // With a connection, the ad is requested and the strip is shown; without one, the strip is
        // set to GONE so it takes no space in the layout.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        // Clearing first guarantees that the list holds exactly the twelve entries the loop adds.
        frameItems.clear();
        // Frames and their thumbnails are looked up by numbered drawable names
        for (int i = 1; i <= 12; i++) {
            String frameFileName = "dia_frame" + i;
            String thumbFileName = "dia_thumb" + i;
            // For i = 3 the names are dia_frame3 and dia_thumb3. getIdentifier returns 0 when no
            // drawable of that name exists, and that 0 is stored in the FrameItem unchanged.
            int frameResourceId = getResources().getIdentifier(frameFileName, "drawable", getPackageName());
            int thumbResourceId = getResources().getIdentifier(thumbFileName, "drawable", getPackageName());
            FrameItem frameItem = new FrameItem(frameResourceId, thumbResourceId);
            frameItems.add(frameItem);
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Two spans per row, so the twelve items fill six rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setAdapter(new FrameAdapter());
        findViewById(R.id.backPress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is null when onCreate found no network, and the guard skips destroy in that case.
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

    /**
     * Adapter over the outer frameItems list; it keeps no data of its own, so changes to that list
     * show up only after the adapter is told about them.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        @Override
        public int getItemCount() {
            return frameItems.size();
        }

        @NonNull
        @Override
        public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dia_adapter_frame, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FrameViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Marking holders as not recyclable keeps each bound position on its own view instead
            // of reusing it for another item.
            holder.setIsRecyclable(false);
            // The grid shows the thumbnail drawable, while the full frame ID is kept for the tap
            // below.
            holder.imageView.setImageResource(frameItems.get(position).getThumbResourceId());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice reaches DIA_MainActivity only through these static fields, since
                    // the Intent carries no extras, so both must be written before startActivity.
                    AppData.frameResId = frameItems.get(position).getFrameResourceId();
                    AppData.framePosition = position;
                    startActivity(new Intent(getApplicationContext(), DIA_MainActivity.class));
                }
            });
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public FrameViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
