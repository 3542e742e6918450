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
        // Index 0 is the width and index 1 the height of the ratio. A missing attribute gives 720
        // or 480, and the Context-only constructor keeps 640x360. The array must be recycled after
        // reading.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ScaleCardLayout);
        this.aspectRatioWidth = obtainStyledAttributes.getInt(0, 720);
        this.aspectRatioHeight = obtainStyledAttributes.getInt(1, 480);
        obtainStyledAttributes.recycle();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onMeasure(int i, int i2) {
        // For a square ratio the width spec is passed for both sides. The call below still runs,
        // and its exact specs give the final size.
        if (this.aspectRatioHeight == this.aspectRatioWidth) {
            super.onMeasure(i, i);
        }
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        // Example at 640:360: width 1280 gives height 720. If only 600 is available, the width
        // becomes 640*600/360 = 1066.
        int i3 = (int) ((((float) (this.aspectRatioHeight * size)) / ((float) this.aspectRatioWidth)) + 0.0f);
        if (i3 > size2) {
            size = (int) ((((float) (this.aspectRatioWidth * size2)) / ((float) this.aspectRatioHeight)) + 0.0f);
        } else {
            size2 = i3;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, 1073741824), MeasureSpec.makeMeasureSpec(size2, 1073741824));
    }

    public final int getMAspectRatioHeight() {
        return this.aspectRatioHeight;
    }

    public final int getMAspectRatioWidth() {
        return this.aspectRatioWidth;
    }

    /**
     * Setters do not request a new layout, so a changed ratio applies on the next measure pass.
     */
    public final void setMAspectRatioHeight(int i) {
        this.aspectRatioHeight = i;
    }

    public final void setMAspectRatioWidth(int i) {
        this.aspectRatioWidth = i;
    }

    public ScaleCardLayout(Context context) {
        super(context);
    }

    public ScaleCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public ScaleCardLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
    }
}
