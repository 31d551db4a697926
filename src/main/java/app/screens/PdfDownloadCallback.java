/*
 * Takes the outcome of a PDF download for a PdfActivity and writes the body to a file in the cache
 * dir. Method a receives the response, builds the file path from the activity's intent and starts
 * PdfDownloadTask. That task copies the stream in the background and posts runnables back to the
 * activity's UI thread: MultiTaskRunnable with the file after a full copy, and HideViewRunnable or
 * HideProgressRunnable when a step fails. Method b receives a Throwable, posts
 * ActivityActionRunnable and shows an error toast.
 */
package app.screens;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.PdfActivity;

import g8.b0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PdfDownloadCallback implements u8.d<b0_2> {

    public final PdfActivity activity;

    public PdfDownloadCallback(PdfActivity pdfActivity) {
        this.activity = pdfActivity;
    }

    @Override
    public final void a(u8.b_2<b0_2> call, u8.w_2<b0_2> response) {
        // The name is the intent's "title" extra plus ".pdf", so a title of Guide gives Guide.pdf
        // in the cache dir; a second download with the same title overwrites that file, since
        // FileOutputStream truncates it.
        File file = new File(this.activity.getCacheDir(), this.activity.getIntent().getExtras().getString("title") + ".pdf");
        new PdfDownloadTask(this, response, file).execute(new Void[0]);
    }

    @Override
    public final void b(u8.b_2<b0_2> call, Throwable th) {
        this.activity.runOnUiThread(new ActivityActionRunnable(0, this));
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, R.string.error, 0).show();
    }

    // Copies the downloaded body into the cache file off the UI thread
    static final class PdfDownloadTask extends AsyncTask<Void, Void, Void> {

        final PdfDownloadCallback callback;
        final u8.w_2<b0_2> response;
        final File file;

        PdfDownloadTask(PdfDownloadCallback downloadCallback, u8.w_2<b0_2> response, File file) {
            this.callback = downloadCallback;
            this.response = response;
            this.file = file;
        }

        /**
         * Copies the body through a 4096-byte buffer until read returns -1, and flushes before the
         * success runnable is posted so the file already holds every byte. An IOException closes
         * whatever was opened and returns early; any other Throwable closes the streams and is
         * rethrown.
         */
        @Override
        public final Void doInBackground(Void... voids) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                try {
                    inputStream = this.response.b.g().C();
                    outputStream = new FileOutputStream(this.file);

                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        // Only the bytes read in this pass are written: a last read of 1000 bytes
                        // writes bArr[0..1000), never the leftover bytes from the previous read.
                        outputStream.write(bArr, 0, read);
                    }
                    outputStream.flush();
                    this.callback.activity.runOnUiThread(new MultiTaskRunnable(0, this, this.file));
                } catch (IOException e) {
                    this.callback.activity.runOnUiThread(new HideViewRunnable(this, 0));
                    Toast.makeText(this.callback.activity, R.string.error, 0).show();
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e2) {
                        this.callback.activity.runOnUiThread(new HideProgressRunnable(this, 1));
                        Toast.makeText(this.callback.activity, R.string.error, 0).show();
                    }
                    // Returning here keeps the closing block after the outer try from running a
                    // second time on streams this path already closed.
                    return null;
                }
            } catch (Throwable th) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e3) {
                    this.callback.activity.runOnUiThread(new HideViewRunnable(this, 1));
                    Toast.makeText(this.callback.activity, R.string.error, 0).show();
                }
                throw th;
            }
            // Reached only after a full copy, so both streams were assigned and neither is null
            // here.
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e4) {
                this.callback.activity.runOnUiThread(new HideProgressRunnable(this, 0));
                Toast.makeText(this.callback.activity, R.string.error, 0).show();
            }
            return null;
        }
    }
}
