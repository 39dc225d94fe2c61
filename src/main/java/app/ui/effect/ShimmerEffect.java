/*
 * Paints a moving highlight across a view by sliding a three-stop gradient shader on the view's
 * Paint. The owner calls start once the view has its width, which builds the gradient and fires
 * the setup callback the first time. After that, setProgress from an animation records the offset
 * and requests a redraw, and applyShader before drawing shifts the gradient by twice the progress.
 * Color changes after start rebuild the gradient, and disabling removes the shader.
 */
package app.ui.effect;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.main.Styleables;

public class ShimmerEffect {

    public interface AnimationSetupCallback {
        void onSetup(View target);
    }
    public View view;
    /**
     * startColor stays 0 unless set; centerColor comes from the SHIMMER styleable, else white.
     */
    public int startColor, centerColor;
    public Paint paint;
    public LinearGradient gradient;
    public Matrix gradientMatrix;
    public boolean enabled;
    /**
     * Makes the setup callback run only on the first start call.
     */
    public boolean started;
    public float progress;
    public AnimationSetupCallback animationCallback;

    public ShimmerEffect(View view, Paint paint, AttributeSet attrs) {
        this.view = view;
        this.paint = paint;

        this.readAttributes(attrs);
    }

    public float getProgress() {
        return this.progress;
    }

    public int getStartColor() {
        return this.startColor;
    }

    public int getCenterColor() {
        return this.centerColor;
    }

    /**
     * centerColor is reset to white first, so a missing or unreadable attribute at index 0 falls
     * back to white. The matrix is created here even when attrs is null, so applyShader always has
     * one.
     */
    public final void readAttributes(AttributeSet attrs) {
        centerColor = Color.WHITE;
        if (attrs != null) {
            TypedArray value = view.getContext().obtainStyledAttributes(attrs, Styleables.SHIMMER, 0, 0);
            if (value != null) {
                try {
                    centerColor = value.getColor(0, Color.WHITE);
                } catch (Exception e) {
                    // IGNORE
                } finally {
                    value.recycle();
                }
            }
        }

        this.gradientMatrix = new Matrix();
    }

    /**
     * Expects start to have built gradient. With width 300 the bright center sits at -150;
     * progress 150 shifts it by 300 px to x = 150, mid-view.
     */
    public void applyShader() {
        if (enabled) {
            // Reinstalls the gradient only when the shader was cleared, for example by an earlier
            // disabled pass.
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }
            gradientMatrix.setTranslate(2 * progress, 0);
            gradient.setLocalMatrix(gradientMatrix);
        } else {
            paint.setShader(null);
        }
    }

    public void start() {
        this.buildGradient();
        if (!started) {
            started = true;
            if (animationCallback != null) {
                animationCallback.onSetup(view);
            }
        }
    }

    /**
     * The gradient spans from -width to 0, just left of the view, so at zero progress CLAMP fills
     * the view with startColor.
     */
    public final void buildGradient() {
        gradient = new LinearGradient(-view.getWidth(), 0, 0, 0,
                new int[]{startColor, centerColor, startColor},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        view.invalidate();
    }

    /**
     * Before start the color is only stored, and start's build picks it up.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
        if (started) {
            buildGradient();
        }
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        if (started) {
            buildGradient();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimationSetupCallback(AnimationSetupCallback callback) {
        this.animationCallback = callback;
    }
}
