/*
 * Wires ChatFragment's views and string by id. It finds and casts the send button, the message box
 * and the list, and reads the no_net text from the resources of the source view's context. A
 * missing id throws an exception naming the field. unbind clears nothing, so the fields and the
 * click listener remain.
 */
package com.lanmedex.followapp_core.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmedex.almedan.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class ChatFragment_ViewBinding implements Unbinder {

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'sendMsg'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", MaterialButton.class);
    // Ignores clicks that arrive before its re-enable step runs on the main thread, so a double
    // tap calls sendMsg only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    target.editTextMsg =
        Utils.castView(Utils.findRequiredView(source, R.id.editTextMsg, "field 'editTextMsg'"),
            R.id.editTextMsg, "field 'editTextMsg'", TextInputEditText.class);
    target.recyclerView =
        Utils.castView(Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"),
            R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.no_net = res.getString(R.string.no_net);
  }

  // Nothing to release.
  @Override
  public void unbind() {
  }

}
