/*
 * Binds each VoiceItem to a row with its name and duration, four action buttons and a nested
 * horizontal row of app icons. Every button press goes to the VoiceListener, which must also
 * implement AppIconListener because it is handed to each row's AppIconAdapter. All rows share one
 * AppIcon list, so adding or removing an icon in one row changes the list every row's icon adapter
 * reads.
 */
package app.mine.voice;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.MainApplication;
import com.wl.mohuan.ai.test.R;

import app.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoiceListAdapter extends BaseListAdapter<VoiceItem> {
    public List<AppIcon> items = null;
    public AppIconAdapter iconAdapter;
    public RecyclerView recyclerView;

    public interface VoiceListener {
        void onPlayClick(BaseListHolder holder, VoiceItem voiceItem);
        void onDeleteClick(VoiceItem voiceItem, int position);
        void onUploadClick(VoiceItem voiceItem);
        void onSendClick(VoiceItem voiceItem);
        void onSendFile(String data);
        void deleteAPP(int index);
    }

    public VoiceListener listener;

    public VoiceListAdapter(ArrayList<VoiceItem> data, int layoutId, List<AppIcon> appIcons) {
        super(data, layoutId);
        items = appIcons;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final BaseListHolder holder, final VoiceItem item) {
        //初始化时将播放状态置false
        final int position = indexOf(item);
        // Each bind resets the flag, so a row that is rebound starts in the not-playing state.
        item.setPlaying(false);
        holder.setText(R.id.tv_mine_voice_filename, item.getFileName());
        holder.setText(R.id.tv_mine_voice_duration, item.getDuration());
        // These fields keep only the most recently bound row's view and adapter.
        recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainApplication.getInstance().getBaseContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh icon adapter is created on each bind, wrapping the shared icon list.
        iconAdapter = new AppIconAdapter(items);
        // The cast requires the listener to implement AppIconListener; otherwise a
        // ClassCastException is thrown.
        iconAdapter.setListener((AppIconAdapter.AppIconListener)listener);
        recyclerView.setAdapter(iconAdapter);
        holder.setOnClickListener(R.id.ib_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPlayClick(holder, item);
            }
        });
        holder.setOnClickListener(R.id.ib_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(item, position);
            }
        });
        holder.setOnClickListener(R.id.ib_upload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onUploadClick(item);
            }
        });
        holder.setOnClickListener(R.id.ib_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSendClick(item);
            }
        });
    }

    /**
     * Shows the stop icon while the item is playing and the play icon otherwise. Call it after
     * changing the item's playing flag to refresh the button.
     */
    public void updatePlayButton(final BaseListHolder holder, final VoiceItem voiceItem) {
        if (voiceItem.isPlaying()) {
            holder.setImageResource(R.id.ib_play, R.drawable.ic_voice_package_detail_stop);
        } else {
            holder.setImageResource(R.id.ib_play, R.drawable.ic_voice_package_detail_play);
        }
    }
}
