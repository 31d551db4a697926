/*
 * Binds each NoteItem to a card row, showing its title and its date. Card backgrounds alternate
 * between two light grey shades by row position. The list is kept by reference, so later changes
 * show only after the adapter is notified.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.CardAdapter.CardViewHolder;

import java.util.ArrayList;
import java.util.List;

import model.NoteItem;

public class FeedCardAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> rowColors = new ArrayList<>();
    public final List<NoteItem> items;

    public FeedCardAdapter(ArrayList<NoteItem> items) {
        this.items = items;
        rowColors.add("#FAFAFA");
        rowColors.add("#EEEEEE");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder itemHolder = (CardViewHolder) holder;
        itemHolder.textViewFeed.setText(items.get(position).title);
        itemHolder.textViewDate.setText(items.get(position).date);
        // position % 2 picks the shade, so row 4 gets #FAFAFA and row 5 gets #EEEEEE.
        int color= Color.parseColor(rowColors.get(position % 2));
        itemHolder.cv.setCardBackgroundColor(color);
    }
}
