package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner dialog shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
