/*
 * Runnable that hides the PDF screen's progress bar through the download task's callback. Both
 * switch branches do the same thing, so the action value does not change the result.
 */
package app.screens;

import android.view.View;

public final class HideProgressRunnable implements Runnable{
    public final int action;
    public final PdfDownloadCallback.PdfDownloadTask task;

    public HideProgressRunnable(PdfDownloadCallback.PdfDownloadTask task, int action){
        this.action = action;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                task.callback.activity.progressBar.setVisibility(View.GONE);
                break;
            default:
                task.callback.activity.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
