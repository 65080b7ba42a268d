/*
 * Runs the photo-frame editor screen. A gallery pick or camera shot is written to cropImageFile,
 * goes through the crop screen, and comes back as bitmap, which a FilterView shows inside
 * imageLayout. A frame overlay, colour filters, drawable stickers and text stickers are then
 * layered on top, and saving renders contentRoot to a PNG before opening the share screen. The
 * field bitmap gates most panels, and textSticker is the one text that the colour, font and size
 * controls change. Request codes 2, 3, 4 and 100 link each started activity to its branch in
 * onActivityResult.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Comman.DIA_HorizontalListView;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_StickerAll.DIA_StickerView;
import com.JalroVo.Frame.DiamondPhotoFrame.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lal.adhish.gifprogressbar.GifView;

import unnamed.FileProviderHelper;
import unnamed.ColorListAdapter;
import unnamed.FontListAdapter;
import unnamed.StickerListAdapter;
import unnamed.AppData;
import unnamed.ImageFilters;
import unnamed.FrameItem;
import unnamed.DrawableSticker;
import unnamed.BaseActivity;
import unnamed.TextSticker;
import unnamed.FilterView;

/**
 * Holds every view reference and all editing state as public fields; onCreate must fill them
 * before any click handler or activity result runs.
 */
public class DIA_MainActivity extends BaseActivity {

    public RecyclerView frameList;
    /**
     * One FrameItem per frame, holding the full frame and its thumbnail resource ids; onCreate
     * fills twelve of them and FrameAdapter positions index into this list.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    public RecyclerView filterList;
    /**
     * Only its size is read, by FilterAdapter.getItemCount, so it sets how many filter rows
     * appear; onCreate puts 18 entries in it.
     */
    public ArrayList<Integer> filterIconList = new ArrayList<>();
    public Animation animation;


    public LinearLayout textLayout;
    /**
     * A single temporary image path shared by three steps: the camera writes to it, a gallery pick
     * is copied into it, and the crop screen reads it.
     */
    public File cropImageFile;
    /**
     * Stays null until the crop screen returns a bitmap; clickFilter, clickSticker, clickText and
     * clickSave refuse to run while it is null.
     */
    public Bitmap bitmap = null;

    public FilterView filterView;

    public ImageView filterSourceImage;
    public RelativeLayout contentRoot;
    public DIA_StickerView stickerView;
    /**
     * Text from the last DIA_TextActivity result; while it is null the colour, font and size
     * buttons only show a toast.
     */
    public String inputText;
    public Typeface typeface;
    /**
     * The sticker that the colour list, font list and size seekbar change; case 100 of
     * onActivityResult replaces it with each newly entered text.
     */
    public TextSticker textSticker;

    /**
     * Created and loaded in onCreate, reloaded after each dismissal, and shown after a save only
     * when isAdLoaded is true.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set by showAdDialog and dismissed by the delayed runnable in SaveImageTask.onPostExecute.
     */
    public AlertDialog alertDialog;
    /**
     * Asset file names for FontListAdapter; a list position indexes this array directly, and entry
     * 0 is the font every new text sticker starts with.
     */
    public String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf",
            "font5.ttf", "font6.TTF", "font7.ttf", "font8.ttf", "font9.ttf", "font10.TTF",
            "font11.ttf", "font12.ttf", "font13.ttf", "font14.TTF", "font15.ttf", "font16.TTF",
            "font17.ttf", "font18.ttf"};

    public ImageView frameOverlay;
    public RelativeLayout imageLayout;

    public LinearLayout fontSizeLayout;
    public SeekBar seekTextSize;
    public LinearLayout fontListLayout, colorLayout;

    public LinearLayout stickerLayout;

    public StickerListAdapter stickerAdapter;
    public DIA_HorizontalListView fontList, colorList, templeteList;
    public ColorListAdapter colorAdapter;
    /**
     * Starts at -1, which as an ARGB int is 0xFFFFFFFF, opaque white; each colour-list tap
     * overwrites it.
     */
    public int selectedColor = -1;
    public ImageView stickerTab1, stickerTab2, stickerTab3, stickerTab4;

    public LinearLayout stickerpopuppannel;


    /**
     * Builds an opaque colour (alpha 255) from hue in degrees and saturation and brightness from 0
     * to 1; for example color(120, 1, 1) is pure green.
     */
    public static int color(float h, float s, float bri) {
        return Color.HSVToColor(255, new float[]{
                h, s, bri
        });
    }

    /**
     * Returns the palette for the colour list as boxed ARGB ints in a fixed order: bright hues,
     * pastels, darker shades, then greys.
     */
    public static ArrayList buildColors() {
        ArrayList color = new ArrayList<>();

        // Hue runs 0, 20, ... 360, which is 19 steps, so this loop adds 19 fully saturated,
        // full-brightness colours.
        for (int i = 0; i <= 360; i = i + 20)
            color.add(color(i, 1, 1));

        // For each of the same 19 hues, adds three lighter tints at saturation 0.25, 0.5 and 0.75,
        // which is 57 colours.
        for (int i = 0; i <= 360; i = i + 20) {
            color.add(color(i, 0.25f, 1));

            color.add(color(i, 0.5f, 1));

            color.add(color(i, 0.75f, 1));
        }

        // Adds each hue at brightness 0.5 and 0.75, which is 38 darker shades, so the list holds
        // 114 colours before the greys.
        for (int i = 0; i <= 360; i = i + 20) {
            color.add(color(i, 1, 0.5f));

            color.add(color(i, 1, 0.75f));
        }

        // Saturation 0 gives greys from black upward in 0.1f brightness steps; since 0.1f is not
        // exact, float rounding decides whether the last step, near 1, is still within the bound.
        for (float cnt = 0; cnt <= 1; cnt = cnt + 0.1f)
            color.add(color(0, 0, cnt));

        return color;
    }

    /**
     * Attaches the palette from buildColors to colorList and sets the tap handler; it needs
     * textSticker to exist, so onCreate calls it after initTextControls.
     */
    public void initColorAdapter() {
        ArrayList list = buildColors();
        colorAdapter = new ColorListAdapter(DIA_MainActivity.this, list);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell as selected, and the full refresh that follows redraws the
                // highlight.
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
                // The list items are ARGB colour ints, not indices.
                selectedColor = ((Integer) parent.getItemAtPosition(position));
                // Applies to textSticker, the text that onActivityResult added last.
                textSticker.setTextColor(selectedColor);
                // Forces the sticker canvas to redraw so the new colour shows at once.
                stickerView.invalidate();
            }
        });
    }

    /**
     * Copies until read returns -1, writing only the bytes each read delivered; a 2500-byte stream
     * read in full chunks is written as 1024, 1024 and 452 bytes. It closes neither stream, so the
     * caller owns both.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Looks up the DATA column of the content row for uri and returns its string; it returns null
     * when the query gives no cursor.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Reads only the first row of the result.
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();

        return s;
    }

    /**
     * Creates the interstitial with the placement id from resources and starts loading it at once,
     * so an ad can be ready by the time the user saves.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Starts the camera with request code 3; the camera writes the full image into cropImageFile
     * through a content URI, so case 3 of onActivityResult can go straight to cropping.
     */
    public final void capturePhoto() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // initTempFile has already put cropImageFile on external storage or, unmounted, in
            // the private files folder; the provider serves both.
            Uri photoUri = FileProviderHelper.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", cropImageFile);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(camera, 3);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Starts an image picker with request code 2; case 2 of onActivityResult copies the returned
     * content into cropImageFile.
     */
    public final void pickGalleryImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Closes the sticker and text panels, then, once an image exists, shows or hides the filter
     * row with a slide-in and always hides the frame row, so at most one of the two rows is open.
     */
    public void clickFilter(View view) {


        stickerpopuppannel.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        fontSizeLayout.setVisibility(View.GONE);
        fontListLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        if (bitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
        } else {
            if (filterList.getVisibility() == View.GONE) {
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dia_right_to_left);
                filterList.setVisibility(View.VISIBLE);
                filterList.startAnimation(animation);
            } else {
                filterList.setVisibility(View.GONE);
            }
            frameList.setVisibility(View.GONE);

        }
    }

    /**
     * Works like clickFilter for the frame row, except that it needs no picked image, so a frame
     * can be chosen before any photo.
     */
    public void clickFrame(View view) {

        stickerpopuppannel.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        fontSizeLayout.setVisibility(View.GONE);
        fontListLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        if (frameList.getVisibility() == View.GONE) {
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dia_right_to_left);
            frameList.setVisibility(View.VISIBLE);
            frameList.startAnimation(animation);
        } else {
            frameList.setVisibility(View.GONE);
        }
        filterList.setVisibility(View.GONE);
    }

    /**
     * Closes every panel and opens the source-choice dialog; it needs no image, since this is the
     * way to get one.
     */
    public void clickImage(View view) {

        stickerpopuppannel.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        fontSizeLayout.setVisibility(View.GONE);
        fontListLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);


        showImageDialog();
    }

    /**
     * Needs an image, closes all panels, and locks the stickers before SaveImageTask renders
     * contentRoot; onResume unlocks them again.
     */
    public void clickSave(View view) {

        if (bitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
        } else {

            stickerpopuppannel.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            filterList.setVisibility(View.GONE);
            frameList.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            fontSizeLayout.setVisibility(View.GONE);
            fontListLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);

            // lock the stickers before the layout is captured
            stickerView.setLocked(true);
            new SaveImageTask().execute();
        }
    }

    /**
     * Hides the text panels and both list rows, then slides in the sticker bar and its item panel
     * with one shared animation.
     */
    public void clickSticker(View view) {

        if (bitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
        } else {

            textLayout.setVisibility(View.GONE);
            fontSizeLayout.setVisibility(View.GONE);
            fontListLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            filterList.setVisibility(View.GONE);
            frameList.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dia_right_to_left);


            stickerLayout.setVisibility(View.VISIBLE);
            stickerpopuppannel.setVisibility(View.VISIBLE);
            stickerLayout.startAnimation(animation);
            stickerpopuppannel.startAnimation(animation);
        }

    }


    /**
     * Shows the text toolbar without an animation and leaves the font, colour and size sub-panels
     * in whatever state they were.
     */
    public void clickText(View view) {

        if (bitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
        } else {


            filterList.setVisibility(View.GONE);
            frameList.setVisibility(View.GONE);
            stickerpopuppannel.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * The seekbar progress becomes the text size directly, so progress 40 gives setTextSize(40);
     * this also runs on changes not made by the user, because fromUser is ignored.
     */
    public final void setupSizeSeekBar() {
        seekTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Acts on the current textSticker, so the newest text is resized, not an older
                // one.
                textSticker.setTextSize(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // applies the filter at the given list position to the image
    public final void setFilter(int position, ImageView image) {

        switch (position) {
            case 0:
                ImageFilters.applyFilter0(image);
                break;
            case 1:
                ImageFilters.applyFilter1(image);
                break;
            case 2:
                ImageFilters.applyFilter2(image);
                break;
            case 3:
                ImageFilters.applyFilter3(image);
                break;
            case 4:
                ImageFilters.applyFilter4(image);
                break;
            case 5:
                ImageFilters.applyFilter5(image);
                break;
            case 6:
                ImageFilters.applyFilter6(image);
                break;
            case 7:
                ImageFilters.applyFilter7(image);
                break;
            case 8:
                ImageFilters.applyFilter8(image);
                break;
            case 9:
                ImageFilters.applyFilter9(image);
                break;
            case 10:
                ImageFilters.applyFilter10(image);
                break;
            case 11:
                ImageFilters.applyFilter11(image);
                break;
            case 12:
                ImageFilters.applyFilter12(image);
                break;
            case 13:
                ImageFilters.applyFilter13(image);
                break;
            case 14:
                ImageFilters.applyFilter14(image);
                break;
            case 15:
                ImageFilters.applyFilter15(image);
                break;
            case 16:
                ImageFilters.applyFilter16(image);
                break;
            case 17:
                ImageFilters.applyFilter17(image);
                break;
            case 18:
                ImageFilters.applyFilter18(image);
                break;
            default:
                break;
        }
    }


    /**
     * Shows one preview per filter position and applies the tapped filter to the real image;
     * filterPosition is -1 until a row is tapped, so no row starts marked.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        public int filterPosition = -1;

        public FilterAdapter() {
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dia_adapter_filter, parent, false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, final int position) {

            // Holders are never recycled, so each row keeps the filter that was applied to its own
            // preview image.
            holder.setIsRecyclable(false);
            // Every row starts from the same sample drawable, which setFilter then changes for
            // that position.
            holder.filterImage.setImageResource(R.drawable.dia_filter);
            setFilter(position, holder.filterImage);

            // The mark is shown only on the row whose position equals filterPosition.
            if (filterPosition == position) {
                holder.selectionMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectionMark.setVisibility(View.GONE);
            }
            holder.filterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(position);
                    // The filter goes onto filterSourceImage, which holds the picked bitmap. Its
                    // drawing cache is then passed to FilterView as the displayed result.
                    setFilter(position, filterSourceImage);
                    filterSourceImage.buildDrawingCache(true);
                    Bitmap bmp = filterSourceImage.getDrawingCache(true);
                    filterView.setFilterProgress(bmp);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from filterIconList, so it must not exceed the positions
            // setFilter handles.
            return filterIconList.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView filterImage, selectionMark;

            public FilterViewHolder(View itemView) {
                super(itemView);
                filterImage = (ImageView) itemView.findViewById(R.id.img);
                selectionMark = (ImageView) itemView.findViewById(R.id.imageViewSelected);

            }
        }

        /**
         * Stores the new selection and rebinds every row, which moves the mark from the old row to
         * the new one.
         */
        public void selectFilter(int position) {
            filterPosition = position;
            notifyDataSetChanged();
        }
    }


    /**
     * Lists frame thumbnails and puts the tapped frame over the photo; framePosition starts as the
     * position passed in, which onCreate takes from AppData.framePosition.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        public int framePosition = -1;

        public FrameAdapter(int position) {
            framePosition = position;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dia_adapter_new_frame, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, final int position) {

            // Rows are not recycled, in the same way as in FilterAdapter.
            holder.setIsRecyclable(false);
            // The row shows the thumbnail resource; the full frame resource is used only when the
            // row is tapped.
            holder.frameImage.setImageResource(frameItems.get(position).getThumbResourceId());

            if (framePosition == position) {
                holder.selectionMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectionMark.setVisibility(View.GONE);
            }

            holder.frameImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame(position);
                    // The overlay shows the full frame at the tapped position; the choice is kept
                    // only in framePosition, not written back to AppData.
                    frameOverlay.setImageResource(frameItems.get(position).getFrameResourceId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return frameItems.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView frameImage, selectionMark;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = (ImageView) itemView.findViewById(R.id.imageView);
                selectionMark = (ImageView) itemView.findViewById(R.id.imageViewSelected);
            }
        }

        /**
         * Records the tapped position and rebinds all rows so the selection mark follows it.
         */
        public void selectFrame(int position) {
            framePosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * The drawing cache of contentRoot is built in onPreExecute on the UI thread. It is read in
     * doInBackground and released in onPostExecute, so these three steps must keep that order.
     */
    public class SaveImageTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;

        @Override
        public File doInBackground(File... params) {
            // This local bitmap hides the activity field; it is the cache that onPreExecute built
            // from contentRoot.
            Bitmap bitmap = contentRoot.getDrawingCache();

            // Images go into a folder named after app_name under the external storage root.
            File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator);

            // The yyyyMMdd_HHmmss stamp has one-second resolution, so two saves within the same
            // second get the same name, and the later one overwrites the earlier.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            File file = new File(dir, dateFormat.format(new Date()) + ".png");

            // mkdir creates only this last folder level, which is enough because its parent is the
            // storage root.
            if (!dir.exists()) {
                dir.mkdir();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                // Nothing was saved: the partial file is removed and onPostExecute gets null.
                file.delete();
                return null;
            }
            // Records the saved path in AppData before onPostExecute opens DIA_ShareActivity.
            AppData.imagePath = file.getAbsolutePath();
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            // The cache is released on both the success path and the failure path, since the
            // drawing is no longer needed either way.
            progressDialog.dismiss();
            contentRoot.setDrawingCacheEnabled(false);
            contentRoot.destroyDrawingCache();
            if (file == null) {
                Toast.makeText(DIA_MainActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Registers the new file with the media scanner before leaving the screen.
            runFileScanner(file);

            // With an ad ready, a waiting dialog shows for 2000 ms; then the dialog closes, the
            // share screen starts and the ad is shown over it. Without a ready ad the share screen
            // opens at once.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                showAdDialog();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        startActivity(new Intent(getApplicationContext(), DIA_ShareActivity.class));
                        interstitialAd.show();
                    }
                }, 2000);
            } else {
                startActivity(new Intent(getApplicationContext(), DIA_ShareActivity.class));
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(DIA_MainActivity.this);
            progressDialog.setTitle("Please wait...");
            // The dialog cannot be cancelled, so the user cannot change the layout while it is
            // being written out.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Built here on the UI thread, before doInBackground reads it.
            contentRoot.buildDrawingCache();
        }
    }

    /**
     * Asks the media scanner to index the file so galleries can list it; the null MIME type leaves
     * the scanner to infer the type, and the completion callback does nothing.
     */
    public void runFileScanner(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * stickerView is assigned in onCreate, which always runs before the first onResume.
     */
    @Override
    public void onResume() {
        // Undoes the lock that clickSave set, so stickers can be moved again after returning from
        // the share screen.
        stickerView.setLocked(false);
        super.onResume();
    }

    /**
     * Fills the four sticker category lists on the first call; later calls leave them as they are.
     */
    public void populateTemplate() {
        // A non-empty first list is the sign that all four lists were already filled, so repeated
        // tab clicks add no duplicates.
        if (!stickerList1.isEmpty()) {
            return;
        }

        // Each list gets ten drawable ids; an adapter position in a sticker tab indexes straight
        // into the matching list.
        stickerList1.add(R.drawable.dia_emoji1);
        stickerList1.add(R.drawable.dia_emoji2);
        stickerList1.add(R.drawable.dia_emoji3);
        stickerList1.add(R.drawable.dia_emoji4);
        stickerList1.add(R.drawable.dia_emoji5);
        stickerList1.add(R.drawable.dia_emoji6);
        stickerList1.add(R.drawable.dia_emoji7);
        stickerList1.add(R.drawable.dia_emoji8);
        stickerList1.add(R.drawable.dia_emoji9);
        stickerList1.add(R.drawable.dia_emoji10);


        stickerList2.add(R.drawable.dia_bubble1);
        stickerList2.add(R.drawable.dia_bubble2);
        stickerList2.add(R.drawable.dia_bubble3);
        stickerList2.add(R.drawable.dia_bubble4);
        stickerList2.add(R.drawable.dia_bubble5);
        stickerList2.add(R.drawable.dia_bubble6);
        stickerList2.add(R.drawable.dia_bubble7);
        stickerList2.add(R.drawable.dia_bubble8);
        stickerList2.add(R.drawable.dia_bubble9);
        stickerList2.add(R.drawable.dia_bubble10);

        stickerList3.add(R.drawable.dia_glass1);
        stickerList3.add(R.drawable.dia_glass2);
        stickerList3.add(R.drawable.dia_glass3);
        stickerList3.add(R.drawable.dia_glass4);
        stickerList3.add(R.drawable.dia_glass5);
        stickerList3.add(R.drawable.dia_glass6);
        stickerList3.add(R.drawable.dia_glass7);
        stickerList3.add(R.drawable.dia_glass8);
        stickerList3.add(R.drawable.dia_glass9);
        stickerList3.add(R.drawable.dia_glass10);

        stickerList4.add(R.drawable.dia_heart1);
        stickerList4.add(R.drawable.dia_heart2);
        stickerList4.add(R.drawable.dia_heart3);
        stickerList4.add(R.drawable.dia_heart4);
        stickerList4.add(R.drawable.dia_heart5);
        stickerList4.add(R.drawable.dia_heart6);
        stickerList4.add(R.drawable.dia_heart7);
        stickerList4.add(R.drawable.dia_heart8);
        stickerList4.add(R.drawable.dia_heart9);
        stickerList4.add(R.drawable.dia_heart10);

    }

    /**
     * Builds a non-cancellable dialog with an animated image on a transparent window and keeps it
     * in alertDialog, so the delayed runnable in onPostExecute can close it.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dia_dialog_ad, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        GifView gifImageView = (GifView) dialogLayout.findViewById(R.id.gifView);
        gifImageView.setImageResource(R.mipmap.ad);

        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * Shows a full-screen translucent dialog with cancel, gallery and camera buttons; it cannot be
     * cancelled, so only these buttons close it.
     */
    public void showImageDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window is sized to the display's pixel width and height so it covers the whole
        // screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(R.layout.dia_dialog_image);

        // From Lollipop on, the dialog draws behind a transparent status bar and is anchored to
        // the top centre.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }

        dialog.findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.imgGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started before the dialog closes; its result comes back through
                // onActivityResult with code 2.
                pickGalleryImage();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.imgCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Passes the temp file path to the crop screen both through AppData and as the uri extra, with
     * request code 4; the cropped result is read afterwards from
     * DIA_CutImageActivity.croppedBitmap.
     */
    public final void startCropImageActivity() {
        AppData.cropImagePath = cropImageFile.getAbsolutePath();
        Intent cropIntent = new Intent(getApplicationContext(), DIA_CutImageActivity.class);
        cropIntent.putExtra("uri", AppData.cropImagePath);
        startActivityForResult(cropIntent, 4);
    }

    /**
     * Drawable ids for sticker tab 1; empty until populateTemplate runs.
     */
    public ArrayList<Integer> stickerList1 = new ArrayList<>();

    /**
     * Drawable ids for tabs 2, 3 and 4, filled by the same populateTemplate call.
     */
    public ArrayList<Integer> stickerList2 = new ArrayList<>();
    public ArrayList<Integer> stickerList3 = new ArrayList<>();
    public ArrayList<Integer> stickerList4 = new ArrayList<>();

    /**
     * Makes tab 1 the active category: it fills the lists if needed and gives the shared
     * horizontal list a new adapter and tap handler, replacing the previous tab's ones.
     */
    public void sticker1() {

        populateTemplate();

        templeteList = (DIA_HorizontalListView) findViewById(R.id.templetelist2);
        stickerAdapter = new StickerListAdapter(DIA_MainActivity.this, stickerList1);
        templeteList.setAdapter(stickerAdapter);
        templeteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                // Each tap decodes the drawable at full resource size and adds a new sticker, so
                // tapping the same item twice adds two stickers.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), stickerList1.get(position));
                BitmapDrawable d = new BitmapDrawable(getResources(), icon);
                stickerView.addSticker(new DrawableSticker(d));


            }
        });


    }

    /**
     * Same as sticker1, but using stickerList2.
     */
    public void sticker2() {

        populateTemplate();

        templeteList = (DIA_HorizontalListView) findViewById(R.id.templetelist2);
        stickerAdapter = new StickerListAdapter(DIA_MainActivity.this, stickerList2);
        templeteList.setAdapter(stickerAdapter);
        templeteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                Bitmap icon = BitmapFactory.decodeResource(getResources(), stickerList2.get(position));
                BitmapDrawable d = new BitmapDrawable(getResources(), icon);
                stickerView.addSticker(new DrawableSticker(d));


            }
        });


    }

    /**
     * Same as sticker1, but using stickerList3.
     */
    public void sticker3() {

        populateTemplate();

        templeteList = (DIA_HorizontalListView) findViewById(R.id.templetelist2);
        stickerAdapter = new StickerListAdapter(DIA_MainActivity.this, stickerList3);
        templeteList.setAdapter(stickerAdapter);
        templeteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                Bitmap icon = BitmapFactory.decodeResource(getResources(), stickerList3.get(position));
                BitmapDrawable d = new BitmapDrawable(getResources(), icon);
                stickerView.addSticker(new DrawableSticker(d));


            }
        });


    }

    /**
     * Same as sticker1, but using stickerList4.
     */
    public void sticker4() {

        populateTemplate();

        templeteList = (DIA_HorizontalListView) findViewById(R.id.templetelist2);
        stickerAdapter = new StickerListAdapter(DIA_MainActivity.this, stickerList4);
        templeteList.setAdapter(stickerAdapter);
        templeteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                Bitmap icon = BitmapFactory.decodeResource(getResources(), stickerList4.get(position));
                BitmapDrawable d = new BitmapDrawable(getResources(), icon);
                stickerView.addSticker(new DrawableSticker(d));


            }
        });


    }


    /**
     * Uses the external storage root when it is mounted and the app's private files folder
     * otherwise; the name is fixed, so each new pick or shot overwrites the last one.
     */
    private void initTempFile() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            cropImageFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            cropImageFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    /**
     * Creates a first TextSticker for the colour list, font list and size seekbar to change, so one
     * exists before any of those callbacks fire; each entered text then gets its own.
     */
    public final void initTextControls() {

        // The font list is found here, because the adapter and tap handler below are attached to
        // it.
        fontList = (DIA_HorizontalListView) findViewById(R.id.templetelist3);

        textSticker = new TextSticker(DIA_MainActivity.this);

        findViewById(R.id.txtback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back button closes the text toolbar and all three of its sub-panels.
                fontSizeLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.addtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens text entry with request code 100; case 100 of onActivityResult turns the
                // returned text into a sticker.
                startActivityForResult(new Intent(DIA_MainActivity.this, DIA_TextActivity.class), 100);
            }
        });

        findViewById(R.id.txtcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Colour, font and size work only after some text exists; each of them hides the
                // other two panels, so only one is open at a time.
                if (inputText == null) {
                    Toast.makeText(DIA_MainActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                } else {
                    fontSizeLayout.setVisibility(View.GONE);
                    fontListLayout.setVisibility(View.GONE);
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dia_right_to_left);
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(animation);
                }
            }
        });

        findViewById(R.id.font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputText == null) {
                    Toast.makeText(DIA_MainActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                } else {
                    fontSizeLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dia_right_to_left);
                    fontListLayout.setVisibility(View.VISIBLE);
                    fontListLayout.startAnimation(animation);
                }
            }
        });

        fontList.setAdapter(new FontListAdapter(this, fonts));
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is loaded from assets again on every tap and applied only to the
                // current textSticker.
                typeface = Typeface.createFromAsset(getAssets(), fonts[position]);
                textSticker.setTypeface(typeface);
                stickerView.invalidate();
            }
        });

        findViewById(R.id.fontsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputText == null) {
                    Toast.makeText(DIA_MainActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                } else {
                    fontListLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dia_right_to_left);
                    fontSizeLayout.setVisibility(View.VISIBLE);
                    fontSizeLayout.startAnimation(animation);
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for example a cancelled picker, leaves the current
        // image and stickers unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    try {
                        Uri selectedImage = data.getData();
                        // The picked image is copied into cropImageFile, so the crop screen always
                        // reads one known path. Both streams are closed, also on failure.
                        try (InputStream in = getContentResolver().openInputStream(selectedImage);
                             FileOutputStream out = new FileOutputStream(cropImageFile)) {
                            copyStream(in, out);
                        }
                        startCropImageActivity();
                    } catch (Exception e) {
                        Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 3:
                    // The camera already wrote into cropImageFile, so no copy is needed before
                    // cropping.
                    startCropImageActivity();
                    break;

                case 4:
                    Bitmap croppedBitmap = DIA_CutImageActivity.croppedBitmap;
                    // A null crop result keeps the previous image, filter view and stickers.
                    if (croppedBitmap != null) {
                        bitmap = croppedBitmap;
                        // The hidden source image gets the new bitmap, so later filter taps work
                        // on it.
                        filterSourceImage.setImageBitmap(bitmap);
                        // Removes the old FilterView before adding a new one built on the cropped
                        // bitmap, so only one stays in imageLayout.
                        imageLayout.removeAllViews();
                        filterView = new FilterView(DIA_MainActivity.this,
                                bitmap);
                        imageLayout.addView(filterView);
                    }

                    break;

                case 100:
                    // Each new text is a new sticker in the first font, white, centred; the colour,
                    // font and size controls then change this newest one.
                    inputText = data.getStringExtra("text");
                    // The new sticker also becomes the target of the colour, font and size
                    // controls, but the seekbar position and the colour-list selection are not
                    // reset.
                    textSticker = new TextSticker(DIA_MainActivity.this);
                    typeface = Typeface.createFromAsset(getAssets(), fonts[0]);
                    textSticker.setText(inputText);
                    textSticker.setTextColor(Color.WHITE);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    textSticker.setTypeface(typeface);
                    textSticker.resizeText();
                    stickerView.addSticker(textSticker);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the frame row first, then the filter row, and only then leaves the screen;
        // sticker and text panels are not checked here.
        if (frameList.getVisibility() == View.VISIBLE) {
            frameList.setVisibility(View.GONE);
        } else if (filterList.getVisibility() == View.VISIBLE) {
            filterList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_main);

        // Ad loading starts first so it has the most time to finish before a save.
        loadInterstitialAd();


        stickerView = (DIA_StickerView) findViewById(R.id.stickerView);

        textLayout = (LinearLayout) findViewById(R.id.textlay);


        contentRoot = (RelativeLayout) findViewById(R.id.rl_content_root);
        frameOverlay = (ImageView) findViewById(R.id.imageView);
        filterSourceImage = (ImageView) findViewById(R.id.filterImg);
        imageLayout = (RelativeLayout) findViewById(R.id.relImage);

        frameList = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        filterList = (RecyclerView) findViewById(R.id.recyclerViewFilter);

        frameList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        filterList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));


        // Frame i is looked up by the names dia_frame + i and dia_thumb + i; a missing name yields
        // id 0 for that entry.
        frameItems.clear();
        for (int i = 1; i <= 12; i++) {
            int resId = getResources().getIdentifier("dia_frame" + i, "drawable", getPackageName());
            int thumbResId = getResources().getIdentifier("dia_thumb" + i, "drawable", getPackageName());
            frameItems.add(new FrameItem(resId, thumbResId));
        }
        // The row starts with the selection stored in AppData.framePosition.
        frameList.setAdapter(new FrameAdapter(AppData.framePosition));


        filterIconList.clear();
        // Eighteen entries make eighteen filter rows; the icon value itself is never shown.
        for (int idx = 0; idx < 18; idx++) {
            filterIconList.add(R.mipmap.ic_launcher);
        }
        filterList.setAdapter(new FilterAdapter());

        // Must run before the camera, gallery or crop steps, since all three use cropImageFile.
        initTempFile();

        // The overlay starts with the frame resource stored in AppData.
        frameOverlay.setImageResource(AppData.frameResId);

        fontSizeLayout = (LinearLayout) findViewById(R.id.ll_size);
        seekTextSize = (SeekBar) findViewById(R.id.seek_size);
        fontListLayout = (LinearLayout) findViewById(R.id.lltemplete3);
        colorLayout = (LinearLayout) findViewById(R.id.lltemplete4);

        colorList = (DIA_HorizontalListView) findViewById(R.id.templetelist);

        // Runs before setupSizeSeekBar and initColorAdapter because their callbacks use
        // textSticker.
        initTextControls();
        setupSizeSeekBar();
        initColorAdapter();

        // Tab 1's stickers fill the shared list before any tab is tapped.
        sticker1();


        stickerLayout = (LinearLayout) findViewById(R.id.sticklay);


        stickerTab1 = (ImageView) findViewById(R.id.first);
        stickerTab2 = (ImageView) findViewById(R.id.second);
        stickerTab3 = (ImageView) findViewById(R.id.third);
        stickerTab4 = (ImageView) findViewById(R.id.fourth);


        stickerpopuppannel = (LinearLayout) findViewById(R.id.lltemplete2);


        // Each tab swaps the shared list to its own category and makes sure the item panel is
        // visible.
        stickerTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker1();
                stickerpopuppannel.setVisibility(View.VISIBLE);

            }
        });
        stickerTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerpopuppannel.setVisibility(View.VISIBLE);
                sticker2();
            }
        });
        stickerTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerpopuppannel.setVisibility(View.VISIBLE);
                sticker3();
            }
        });
        stickerTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerpopuppannel.setVisibility(View.VISIBLE);
                sticker4();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad object when the screen is destroyed; it is null only if
        // loadInterstitialAd never ran.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
