/*
 * Holds three untyped objects and gives them a different role in each of its four interface
 * methods. a() picks one of two providers from app metadata, b() removes a key from a shared map
 * and cancels a scheduled future, get() builds an object from three supplied values, and
 * transcode() routes a drawable to one of two transcoders. Each method casts the fields to the
 * types it needs. An instance therefore works only for the method its constructor arguments were
 * chosen for, and any other method fails with ClassCastException.
 */
package app.transcode;

import a6.a2_2;
import a6.t0_2;
import a6.z1_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import e2.x;

import f2.e_2;

import f6.n_2;
import f6.p_2;
import f6.q_2;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import n3.o_2;

import t4.h;

public final class DrawableTranscoder implements ResourceTranscoder, k3.b_2, t4.c_2, q_2 {
    public final Object firstProvider;
    public final Object secondProvider;
    public final Object thirdProvider;

    public DrawableTranscoder(Object transcoder1, Object transcoder2, Object transcoder3) {
        this.firstProvider = transcoder1;
        this.secondProvider = transcoder2;
        this.thirdProvider = transcoder3;
    }

    @Override
    public final Object a() {
        // The first provider supplies the Context whose package metadata is read below.
        Context context = ((z1_2) (q_2) firstProvider).b();
        n_2 defaultProvider = p_2.b((q_2) secondProvider);
        n_2 localTestingProvider = p_2.b((q_2) thirdProvider);
        String localTestingDir = null;
        try {
            // 128 is PackageManager.GET_META_DATA; without that flag metaData would be null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData != null) {
                localTestingDir = metaData.getString("local_testing_dir");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // without app info the default provider is used
        }
        // The "local_testing_dir" metadata entry selects the local testing provider.
        a2_2 result = (a2_2) (localTestingDir == null ? defaultProvider.a() : localTestingProvider.a());
        t0_2.J(result);
        return result;
    }

    @Override
    public final void b(h task) {
        s3.d registry = (s3.d) firstProvider;
        String key = (String) secondProvider;
        Future future = (ScheduledFuture) thirdProvider;
        // The key is removed while holding registry.a's monitor, so other code locking the same
        // object sees a consistent map. The future is cancelled after the lock is released, with
        // false, so a run already in progress is not interrupted.
        synchronized (registry.a) {
            registry.a.remove(key);
        }
        future.cancel(false);
    }

    @Override
    public final Object get() {
        Context context = (Context) ((p7.a_2) firstProvider).get();
        String value = (String) ((p7.a_2) secondProvider).get();
        int intValue = (Integer) ((p7.a_2) thirdProvider).get();
        // The integer is passed first, then the context and the string.
        return new o_2(intValue, context, value);
    }

    @Override
    public final x transcode(x toTranscode, b2.h options) {
        Drawable drawable = (Drawable) toTranscode.get();
        // A BitmapDrawable is unwrapped: its bitmap becomes a resource built with the first field
        // and is handed to the second transcoder.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            x bitmapResource = l2.c_2.e(bitmapDrawable.getBitmap(), (e_2) firstProvider);
            return ((ResourceTranscoder) secondProvider).transcode(bitmapResource, options);
        } else if (drawable instanceof p2.c_2) {
            return ((ResourceTranscoder) thirdProvider).transcode(toTranscode, options);
        } else {
            // Any other drawable type yields null, so callers must handle a null result.
            return null;
        }
    }
}
