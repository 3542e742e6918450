// Stand-in for the smarteist SliderView (not served by the registry): a FrameLayout with a ViewPager
// showing the SliderViewAdapter's pages, a row of page dots, and, after startAutoCycle(), a Handler
// that turns the page every scroll time in the chosen direction.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the adapter's pages in a ViewPager with a row of 8 dp dots over its bottom edge; the dots
 * are remade whenever the adapter reports a data change and recoloured on each page selection.
 * Auto-cycling is a flag plus a main-thread Runnable that turns the page and reposts itself after
 * the scroll time; startAutoCycle first removes any pending step so repeated calls leave one,
 * detaching cancels the step while keeping the flag, and reattaching restarts it. With fewer than
 * two pages a step turns nothing but keeps the timer running.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycleStep = new Runnable() {
        @Override
        public void run() {
            showNextPage();
            handler.postDelayed(this, scrollTimeMillis);
        }
    };
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildDots();
        }
    };

    private SliderViewAdapter<?> adapter;
    private IndicatorAnimations indicatorAnimation;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private long scrollTimeMillis = 2000;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private boolean cyclingForward = true;
    private boolean autoCycling;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(12);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                colourDots();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = sliderAdapter;
        pager.setAdapter(sliderAdapter);
        if (sliderAdapter != null) {
            sliderAdapter.registerDataSetObserver(adapterObserver);
        }
        cyclingForward = true;
        rebuildDots();
    }

    /** Kept for the caller; the stand-in's dots only change colour. */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
        this.indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        if (animation == SliderAnimations.SIMPLETRANSFORMATION) {
            pager.setPageTransformer(false, (page, position) ->
                    page.setAlpha(Math.max(0f, 1f - Math.abs(position))));
        } else {
            pager.setPageTransformer(false, null);
        }
    }

    /** One of AUTO_CYCLE_DIRECTION_RIGHT, _LEFT, _BACK_AND_FORTH. */
    public void setAutoCycleDirection(int direction) {
        this.autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        this.selectedColor = color;
        colourDots();
    }

    public void setIndicatorUnselectedColor(int color) {
        this.unselectedColor = color;
        colourDots();
    }

    public void setScrollTimeInSec(int seconds) {
        this.scrollTimeMillis = seconds * 1000L;
        if (autoCycling) {
            startAutoCycle();
        }
    }

    /** Turns the page every scroll time until the view leaves its window. */
    public void startAutoCycle() {
        autoCycling = true;
        handler.removeCallbacks(cycleStep);
        handler.postDelayed(cycleStep, scrollTimeMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycleStep);
        super.onDetachedFromWindow();
    }

    private void showNextPage() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int current = pager.getCurrentItem();
        int next;
        switch (autoCycleDirection) {
            case AUTO_CYCLE_DIRECTION_LEFT:
                next = current == 0 ? count - 1 : current - 1;
                break;
            case AUTO_CYCLE_DIRECTION_BACK_AND_FORTH:
                if (cyclingForward && current == count - 1 || !cyclingForward && current == 0) {
                    cyclingForward = !cyclingForward;
                }
                next = cyclingForward ? current + 1 : current - 1;
                break;
            default:
                next = (current + 1) % count;
                break;
        }
        pager.setCurrentItem(next, true);
    }

    private void rebuildDots() {
        int count = adapter == null ? 0 : adapter.getCount();
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            dot.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            dots.addView(dot, params);
        }
        colourDots();
    }

    private void colourDots() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = (GradientDrawable) dots.getChildAt(i).getBackground();
            circle.setColor(i == current ? selectedColor : unselectedColor);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
