package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

import java.util.ArrayList;
import java.util.List;

import model.Mark;

/**
 * Binds each Mark to a mark row, showing its name, highest value and value. The list is kept by
 * reference and read on every bind, so its contents must match what the RecyclerView was last
 * told.
 */
public class MarkAdapter extends RecyclerView.Adapter {
    public final List<Mark> marks;

    public MarkAdapter(ArrayList<Mark> marks) {
        this.marks = marks;
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MarkViewHolder itemHolder = (MarkViewHolder) holder;
        itemHolder.markName.setText(marks.get(position).name);
        itemHolder.markHigh.setText(marks.get(position).highest);
        itemHolder.markValue.setText(marks.get(position).value);
    }
}
