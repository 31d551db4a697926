/*
 * A RecyclerView adapter that passes view creation, binding, item count, view types, ids and
 * observer registration straight to an inner adapter.
 */
package wrapper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter and hands every call on to it.
 */
public class WrappedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final RecyclerView.Adapter<VH> inner;
    public final RecyclerView recyclerView;

    /**
     * inner arrives as a raw type, so its holder type is not checked here; its holders must
     * actually be VH.
     */
    public WrappedAdapter(RecyclerView.Adapter inner, RecyclerView recyclerView) {
        this.inner = inner;
        this.recyclerView = recyclerView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return inner.getItemId(position);
    }

    /**
     * Observers are registered on inner, so inner's own notify calls reach the RecyclerView
     * directly; this wrapper sends no notifications itself.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        inner.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Must mirror registration, or a detached RecyclerView would stay registered on inner.
        inner.unregisterAdapterDataObserver(observer);
    }
}
