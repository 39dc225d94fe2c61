/*
 * Lays out two rows with SpacingItemDecoration and checks that the item_spacing dimension is added
 * on every side. The first row starts one spacing from the top, and two spacings separate
 * consecutive rows: one below the first and one above the second.
 */
package app.ui.effect;

import static app.ui.voiceadapter.VoiceAdaptersTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.base.adapter.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class SpacingItemDecorationTest {

    @Test
    public void everyItemGetsTheSpacingOnAllSides() {
        Activity act = host();
        RecyclerView rv = show(act, new BaseRecyclerAdapter<>(Arrays.asList("一", "二")));
        rv.addItemDecoration(new SpacingItemDecoration(act, R.dimen.item_spacing));
        relayout(rv);
        int s = act.getResources().getDimensionPixelSize(R.dimen.item_spacing);
        assertEquals(s, rv.getChildAt(0).getTop());
        // With s pixels of spacing, row 1's top equals row 0's bottom plus 2s.
        assertEquals(rv.getChildAt(0).getBottom() + 2 * s, rv.getChildAt(1).getTop());
    }
}
