/*
 * Handles both buttons of the single-image delete dialog: "No" only closes it, while "Yes" asks
 * the adapter to delete the cell's file and then closes it. Any other button value is ignored.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.content.DialogInterface;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener deleteClickListener;

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                return;
            case DialogInterface.BUTTON_POSITIVE:
                // The URI was parsed from a stored file path, so its string form is that path
                // again. deleteImage then removes the list entry at the cell's bound position.
                this.deleteClickListener.adapter.deleteImage(String.valueOf(this.deleteClickListener.imageUri), this.deleteClickListener.position);
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }
}
