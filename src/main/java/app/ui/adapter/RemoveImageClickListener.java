/*
 * Removes one selected image on click, flags the application's image list as changed, lowers its
 * first changed index and redraws the list.
 */
package app.ui.adapter;

import android.view.View;

import model.ImageModel;

import selrorix.video.maker.PhotoVideoMaker.MyApplication;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final SelectedAdapter owner;
    /**
     * Captured at bind time and used both for the index update and as the removal index.
     */
    public final int position;
    public final ImageModel model;

    @Override
    public final void onClick(View view) {
        // minChangedIndex only moves down, to the item before the removed one, clamped at 0:
        // removing 3 gives 2, removing 0 gives 0.
        this.owner.application.minChangedIndex = Math.min(this.owner.application.minChangedIndex, Math.max(0, this.position - 1));
        MyApplication.imagesChanged = true;
        this.owner.application.removeSelectedImage(this.position);
        this.owner.notifyDataSetChanged();
    }

    public RemoveImageClickListener(SelectedAdapter owner, int position, ImageModel model) {
        this.owner = owner;
        this.position = position;
        this.model = model;
    }
}
