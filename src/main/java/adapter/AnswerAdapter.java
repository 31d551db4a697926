/*
 * Shows answers as radio-button rows and keeps one selection across them. Binding sets each row's
 * text, check state, enabled flag and position tag from the Answer list. A tap on the text goes
 * through CheckOnClickListener to the button. The button's AnswerClickListener then updates the
 * static selection fields and the answers' checked flags.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

import java.util.ArrayList;
import java.util.List;

import model.Answer;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerViewHolder> {
    /**
     * These fields are static, so every AnswerAdapter instance shares one selection.
     */
    public static RadioButton selectedButton;
    public static int selectedIndex;
    public static String selectedAnswer;
    public final List<Answer> answers;
    public final boolean enabled;

    public AnswerAdapter(ArrayList<Answer> answerData, boolean enabled) {
        this.answers = answerData;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        holder.answerText.setText(answers.get(position).text);
        holder.answerText.setOnClickListener(new CheckOnClickListener(holder));
        holder.radioButton.setTag(position);
        // Row 0 is recorded as the selection when both its data and the reused button are already
        // checked, before the new check state is applied.
        if (position == 0 && answers.get(0).checked && holder.radioButton.isChecked()) {
            selectedButton = holder.radioButton;
            selectedIndex = 0;
        }
        holder.radioButton.setChecked(answers.get(position).checked);
        holder.radioButton.setEnabled(enabled);
        holder.radioButton.setOnClickListener(new AnswerClickListener(this,position));
    }
}
