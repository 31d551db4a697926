package adapter;

import android.view.View;

public class CheckOnClickListener implements View.OnClickListener {
    public final AnswerViewHolder holder;

    public CheckOnClickListener(AnswerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A read-only list keeps its answers as they are.
        if (!holder.radioButton.isEnabled()) return;
        holder.radioButton.performClick();
    }
}
