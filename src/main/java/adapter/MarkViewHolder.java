/*
 * Looks up the three text views of a mark row once, when the row is created, so onBindViewHolder
 * can set them directly.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

public class MarkViewHolder extends RecyclerView.ViewHolder {
    public final TextView markName;
    public final TextView markHigh;
    public final TextView markValue;

    public MarkViewHolder(View itemView) {
        super(itemView);
        CardView cv = itemView.findViewById(R.id.cv);
        markName = itemView.findViewById(R.id.txtMarkName);
        markHigh = itemView.findViewById(R.id.txtMarkHigh);
        markValue=itemView.findViewById(R.id.txtMark);
    }
}
