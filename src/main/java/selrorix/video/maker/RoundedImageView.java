/*
 * Clips an image view's drawing to a rounded rectangle that covers the whole view. The
 * constructors set a default radius, the setters change it and redraw, and onDraw rebuilds the
 * clip path from the current size and radius on every pass before the base class draws inside it.
 */
package selrorix.video.maker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (the selected-photo strip and the
 * folder thumbnails).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 8dp in pixels; at density 3 (xxhdpi) that is 24px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public float getCornerRadius() {
        return radius;
    }

    public void setCornerRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        setCornerRadius((float) radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds come from getWidth/getHeight on each draw, so a resized view needs no extra
        // bookkeeping.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save/restore bracket the clip so it does not carry over to whatever the canvas draws
        // after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
