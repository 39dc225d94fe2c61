/*
 * Replaces the button's background with a GradientDrawable of the same colour and drops its
 * padding. Whenever the size changes, it sets the corner radius to half the height.
 */
package com.mivivel.widget.button;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose background colour is drawn as a pill with fully rounded ends.
 */
public class RoundCornerButton extends AppCompatButton {
    public GradientDrawable shape = new GradientDrawable();

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable bg = getBackground();
        // A plain colour background keeps its colour; any other background, or none, gives way to
        // a fixed fallback colour.
        shape.setColor(bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0xFFFF6A3D);
        setBackground(shape);
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes the ends semicircles: a button 48 px tall gets radius 24.
        shape.setCornerRadius(h / 2f);
    }
}
