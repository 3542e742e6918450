/*
 * Shows a separate empty view in place of the list while its adapter has no items. setAdapter
 * moves one shared observer from the old adapter to the new one and runs its check at once, and
 * later change notifications run it again, so the list and the empty view swap between VISIBLE and
 * GONE.
 */
package selrorix.video.maker.PhotoVideoMaker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This recyclerview can take emptyview from activity or fragment and
 * can show and hide that emptyview if the data of the recyclerview
 * gets empty.
 */

public final class EmptyRecyclerView extends RecyclerView {
    public final AdapterDataObserver dataObserver = new EmptyDataObserver();
    public View emptyView;

    /**
     * Only onChanged is overridden, so notifyDataSetChanged swaps the views while item-range
     * notifications leave them as they are.
     */
    public final class EmptyDataObserver extends AdapterDataObserver {

        @Override
        @SuppressLint("WrongConstant")
        public void onChanged() {
            Adapter adapter = EmptyRecyclerView.this.getAdapter();
            // With no adapter or no empty view the current visibility is kept; setEmptyView does
            // not run this check itself, so the empty view should be set before setAdapter.
            if (adapter == null || EmptyRecyclerView.this.emptyView == null) {
                return;
            }
            if (adapter.getItemCount() == 0) {
                EmptyRecyclerView.this.emptyView.setVisibility(View.VISIBLE);
                EmptyRecyclerView.this.setVisibility(View.GONE);
                return;
            }
            EmptyRecyclerView.this.emptyView.setVisibility(View.GONE);
            EmptyRecyclerView.this.setVisibility(View.VISIBLE);
        }
    }

    public final void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The outgoing adapter, or the same one set again, lets go of the observer first.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        this.dataObserver.onChanged();
    }

    public EmptyRecyclerView(Context context) {
        this(context, null, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
