/*
 * A LinearLayout that measures itself as a square, passing the same exact size for width and
 * height to the parent's measure.
 */
package app.network;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Square LinearLayout
 */
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // get measurements
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An exact zero on one side forces the other to zero, giving an empty square.
        if (widthMode == MeasureSpec.EXACTLY && widthSize == 0) {
            heightSize = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize == 0) {
            widthSize = heightSize;
        }

        // Width 300 and height 200 give 200; width 200 and height 300 keep 200.
        if (widthSize >= heightSize) {
            // use the smaller side
            widthSize = heightSize;
        }

        int size = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        super.onMeasure(size, size);
    }
}
