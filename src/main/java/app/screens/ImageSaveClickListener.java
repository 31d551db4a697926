/*
 * Click handler that, by action code, either saves a displayed image to the device gallery (0) or
 * switches the signed-in account (any other code). The two Object fields are cast per code:
 * activity and image view for 0, notification adapter and chosen user otherwise. A mismatched pair
 * therefore fails with ClassCastException.
 */
package app.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.lanmedex.followapp_core.ui.ServerImageView;

import java.util.Date;

import adapter.NotificationAdapter;
import app.content.AccountFragment;
import app.content.NetworkErrorHandler;
import app.user.UserDao;
import entity.UserWithNotifyCount;

public final class ImageSaveClickListener implements View.OnClickListener{
    public final int action;
    public final Object first;
    public final Object second;

    public ImageSaveClickListener(int action, Object first, Object second){
        this.action = action;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                saveImage((ContentImageActivity)first, (ServerImageView)second);
                break;
            default:
                signOutAll((NotificationAdapter)first, (UserWithNotifyCount)second);
                break;
        }
    }
    

    /**
     * Reads the bitmap straight from the image view's drawable, so the view must already show a
     * BitmapDrawable. A null drawable, or one of another type, makes this throw.
     */
    private void saveImage(ContentImageActivity activity, ServerImageView img){
        Date date = new Date();
        BitmapDrawable drawable = (BitmapDrawable) img.getImageView().getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        String imgName = date.getHours() + 2131820575 + ":" + date.getMinutes();
        // Inserts the bitmap into the shared images collection, with the built name as title and
        // the app name as description.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, imgName ,activity.getString(R.string.app_name));
        Toast.makeText(activity.context, R.string.save_img, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls signOutAll on the DAO and then signIn with the chosen user's guid. It saves whatever
     * getSignedInUser then returns into the fragment's session and starts the start screen.
     */
    private void signOutAll(NotificationAdapter notificationAdapter, UserWithNotifyCount item){
        // The adapter's listener must be a NetworkErrorHandler; its fragment supplies the activity
        // context and the session.
        NetworkErrorHandler handler = (NetworkErrorHandler) notificationAdapter.listener;
        AppDatabase.Companion db = AppDatabase.Companion;
        AccountFragment fragment = handler.fragment;
        db.getInstance(fragment.getActivity()).chatMsgDao().signOutAll();
        UserDao dao = db.getInstance(fragment.getActivity()).chatMsgDao();
        dao.signIn(item.guid);
        fragment.session.saveUser(dao.getSignedInUser());
        fragment.startActivity(new Intent(fragment.getActivity(),StartActivity.class));
    }
}
