/*
 * Gesture callbacks used by RecyclerTouchListener's GestureDetector. Returning true for a single
 * tap up makes the detector report that tap. A long press over a row calls the listener's
 * onItemLongPress.
 */
package adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView recyclerView;
    public final ItemClickListener listener;

    public GestureListener(RecyclerView recyclerView, ItemClickListener listener) {
        super();
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A press over empty space, or with no listener, is ignored.
        if (child != null && listener != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            if (viewHolder != null) {
                viewHolder.getAdapterPosition();
            }
            listener.onItemLongPress();
        }
    }
}
