/*
 * Binds one VoiceEffect to a list row: its icon, its title, a selected marker and a VIP badge,
 * using the row layout id given to the base adapter.
 */
package app.voice.effect2;

import android.view.View;

import com.wl.mohuan.ai.test.R;

import app.ad.AdManager;
import app.base.BaseListAdapter;
import app.voice.effect.VoiceEffect;

import java.util.ArrayList;

public class VoiceEffectAdapter extends BaseListAdapter<VoiceEffect> {
    public VoiceEffectAdapter(ArrayList<VoiceEffect> list, int resId) {
        super(list, resId);
    }

    @Override
    public void bindItem(final BaseListAdapter.BaseListHolder holder, final VoiceEffect realData) {
        holder.setImageResource(R.id.iv_voice_effects_icon, realData.getIconRes());
        holder.setText(R.id.tv_voice_effects_title, realData.getTitle());

        // Both branches set visibility, so the row always reflects this item. GONE rather than
        // INVISIBLE means a hidden marker takes no space in the row.
        if (realData.isSelected()) {
            holder.setVisibility(R.id.iv_selected_status, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_selected_status, View.GONE);
        }
        // The badge needs both conditions, so a VIP effect shows no badge whenever
        // AdManager.canShowAd() returns false.
        if (realData.isVip() && AdManager.getInstance().canShowAd()) {
            holder.setVisibility(R.id.iv_need_vip, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_need_vip, View.GONE);
        }

    }
}
