/*
 * Lists voices in one of two modes fixed at construction. My-voice mode shows VoiceItem entries
 * with their own duration text; detail mode shows VoicePackDetailItem entries whose integer
 * playTime is formatted here. Each method branches on isMyVoiceMode to pick the list and the
 * listener. Tapping the play image goes through onItemClick, which reports whether the same
 * position was tapped again, then marks that row so it shows the stop drawable. Tapping the send
 * button reports a play action. selectedPosition and the boolean array track selection separately,
 * and clearSelection, refresh and setDetailItems each reset a different part.
 */
package app.ui.voiceadapter;

import static com.blankj.utilcode.util.StringUtils.getString;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.voicepackage.detail.VoicePackDetailItem;
import com.mivivel.widget.button.RoundCornerButton;
import com.wl.mohuan.ai.test.R;

import app.mine.voice.VoiceItem;

import java.util.ArrayList;
import java.util.List;

public class VoicePackAdapter extends RecyclerView.Adapter {

    /**
     * 当前为我的声音
     */
    public boolean isMyVoiceMode = true;
    /**
     * 当前选中位置
     */
    public int selectedPosition = -1;
    /**
     * Each constructor sets only one of these two lists; the other stays null.
     */
    public List<VoiceItem> myVoices;
    public List<VoicePackDetailItem> detailItems;
    public Context context;
    public boolean[] selected;
    public VoicePackAdapter.OnMyVoiceActionListener voiceListener;
    public VoicePackAdapter.OnDetailActionListener detailListener;

    /**
     * Leaves isMyVoiceMode at its default of true, so this constructor always builds a my-voice
     * adapter.
     */
    public VoicePackAdapter(Context context, List<VoiceItem> list) {
        this.context = context;
        myVoices = list;
        selected = new boolean[list.size()];
        resetSelection();
    }

    /**
     * Stores the list as detailItems and takes the mode from isMyVoice; resetSelection then sizes
     * the flags from the list that the mode names.
     */
    public VoicePackAdapter(Context context, List<VoicePackDetailItem> list, boolean isMyVoice) {
        this.context = context;
        detailItems = list;
        isMyVoiceMode = isMyVoice;
        selected = new boolean[list.size()];
        resetSelection();
    }

    private void onItemClick(int position, View v) {
        // isReSelected compares against the previously tapped position before it is overwritten;
        // selectedPosition is shared by both modes.
        if (isMyVoiceMode) {
            if (voiceListener != null) {
                voiceListener.onVoiceSelected(myVoices.get(position), selectedPosition == position);
            }
        } else {
            if (detailListener != null) {
                detailListener.onDetailSelected(detailItems.get(position), selectedPosition == position);
            }
        }

        selectedPosition = position;
        resetSelection();
        selected[position] = true;
        notifyDataSetChanged();
    }


    private void onPlayClick(int position, View v) {
        if (isMyVoiceMode) {
            if (voiceListener != null) {
                voiceListener.onVoicePlay(myVoices.get(position));
            }
        } else {
            if (detailListener != null) {
                detailListener.onDetailPlay(detailItems.get(position));
            }
        }
    }

    /**
     * Uses the same split as the recorded-voice list. 130 seconds gives 2 minutes 10 seconds in
     * the full format, 125 gives 2 and 5 in the short format, and 0 uses the short format with
     * zeros.
     */
    public final String formatDuration(int playTime) {
        String time;
        if (playTime == 0) {
            time = String.format(getString(R.string.voice_package_play_time_short), 0, 0);
        } else {
            int minute = playTime / 60;
            int seconds = playTime % 60;
            if (seconds < 10) {
                time = String.format(getString(R.string.voice_package_play_time_short), minute, seconds);
            } else {
                time = String.format(getString(R.string.voice_package_play_time), minute, seconds);
            }
        }
        return time;
    }

    /**
     * Replaces the array rather than clearing it, so its length follows the current size of the
     * mode's list.
     */
    public final void resetSelection() {
        if (isMyVoiceMode) {
            selected = new boolean[myVoices.size()];
            for (int i = 0; i < myVoices.size(); i++) {
                selected[i] = false;
            }
        } else {
            selected = new boolean[detailItems.size()];
            for (int i = 0; i < detailItems.size(); i++) {
                selected[i] = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (isMyVoiceMode) {
            return myVoices == null ? 0 : myVoices.size();
        }
        return detailItems == null ? 0 : detailItems.size();
    }

    /**
     * Only forgets the last tapped position, so the next tap on any row reports isReSelected
     * false. The row flags and drawables stay as they are until refresh or a new tap.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    /**
     * Rebuilds the flags for the current list and redraws, turning every row back to the play
     * drawable.
     */
    public void refresh() {
        resetSelection();
        notifyDataSetChanged();
    }

    /**
     * Copies items into the existing detailItems list in place, so the list object passed to the
     * constructor is the one that changes. selectedPosition is not reset here.
     */
    public void setDetailItems(ArrayList<VoicePackDetailItem> items) {
        detailItems.clear();
        detailItems.addAll(items);
        resetSelection();
        notifyDataSetChanged();
    }

    public void setDetailListener(OnDetailActionListener listener) {
        detailListener = listener;
    }

    public void setVoiceListener(OnMyVoiceActionListener listener) {
        voiceListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VoicePackViewHolder holder2 = (VoicePackViewHolder) holder;
        String title;
        String duration;
        if (isMyVoiceMode) {
            title = myVoices.get(position).getFileName();
            // In my-voice mode the duration string is taken from the item as is; only detail mode
            // goes through formatDuration.
            duration = myVoices.get(position).getDuration();
        } else {
            title = detailItems.get(position).title;
            duration = formatDuration(detailItems.get(position).playTime);
        }
        holder2.nameView.setText(title);
        holder2.durationView.setText(duration);
        holder2.playButton.setImageResource(selected[position] ? R.drawable.ic_voice_float_detail_stop : R.drawable.ic_voice_float_detail_play);
        // As in the recorded-voice list, the play image is wired to selection and the send button
        // to the play callback.
        holder2.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, v);
            }
        });
        holder2.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClick(position, v);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the recorded-voice list, with its own stop and play
        // drawables.
        View view = LayoutInflater.from(context).inflate(R.layout.item_float_my_voice_list, parent, false);

        return new VoicePackViewHolder(view);
    }

    public interface OnMyVoiceActionListener {
        void onVoiceSelected(VoiceItem voice, boolean isReSelected);

        void onVoicePlay(VoiceItem voice);
    }

    public interface OnDetailActionListener {
        void onDetailSelected(VoicePackDetailItem item, boolean isReSelected);

        void onDetailPlay(VoicePackDetailItem item);
    }

    public class VoicePackViewHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public RoundCornerButton sendButton;
        public TextView nameView;
        public TextView durationView;

        public VoicePackViewHolder(View v) {
            super(v);
            playButton = v.findViewById(R.id.iv_play_btn);
            sendButton = v.findViewById(R.id.btn_send);
            nameView = v.findViewById(R.id.tv_voice_name);
            durationView = v.findViewById(R.id.tv_duration);
        }
    }
}
