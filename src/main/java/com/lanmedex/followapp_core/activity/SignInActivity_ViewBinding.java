/*
 * Performs SignInActivity's view binding: it finds and casts the username and password fields and
 * attaches a debounced listener on sign_in_button that calls onClickSignInButton. It keeps the
 * target and the button so unbind can clear them.
 */
package com.lanmedex.followapp_core.activity;

import android.view.View;

import butterknife.Unbinder;

import com.lanmedex.almedan.R;
import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.Utils;

public class SignInActivity_ViewBinding implements Unbinder {
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    // findRequiredView throws when the id is absent, using the quoted description in its message.
    target.username = Utils.castView(Utils.findRequiredView(source, R.id.username, "field 'username'"), R.id.username, "field 'username'", TextInputEditText.class);
    target.password = Utils.castView(Utils.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'", TextInputEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onClickSignInButton'");
    view.setOnClickListener(new SignInClickListener(target));
    this.target = target;
    this.signInButton = view;
  }

  private SignInActivity target;
  private View signInButton;

  @Override
  public void unbind() {
    // A second unbind throws because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.username = null;
    target.password = null;
    target = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
