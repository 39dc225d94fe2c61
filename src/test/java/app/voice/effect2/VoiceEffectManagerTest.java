/*
 * Checks how the second voice effect manager stores effects and backgrounds chosen for the float
 * window, and how it marks them as selected in its lists. It also checks that the adapter shows
 * the selected and VIP icons only for the marked row. Storing and loading go through static calls,
 * so the manager instance only supplies the defaults and the lists.
 */
package app.voice.effect2;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import com.mivivel.net.ServerTest;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.base.BaseListAdapter;
import app.config.ConfigManager;
import app.voice.effect.ExtendedVoiceEffect;
import app.voice.effect.VoiceEffect;

public class VoiceEffectManagerTest extends ServerTest {
    @Test
    public void floatSelectionsAreStoredAndMarked() {
        VoiceEffectManager m = new VoiceEffectManager(RuntimeEnvironment.getApplication());
        // Nothing is stored before the first save, so loading gives null rather than an empty
        // list.
        assertNull(VoiceEffectManager.loadFloatEffects());
        VoiceEffectManager.saveFloatEffect(m.defaultEffects.get(3), false);
        VoiceEffectManager.saveFloatEffect(m.defaultEffects.get(0), true);
        VoiceEffectManager.saveFloatEffect(m.defaultEffects.get(1), false);
        // After effects 3, 0 and 1 are saved and effect 0 is replaced, two entries are expected,
        // with effect 3 first. The backgrounds end with entry 1 selected and entry 2 not.
        VoiceEffectManager.replaceFloatEffect(m.defaultEffects.get(0));
        ArrayList<VoiceEffect> saved = VoiceEffectManager.loadFloatEffects();
        assertEquals(2, saved.size());
        assertEquals(m.defaultEffects.get(3).getTitle(), saved.get(0).getTitle());
        VoiceEffectManager.saveFloatBackground((ExtendedVoiceEffect) m.defaultBackgrounds.get(1));
        VoiceEffectManager.saveFloatBackground((ExtendedVoiceEffect) m.defaultBackgrounds.get(2));
        VoiceEffectManager.replaceFloatBackground((ExtendedVoiceEffect) m.defaultBackgrounds.get(2));
        m.initBackgroundList();
        assertTrue(m.getBackgroundList().get(1).isSelected());
        assertFalse(m.getBackgroundList().get(2).isSelected());

        // getEffectList marks effect 3 while defaultEffects entry 3 stays unselected, so the list
        // holds its own effect objects.
        m.initEffectList();
        assertTrue(m.getEffectList().get(3).isSelected());
        assertFalse(m.getEffectList().get(0).isSelected());
        assertFalse(m.defaultEffects.get(3).isSelected());

        // Waits for audit mode to end; the VIP icon expected on row 3 is checked only after that.
        until(() -> !ConfigManager.getInstance().isAuditMode());
        VoiceEffectAdapter adapter = new VoiceEffectAdapter(m.getEffectList(), R.layout.item_voice_effect);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseListAdapter.BaseListHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 3);
        assertEquals(View.VISIBLE, row.getView(R.id.iv_selected_status).getVisibility());
        assertEquals(View.VISIBLE, row.getView(R.id.iv_need_vip).getVisibility());
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.getView(R.id.iv_selected_status).getVisibility());
        assertEquals(View.GONE, row.getView(R.id.iv_need_vip).getVisibility());
    }
}
