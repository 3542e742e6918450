/*
 * A card view that measures itself to the largest box of a chosen width-to-height ratio inside the
 * parent's space. The ratio comes from the aspectRatioWidth and aspectRatioHeight layout
 * attributes, falling back to 720 by 480 when they are absent; the Context-only constructor skips
 * attributes and keeps 640 by 360. onMeasure reads the two fields on each pass, so the setters
 * take effect at the next measure without requesting one themselves.
 */
package selrorix.video.maker.PhotoVideoMaker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import selrorix.video.maker.R;

/**
 * This is an custom cardview layout to make the cardview with the given
 * aspect ratio
 */

public final class ScaleCardLayout extends CardView {
    public int aspectRatioHeight = 360;
    public int aspectRatioWidth = 640;

    @SuppressLint("ResourceType")
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ScaleCardLayout);
        this.aspectRatioWidth = attributes.getInt(R.styleable.ScaleCardLayout_aspectRatioWidth, 720);
        this.aspectRatioHeight = attributes.getInt(R.styleable.ScaleCardLayout_aspectRatioHeight, 480);
        attributes.recycle();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.aspectRatioHeight == this.aspectRatioWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The product is formed in int, then divided as a float and truncated by the cast; e.g.
        // 720 by 480 in a 900 by 500 space gives a fitted height of 600, more than 500, so width
        // becomes 720 * 500 / 480 = 750 with height 500.
        int fittedHeight = (int) ((float) (this.aspectRatioHeight * width) / this.aspectRatioWidth);
        if (fittedHeight > height) {
            width = (int) ((float) (this.aspectRatioWidth * height) / this.aspectRatioHeight);
        } else {
            height = fittedHeight;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public final int getAspectRatioHeight() {
        return this.aspectRatioHeight;
    }

    public final int getAspectRatioWidth() {
        return this.aspectRatioWidth;
    }

    public final void setAspectRatioHeight(int aspectRatioHeight) {
        this.aspectRatioHeight = aspectRatioHeight;
    }

    public final void setAspectRatioWidth(int aspectRatioWidth) {
        this.aspectRatioWidth = aspectRatioWidth;
    }

    public ScaleCardLayout(Context context) {
        super(context);
    }

    public ScaleCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public ScaleCardLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(context, attributeSet);
    }
}
