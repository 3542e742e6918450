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
    // These are static, so all instances share one ratio. Constructors taking attributes reset it
    // to 720x480.
    public static int aspectHeight = 360;
    public static int aspectWidth = 640;

    @SuppressLint({"NewApi"})
    public PreviewImageView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        initAspectRatio();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        // Fits the largest box of the ratio inside the given bounds. At 720x480 and width 1080 the
        // height is 720. If only 600 fits, the width becomes 720*600/480 = 900.
        int i3 = (int) ((((float) (aspectHeight * size)) / ((float) aspectWidth)) + 0.0f);
        if (i3 > size2) {
            size = (int) ((((float) (aspectWidth * size2)) / ((float) aspectHeight)) + 0.0f);
        } else {
            size2 = i3;
        }
        // 1073741824 is MeasureSpec.EXACTLY, which forces the computed size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, 1073741824), MeasureSpec.makeMeasureSpec(size2, 1073741824));
    }

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAspectRatio();
    }

    public PreviewImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAspectRatio();
    }

    public final void initAspectRatio() {
        aspectWidth = 720;
        aspectHeight = 480;
    }
}
