/*
 * Shows one card per user with the user's full name and a line giving the number of new
 * notifications, or saying there are none. Signed-in users get a bordered background and white
 * text. A click on the card passes FEED_ITEM, this adapter and the user entry to
 * ImageSaveClickListener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.CardAdapter.CardViewHolder;

import java.util.List;

import app.content.NetworkErrorHandler;
import app.screens.ImageSaveClickListener;
import entity.UserWithNotifyCount;

import androidx.core.content.ContextCompat;

public class NotificationAdapter extends RecyclerView.Adapter {


    private static final int FEED_ITEM=1;

    public final List<UserWithNotifyCount> notifications;
    /**
     * This field is assigned the constructor's NetworkErrorHandler, so that type must be a
     * NotificationCallback for the code to compile.
     */
    public final NotificationAdapter.NotificationCallback listener;

    public NotificationAdapter(List<UserWithNotifyCount> notifications,
                               NetworkErrorHandler listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardViewHolder itemHolder=(CardViewHolder) holder;
        UserWithNotifyCount notification=notifications.get(position);

        itemHolder.textViewFeed.setText(notification.fullName);
        // A reused row starts plain, as the card layout draws it.
        itemHolder.textViewFeed.setBackground(null);
        // The colour is reset as well, to opaque dark grey, so a recycled holder does not keep a
        // signed-in row's white text.
        itemHolder.textViewFeed.setTextColor(0xFF212121);
        if (notification.isSignIn) {
            itemHolder.textViewFeed.setBackground(
                    ContextCompat.getDrawable(itemHolder.itemView.getContext(), R.drawable.border_user));
            itemHolder.textViewFeed.setTextColor(
                    ContextCompat.getColor(itemHolder.itemView.getContext(),
                            android.R.color.white));
        }
        int newNotifications=notification.notifyCount;
        // A count above 0 fills new_notification_count with the count, so 3 gives that text with
        // "3". A count of 0 or below shows no_new_notification.
        itemHolder.textViewDate.setText(
                newNotifications>0?
                        itemHolder.itemView.getContext().getString(R.string.
                                new_notification_count,
                                String.valueOf(notification.notifyCount)):
                        itemHolder.itemView.getContext().getString(R.string.no_new_notification));
        itemHolder.cv.setOnClickListener(
                new ImageSaveClickListener(FEED_ITEM,this,notification));
    }

    /**
     * This interface declares no methods and serves only as the type of the listener field.
     */
    public interface NotificationCallback {

    }


}
