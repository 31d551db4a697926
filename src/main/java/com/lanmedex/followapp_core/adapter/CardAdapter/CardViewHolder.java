/*
 * Holds the three views of one card row so an adapter can fill them without looking them up again;
 * the constructor fills the annotated fields from the row's item view through ButterKnife.
 */
package com.lanmedex.followapp_core.adapter.CardAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmedex.almedan.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cv)
    public CardView cv;
    @BindView(R.id.textViewFeed)
   public TextView textViewFeed;
    @BindView(R.id.textViewDate)
    public TextView textViewDate;

    public CardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
