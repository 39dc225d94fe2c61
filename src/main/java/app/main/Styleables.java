/*
 * Exposes the ShimmerView attribute array from R under a constant.
 */
package app.main;

import com.wl.mohuan.ai.test.R;

public class Styleables {
    public static final int[] SHIMMER = R.styleable.ShimmerView;
}
