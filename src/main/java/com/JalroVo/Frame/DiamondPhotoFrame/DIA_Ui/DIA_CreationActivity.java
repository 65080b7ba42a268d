/*
 * Shows the files saved in a folder named after the app, at the root of external storage, as a
 * two-column grid. Each cell can open a full view, share the file, or delete it after a
 * confirmation. A top-level button deletes the whole folder. The activity, ImageLoadTask and
 * ImageAdapter all work on the same imagePaths list. The task fills that list, the adapter removes
 * from it, and updateVisibility switches between the grid and the "no image" layout based on its
 * size. A banner ad is loaded only when a network is connected or connecting.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.util.ArrayList;

import unnamed.AppData;
import unnamed.BaseActivity;
import unnamed.FileProviderHelper;

public class DIA_CreationActivity extends BaseActivity {
    /**
     * Created in onPostExecute, so it stays null until the first folder listing has finished.
     */
    public ImageAdapter imageAdapter;
    /**
     * The adapter holds this same list object, not a copy. ImageLoadTask clears it on the UI
     * thread and refills it in the background.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Rebuilt from the external storage root and the app name each time it is used.
     */
    public String folderPath;
    public RecyclerView recyclerView;
    public LinearLayout bannerBottomLayout;
    public LinearLayout noImageLayout, deleteLayout;
    public com.facebook.ads.AdView adView;
    /**
     * Deletes depth-first and stops at the first entry that fails, returning false. Entries
     * already removed stay gone. For example, in a folder holding a.png and b.png where b.png
     * fails, a.png is deleted but the folder and b.png remain.
     */
    public static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursive(new File(file, files[i]))) {
                    return false;
                }
            }
        }
        return file.delete();
    }
    /**
     * Must be called after any change to imagePaths, so that an empty list shows the "no image"
     * layout and hides the delete-all button.
     */
    public void updateVisibility() {
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noImageLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the "_data" column of the first row. When the resolver returns no cursor, the URI's
     * own path is used as the file path.
     */
    public final String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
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
     * Puts a 50dp-high banner into banner_container and starts loading it. A load error is only
     * logged, and the other callbacks do nothing.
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_creation);

        // The banner row is shown only when a network is available, so no empty space is reserved
        // when offline.
        bannerBottomLayout = findViewById(R.id.baannnerbottom);

        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottomLayout.setVisibility(View.VISIBLE);
        } else {
            bannerBottomLayout.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noImageLayout = (LinearLayout) findViewById(R.id.noImage);
        deleteLayout = (LinearLayout) findViewById(R.id.layDelete);
        // Listing runs asynchronously, so imageAdapter is still null while the click listeners
        // below are being set.
        new ImageLoadTask().execute();
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialogInterface.dismiss();
                                return;
                            case DialogInterface.BUTTON_POSITIVE:
                                // The folder path is computed again here, before the whole folder,
                                // including the folder itself, is deleted.
                                File file = new File(folderPath = (Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name)));
                                boolean deleted = false;
                                try {
                                    // An exception thrown during deletion is treated the same as a
                                    // failed delete.
                                    deleted = deleteRecursive(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // When the delete failed partway, the folder is listed again so
                                // the grid shows the files that remain on disk.
                                if (!deleted) {
                                    new ImageLoadTask().execute();
                                    dialogInterface.dismiss();
                                    return;
                                }
                                // Clearing the shared list empties the adapter, and
                                // updateVisibility then shows the "no image" state.
                                imagePaths.clear();
                                imageAdapter.notifyDataSetChanged();
                                updateVisibility();
                                dialogInterface.dismiss();
                        }

                    }
                };
                new AlertDialog.Builder(DIA_CreationActivity.this).setMessage("Are you sure to delete all saved image?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });
    }

    /**
     * Lists the folder off the UI thread while a non-cancelable progress dialog is shown. The File
     * parameter and result are unused; the paths reach the UI through imagePaths.
     */
    public class ImageLoadTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog=new ProgressDialog(DIA_CreationActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared before the background step, so that a repeated load does not add the same
            // files twice.
            imagePaths.clear();
        }

        @Override
        public File doInBackground(File... dirs) {
            folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name);
            File f = new File(folderPath);
            // A missing folder, or one that cannot be listed (listFiles gives null), leaves the list
            // empty, which onPostExecute shows as the "no image" state.
            if (f.exists()) {
                File[] files = f.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    imagePaths.add(files[i].getAbsolutePath());
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            // Each load builds a new adapter over the same list and a new two-column grid layout
            // manager.
            imageAdapter = new ImageAdapter(DIA_CreationActivity.this, imagePaths);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setAdapter(imageAdapter);

            // Applies the same visibility rule as updateVisibility, based on whether any file was
            // found.
            if (imagePaths.size() == 0) {
                noImageLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noImageLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds each path to a cell that has a thumbnail, a share button and a delete button. It
     * deletes files from disk and from the shared list.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public Activity activity;
        public ArrayList<String> imagePaths;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public LinearLayout shareButton, deleteButton;

            public ImageViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imageView);
                deleteButton = (LinearLayout) view.findViewById(R.id.imgDelete);
                shareButton = (LinearLayout) view.findViewById(R.id.imgShare);
            }
        }

        public ImageAdapter(Activity activity, ArrayList<String> imagePaths) {
            this.activity = activity;
            // The list is kept by reference, so a remove in deleteImage also changes the
            // activity's imagePaths.
            this.imagePaths = imagePaths;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dia_adapter_album, viewGroup, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder viewHolder, final int position) {
            // The stored value is a plain absolute path with no scheme. The same URI is used for
            // display, for the full view and for sharing.
            Uri uri = Uri.parse(this.imagePaths.get(position));
            viewHolder.thumbnail.setImageURI(uri);
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The full-image screen is given the image through the static
                    // AppData.imageUri, not through the intent.
                    AppData.imageUri = uri;
                    startActivity(new Intent(getApplicationContext(), DIA_FullImageActivity.class));
                }
            });
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareImage(uri);
                }

            });
            // The delete listener keeps the position this cell had when it was bound.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, uri, position));
        }

        @Override
        public int getItemCount() {
            return this.imagePaths.size();
        }

        /**
         * The entry is removed only when the file existed and was deleted. Otherwise nothing
         * changes and no message is shown.
         */
        public void deleteImage(String imagePath, int position) {
            File file = new File(imagePath);
            if (file.exists() && file.delete()) {
                this.imagePaths.remove(position);
                notifyDataSetChanged();
                updateVisibility();
            }
        }
        /**
         * Sends the file through ACTION_SEND as a content URI. The URI comes from
         * FileProviderHelper, with an authority made of the package name plus a fixed suffix. The
         * text contains the app name and a store link built from the package name.
         */
        public final void shareImage(Uri uri) {
            File file = new File(getPathFromUri(uri));
            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            Uri contentUri = FileProviderHelper.getUriForFile(this.activity, this.activity.getPackageName() + ".my.package.name.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + this.activity.getResources().getString(R.string.app_name) + "\n" + playStoreUrl);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is set only when loadBannerAd ran, which happens only when a network was
        // available at creation.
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
