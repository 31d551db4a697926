/*
 * Click handler for the content image screen, chosen by action code. Code 0 opens the image
 * full-size in a dialog with a save button, and any other code leaves the screen.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.ui.ServerImageView;

import android.view.ContextThemeWrapper;

public final class ContentImageClickListener implements View.OnClickListener{
    public final int action;
    public final ContentImageActivity activity;

    public ContentImageClickListener(ContentImageActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                openImgDialog(activity);
                break;
            default:
                activity.onBackPressed();
                activity.finish();
                break;

        }
    }

    private void openImgDialog(ContentImageActivity activity){
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the dialog supplies its own container once setView is
        // called.
        View dialogLay = inflater.inflate(R.layout.image_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.myDialog));
        builder.setView(dialogLay);
        ServerImageView img = dialogLay.findViewById(R.id.disImg);
        ImageView saveImage = dialogLay.findViewById(R.id.saveImg);
        // The dialog is shown before the image load starts; load receives the activity's image URL
        // and the value 2.
        builder.create().show();
        img.load(activity.imageUrl, 2);
        // The save button gets code 0 with the activity and this dialog's image view, so saving
        // copies whatever bitmap that view shows at click time.
        saveImage.setOnClickListener(new ImageSaveClickListener(0, activity, img));
    }
}
