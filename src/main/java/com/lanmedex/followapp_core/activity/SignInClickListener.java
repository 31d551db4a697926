package com.lanmedex.followapp_core.activity;

import android.view.View;

import k1.b_2;

/**
 * Forwards a click to onClickSignInButton on the activity it was built with.
 */
public final class SignInClickListener extends b_2 {
  private final SignInActivity activity;

  public SignInClickListener(SignInActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void a(View p) {
    activity.onClickSignInButton();
  }
}
