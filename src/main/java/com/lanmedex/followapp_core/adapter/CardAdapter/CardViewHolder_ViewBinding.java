/*
 * Fills a CardViewHolder's three public view fields from a row view by id and casts each one to
 * its declared type. ButterKnife's lookup throws an exception naming the field when an id is not
 * in the layout.
 */
package com.lanmedex.followapp_core.adapter.CardAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmedex.almedan.R;

public class CardViewHolder_ViewBinding implements Unbinder {

  /**
   * Runs once per holder; the fields stay set afterwards because unbind clears nothing.
   */
  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    target.cv = Utils.castView(Utils.findRequiredView(source, R.id.cv, "field 'cv'"), R.id.cv,
        "field 'cv'", CardView.class);
    target.textViewFeed =
        Utils.castView(Utils.findRequiredView(source, R.id.textViewFeed, "field 'textViewFeed'"),
            R.id.textViewFeed, "field 'textViewFeed'", TextView.class);
    target.textViewDate =
        Utils.castView(Utils.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'"),
            R.id.textViewDate, "field 'textViewDate'", TextView.class);
  }

  // Nothing to release.
  @Override
  public void unbind() {
  }

}
