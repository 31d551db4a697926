/*
 * Quick Settings tile service that opens WelcomeActivity in a new task when tapped, the flag a
 * service context needs to start an activity.
 */
package com.lanmedex.followapp_core.adapter;

import android.content.Intent;
import android.service.quicksettings.TileService;

import com.lanmedex.followapp_core.activity.WelcomeActivity;

public class QuickSettingsService extends TileService {
  @Override
  public final void onClick() {
    super.onClick();
    startActivity(new Intent(getApplicationContext(), WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
