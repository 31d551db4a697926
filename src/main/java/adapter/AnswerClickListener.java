/*
 * Handles a click on an answer's radio button. It stores the answer id in
 * AnswerAdapter.selectedAnswer, unchecks the earlier button and its answer, and records the new
 * button and index in AnswerAdapter's static fields.
 */
package adapter;

import android.view.View;
import android.widget.RadioButton;

public class AnswerClickListener implements View.OnClickListener {
    public final AnswerAdapter adapter;
    public final int position;

    public AnswerClickListener(AnswerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnswerAdapter.selectedAnswer = adapter.answers.get(position).id;
        RadioButton rb = (RadioButton) v;
        // The position is read from the tag set in onBindViewHolder, not from the field.
        int clickedPos = (int) rb.getTag();

        if (rb.isChecked()) {
            if (AnswerAdapter.selectedButton != null) {
                if (AnswerAdapter.selectedButton != rb) AnswerAdapter.selectedButton.setChecked(false);
                adapter.answers.get(AnswerAdapter.selectedIndex).checked=false;
            }
            AnswerAdapter.selectedButton = rb;
            AnswerAdapter.selectedIndex = clickedPos;
        } else {
            AnswerAdapter.selectedButton = null;
        }
        adapter.answers.get(clickedPos).checked = rb.isChecked();
    }
}
