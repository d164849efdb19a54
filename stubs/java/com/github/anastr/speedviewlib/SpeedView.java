// Stand-in for the speed gauge widget (its library is served by no registry here): shows the speed it is given.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

public class SpeedView extends TextView {
    private float speed;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        speedTo(0);
    }

    public void speedTo(float speed) {
        // Takes the speed at once; the library's speedTo animates toward it.
        this.speed = speed;
        setText(String.format(Locale.US, "%.0f km/h", speed));
    }

    public float getSpeed() {
        return speed;
    }
}
