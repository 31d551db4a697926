/*
 * Finds the radio button and answer text of one row once, when the row is created, so binding
 * needs no further view lookups.
 */
package adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

public class AnswerViewHolder extends RecyclerView.ViewHolder {
    public final RadioButton radioButton;
    public final TextView answerText;

    public AnswerViewHolder(View itemView) {
        super(itemView);
        answerText = itemView.findViewById(R.id.textViewAnswer);
        radioButton = itemView.findViewById(R.id.rba);
    }
}
