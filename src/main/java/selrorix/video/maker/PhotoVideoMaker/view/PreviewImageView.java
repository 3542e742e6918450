/*
 * Sizes an image view to the largest box of a fixed width-to-height ratio that fits inside the
 * space the parent offers. The ratio lives in static fields shared by every instance; the
 * constructors that take attributes set it to 720 by 480, while the Context-only constructor
 * leaves it as it was (640 by 360 until another instance changes it).
 */
package selrorix.video.maker.PhotoVideoMaker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView"})
/**
 * This is a custom imageview to show the preview of the video at a fixed aspect ratio.
 */

public final class PreviewImageView extends ImageView {
    public static int aspectHeight = 360;
    public static int aspectWidth = 640;

    @SuppressLint({"NewApi"})
    public PreviewImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initAspectRatio();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example at 720 by 480: a 1080 by 1920 space gives a fitted height of 720, which fits; a
        // 1080 by 600 space overflows, so width becomes 720 * 600 / 480 = 900.
        int fittedHeight = (int) ((float) (aspectHeight * width) / aspectWidth);
        if (fittedHeight > height) {
            width = (int) ((float) (aspectWidth * height) / aspectHeight);
        } else {
            height = fittedHeight;
        }
        // MeasureSpec.EXACTLY forces the computed size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAspectRatio();
    }

    public PreviewImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAspectRatio();
    }

    public final void initAspectRatio() {
        aspectWidth = 720;
        aspectHeight = 480;
    }
}
