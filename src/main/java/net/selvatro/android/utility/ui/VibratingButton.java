/*
 * A Button whose performClick first asks for a 40 ms vibration, then runs the normal click
 * handling and returns its result.
 */
package net.selvatro.android.utility.ui;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that gives a short vibration on each click.
 */
public class VibratingButton extends Button {

    public VibratingButton(Context context) {
        super(context);
    }

    public VibratingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The null check lets the click still go through when no vibrator service is returned.
        if (vibrator != null) {
            vibrator.vibrate(40);
        }
        return super.performClick();
    }
}
