/*
 * Lists recorded voices (MadeVoiceItem), each with a title, a formatted duration, a play/stop
 * image and a send button. Tapping the play image calls onItemClick. It tells
 * OnVoiceActionListener whether the same position was tapped again, then marks that row so its
 * image switches to the stop drawable. Tapping the send button calls onPlay. Selection is held
 * twice: selectedPosition remembers the last tapped index and the boolean array drives the
 * drawable. clearSelection resets only the array.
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

import com.mivivel.business.dub.MadeVoiceItem;
import com.mivivel.widget.button.RoundCornerButton;
import com.wl.mohuan.ai.test.R;

import java.util.List;

/**
 * 我的声音列表适配器（显示我的录制的声音）
 */
public class MyVoiceListAdapter extends RecyclerView.Adapter {
    /**
     * 当前选中位置
     */
    public int selectedPosition = -1;
    public List<MadeVoiceItem> voices;
    public Context context;
    /**
     * Per-row flags; resetSelection replaces this array with a new one sized to the current voices
     * list.
     */
    public boolean[] selected;
    public MyVoiceListAdapter.OnVoiceActionListener listener;

    public MyVoiceListAdapter(Context context, List<MadeVoiceItem> list) {
        this.context = context;
        voices = list;
        selected = new boolean[list.size()];
        // No row starts selected, and selectedPosition stays -1, so the first tap never counts as
        // a reselection.
        resetSelection();
    }

    private void onItemClick(int position, View v) {
        if (listener != null) {
            // isReSelected is true when the tapped position equals the previous one; for example,
            // tapping row 2 twice reports false and then true. It is computed before
            // selectedPosition is updated.
            listener.onSelected(voices.get(position), selectedPosition == position);
        }
        selectedPosition = position;
        resetSelection();
        selected[position] = true;
        notifyDataSetChanged();
    }

    private void onPlayClick(int position, View v) {
        if (listener != null) {
            listener.onPlay(voices.get(position));
        }
    }

    /**
     * playTime is split into minutes and seconds. 75 gives 1 and 15 and uses the
     * voice_package_play_time format. 65 gives 1 and 5 and uses the short format, as does every
     * value whose seconds are below 10. Zero also uses the short format, with 0 and 0.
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

    public final void resetSelection() {
        // Allocating a new array keeps its length equal to voices.size() even if the list changed
        // size; a new boolean array is already all false.
        selected = new boolean[voices.size()];
        for (int i = 0; i < voices.size(); i++) {
            selected[i] = false;
        }
    }

    public void clearSelection() {
        resetSelection();
        // Redraws all rows so every image falls back to play. selectedPosition is kept, so tapping
        // the last tapped row again still reports a reselection.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return voices == null ? 0 : voices.size();
    }

    public void setOnVoiceActionListener(MyVoiceListAdapter.OnVoiceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VoiceViewHolder holder2 = (VoiceViewHolder) holder;
        String title = voices.get(position).title;
        // playTime is parsed as a decimal int; a value that is not a number makes Integer.parseInt
        // throw NumberFormatException during binding.
        String duration = formatDuration(Integer.parseInt(voices.get(position).playTime));
        holder2.titleView.setText(title);
        holder2.durationView.setText(duration);
        holder2.playButton.setImageResource(selected[position] ? R.drawable.ic_voice_package_detail_stop : R.drawable.ic_voice_package_detail_play);
        // The play image drives selection, while the send button below is what calls onPlay.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_float_my_voice_list, parent, false);

        return new VoiceViewHolder(view);
    }

    public interface OnVoiceActionListener {
        void onSelected(MadeVoiceItem voice, boolean isReSelected);

        void onPlay(MadeVoiceItem voice);
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public RoundCornerButton sendButton;
        public TextView titleView;
        public TextView durationView;


        public VoiceViewHolder(View v) {
            super(v);
            playButton = v.findViewById(R.id.iv_play_btn);
            sendButton = v.findViewById(R.id.btn_send);
            titleView = v.findViewById(R.id.tv_voice_name);
            durationView = v.findViewById(R.id.tv_duration);
        }
    }
}
