package app.user;

import android.Manifest;
import android.content.Context;

/**
 * What the welcome screen needs before sign-in: the context and the storage permissions to ask for.
 */
public class AppSettings {

    public final Context context;
    public final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public AppSettings(Context context) {
        this.context = context;
    }
}
