/*
 * One per grid cell, holding the cell's adapter, image URI and bound position. A click opens a
 * Yes/No dialog on the adapter's activity. Both buttons go to a ConfirmDeleteListener, which reads
 * these fields to delete the file.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final DIA_CreationActivity.ImageAdapter adapter;
    public final Uri imageUri;
    public final int position;

    public DeleteClickListener(DIA_CreationActivity.ImageAdapter adapter, Uri imageUri, int position) {
        this.adapter = adapter;
        this.imageUri = imageUri;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The same listener serves both dialog buttons and tells them apart by the button value.
        ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(this);
        new AlertDialog.Builder(this.adapter.activity)
                .setMessage("Are you sure to delete?")
                .setPositiveButton("Yes", confirmDeleteListener)
                .setNegativeButton("No", confirmDeleteListener)
                .show();
    }
}
