/*
 * Posted to the UI thread by the PDF download task to hide the PDF screen's progress bar; type 0,
 * type 1 and any other value all set it to GONE.
 */
package app.screens;

import android.view.View;

import app.screens.PdfDownloadCallback.PdfDownloadTask;

public final class HideViewRunnable implements Runnable {

    public final int type;
    public final PdfDownloadTask task;

    public HideViewRunnable(PdfDownloadTask downloadTask, int i) {
        this.type = i;
        this.task = downloadTask;
    }

    @Override
    public final void run() {
        switch (this.type){
            case 0:
            default:
                this.task.callback.activity.progressBar.setVisibility(View.GONE);
                return;
            case 1:
                this.task.callback.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
