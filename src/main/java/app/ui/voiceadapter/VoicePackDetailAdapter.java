/*
 * Specializes BaseRecyclerAdapter for VoicePackDetailItem, adding only a protected constructor
 * that passes null to the superclass.
 */
package app.ui.voiceadapter;

import com.mivivel.business.voicepackage.detail.VoicePackDetailItem;

import app.base.adapter.BaseRecyclerAdapter;

public class VoicePackDetailAdapter extends BaseRecyclerAdapter<VoicePackDetailItem> {

    protected VoicePackDetailAdapter() {
        super(null);
    }
}
