/*
 * Turns touches on a RecyclerView into item clicks. Each event is passed to a GestureDetector
 * driven by GestureListener. When the detector reports a tap over a row, that row's adapter
 * position goes to onItemClick. Events are never consumed, so rows keep their own touch handling.
 */
package adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector gestureDetector;
    public final ItemClickListener listener;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureListener(recyclerView, listener));
        // A list filled again (after a refresh) gets a new listener; the earlier one is taken
        // off, so that a tap opens its item once.
        Object previous = recyclerView.getTag(R.id.rv);
        // The tag is expected to hold an earlier RecyclerTouchListener, stored by this same
        // constructor on the next line.
        if (previous != null) recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) previous);
        recyclerView.setTag(R.id.rv, this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(child);
            RecyclerView owner;
            // -1 is passed when no holder is found; getAdapterPosition can also return -1 while
            // the adapter is being updated.
            int position = viewHolder != null ? viewHolder.getAdapterPosition() : -1;
            listener.onItemClick(position);
        }

        return false;
    }
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

}
