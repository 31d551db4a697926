/*
 * Forwards sign-in button taps to SignInActivity.onClickSignInButton through ButterKnife's
 * DebouncingOnClickListener, which drops repeat taps that arrive before it re-enables clicks.
 */
package com.lanmedex.followapp_core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SignInClickListener extends DebouncingOnClickListener {
  private final SignInActivity activity;

  public SignInClickListener(SignInActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickSignInButton();
  }
}
