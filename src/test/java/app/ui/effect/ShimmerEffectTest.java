/*
 * Checks ShimmerEffect on a 200x40 TextView. The center color defaults to white and is read from
 * the shimmerCenterColor attribute when one is given. start puts the gradient shader on the paint,
 * and across two starts the setup callback runs once. While enabled, the gradient matrix moves
 * with progress. Disabling and reapplying removes the shader.
 */
package app.ui.effect;

import static org.junit.Assert.*;
import android.app.Activity;
import android.graphics.*;
import android.widget.TextView;
import com.mivivel.business.checkIn.RuleActivity;
import com.wl.mohuan.ai.test.R;
import com.mivivel.net.ServerTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import java.util.concurrent.atomic.AtomicInteger;

public class ShimmerEffectTest extends ServerTest {
    @Test
    public void shimmer() {
        Activity act = Robolectric.setupActivity(RuleActivity.class);
        TextView view = new TextView(act);
        act.setContentView(view);
        view.layout(0, 0, 200, 40);
        Paint paint = view.getPaint();
        assertEquals(Color.WHITE, new ShimmerEffect(view, paint, null).getCenterColor());
        ShimmerEffect fx = new ShimmerEffect(view, paint, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shimmerCenterColor, "#ff0000").build());
        assertEquals(Color.RED, fx.getCenterColor());

        AtomicInteger setups = new AtomicInteger();
        fx.setAnimationSetupCallback(v -> setups.incrementAndGet());
        fx.start();
        assertSame(fx.gradient, paint.getShader());
        fx.start();
        assertEquals(1, setups.get());
        fx.setEnabled(true);
        fx.setProgress(30);
        fx.applyShader();
        float[] m = new float[9];
        fx.gradientMatrix.getValues(m);
        // m[2] is the matrix's x translation. For progress 30 it is expected to be 60, within
        // 0.01.
        assertEquals(60f, m[2], 0.01f);
        fx.setEnabled(false);
        fx.applyShader();
        assertNull(paint.getShader());
    }
}
