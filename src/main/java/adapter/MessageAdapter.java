/*
 * Shows chat messages and picks a layout per message from its type: type 1 uses the user layout
 * and any other type uses the admin layout. getItemViewType feeds that type to onCreateViewHolder.
 * onBindViewHolder fills in the text and formats the date as year-month-day with 24-hour time in
 * the default locale.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.ChatMessage;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    public List<ChatMessage> messages;

    public MessageAdapter(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value becomes onCreateViewHolder's viewType, so a holder is only reused for
        // messages of the same type.
        return messages.get(position).type;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = (viewType == 1) ? R.layout.msg_user : R.layout.msg_admin;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        ChatMessage message = messages.get(holder.getAdapterPosition());
        holder.messageText.setText(message.text);
        holder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(message.date));
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its enclosing adapter.
     */
    public final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final TextView dateText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.textViewMsg);
            dateText = itemView.findViewById(R.id.textViewDate);
        }
    }
}
