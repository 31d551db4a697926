/*
 * Binds WelcomeActivity's logo view and loads its zoom_in animation with the source view's
 * context. unbind clears the logo and the stored target, and a second call throws.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lanmedex.almedan.R;

import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    target.img_logo = Utils.castView(Utils.findRequiredView(source, R.id.img_logo, "field 'img_logo'"), R.id.img_logo, "field 'img_logo'", ImageView.class);
    Context context = source.getContext();
    // A new Animation instance is loaded on each bind.
    target.animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
    this.target = target;
  }

  private WelcomeActivity target;

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.img_logo = null;
    target = null;
  }
}
