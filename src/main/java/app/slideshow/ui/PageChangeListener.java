/*
 * Keeps the two page-indicator dots on the launcher in step with the explore pager.
 */
package app.slideshow.ui;

import androidx.viewpager.widget.ViewPager;

import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.R;

/**
 * Page change listener for explore components pager.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final LauncherActivity activity;

    public PageChangeListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 gives view2 the coloured dot and view1 the default. Any other page, not just 1,
        // reverses them.
        if (position == 0) {
            activity.view1.setBackgroundResource(R.drawable.circke_default);
            activity.view2.setBackgroundResource(R.drawable.circke_color);
        } else {
            activity.view1.setBackgroundResource(R.drawable.circke_color);
            activity.view2.setBackgroundResource(R.drawable.circke_default);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
