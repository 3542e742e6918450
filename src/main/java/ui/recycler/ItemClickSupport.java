/*
 * Attaches an item-click callback to a RecyclerView and stores itself as a tag on that view, so
 * from() returns the same instance instead of registering a second attach listener. Each child
 * attached to the window while a callback is set gets the shared click listener. A click looks up
 * that child's holder and reports its getAdapterPosition(). The long-click listener always returns
 * false.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import selrorix.video.maker.R;

/**
 * Item click helper for RecyclerView.
 */
public class ItemClickSupport {

    /**
     * Receives the RecyclerView, the holder's getAdapterPosition() and the clicked item view.
     */
    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface ItemLongClickHandler {
    }

    public final RecyclerView recyclerView;

    public OnItemClickListener onItemClickListener;

    public ItemLongClickHandler longClickHandler;

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while an adapter
                // update is pending, so callbacks should expect that value.
                onItemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Children already attached before setOnItemClickListener runs get no click listener
            // until they are attached again.
            if (onItemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Stored on the view so that from() can find this instance and reuse it.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static ItemClickSupport from(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns this, so callers can chain it after from(); passing null stops reports, because
     * onClick checks the field on each click.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
