package com.lanmedex.followapp_core.activity;

import android.view.View;

import butterknife.Unbinder;

import com.lanmedex.almedan.R;
import com.google.android.material.textfield.TextInputEditText;

import k1.c_2;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Binds username and password by id and routes sign_in_button clicks to onClickSignInButton; the
   * quoted strings name each binding target.
   */
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    target.username = c_2.a(c_2.b(source, R.id.username, "field 'username'"), R.id.username, "field 'username'", TextInputEditText.class);
    target.password = c_2.a(c_2.b(source, R.id.password, "field 'password'"), R.id.password, "field 'password'", TextInputEditText.class);
    View view;
    view = c_2.b(source, R.id.sign_in_button, "method 'onClickSignInButton'");
    view.setOnClickListener(new SignInClickListener(target));
  }
}
