/*
 * Runnable that, by action code, shows a downloaded PDF (0), hands a value provider to a lazy
 * result set (1), or dispatches an event to the handler keyed in a map entry (any other code).
 */
package app.screens;

import android.view.View;

import java.io.File;
import java.util.Map;

import components.LazyResultSet;
import events.Event;
import events.EventHandler;
import inject.ValueProvider;

public final class MultiTaskRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(int action, Object first, Object second){
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                openFile((PdfDownloadCallback.PdfDownloadTask) first, (File) second);
                break;
            case 1:
                addResult((LazyResultSet) first, (ValueProvider) second);
                break;
            default:
                // The entry's key is the handler; its value is not used.
                Map.Entry entry = (Map.Entry) first;
                ((EventHandler) entry.getKey()).handle((Event) second);
                break;
        }
    }

    /**
     * Hides the progress bar before showing the PDF view and loading the file into it.
     */
    private void openFile(PdfDownloadCallback.PdfDownloadTask task, File file){
        task.callback.activity.progressBar.setVisibility(View.GONE);
        task.callback.activity.pdfView.setVisibility(View.VISIBLE);
        task.callback.activity.pdfView.fromFile(file).load();
    }

    /**
     * Under the set's lock, the provider is queued for later while values is still null; otherwise
     * its value is fetched now with get and appended. Locking on the set keeps this check and add
     * atomic against other code that synchronizes on the same object.
     */
    private void addResult(LazyResultSet task, ValueProvider future){
        synchronized (task) {
            if (task.values == null) {
                task.providers.add(future);
            } else {
                task.values.add(future.get());
            }
        }
    }
}
