package adapter;

/**
 * Callbacks for row taps; onItemClick may receive -1 when no row position is known.
 */
public interface ItemClickListener {
    void onItemClick(int position);
    void onItemLongPress();
}
