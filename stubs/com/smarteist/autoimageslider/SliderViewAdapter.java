// Stand-in for the smarteist slider's SliderViewAdapter (not served by the registry): a ViewPager
// PagerAdapter whose pages are made by onCreateViewHolder and filled by onBindViewHolder.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> extends PagerAdapter {

    /** Number of pages. */
    @Override
    public abstract int getCount();

    /** Makes the holder of one page; its itemView is added to parent by the slider. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Fills the page at position. */
    public abstract void onBindViewHolder(VH viewHolder, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = onCreateViewHolder(container);
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewHolder) object).itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof ViewHolder && ((ViewHolder) object).itemView == view;
    }

    /** Pages are rebuilt after notifyDataSetChanged(). */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** Holds the view of one page. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
