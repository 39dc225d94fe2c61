/*
 * Builds one VoiceItem per audio file in the favorites folder and sorts the list newest first.
 * Each file's length is read with a single reused MediaPlayer. The constructor loads the list
 * immediately, so creating the manager performs file I/O and can throw IOException. deleteItem
 * removes a file and its entry together, which keeps the folder and the list matched by position.
 */
package app.mine.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mivivel.business.audio.AudioFileManager;
import com.wl.mohuan.ai.test.R;

import app.common.lib.util.StringUtil;
import app.common.lib.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class VoiceFileManager {
    public Context context;
    public ArrayList<VoiceItem> items = null;

    public VoiceFileManager(Context context) throws IOException {
        this.context = context;
        if (items == null) {
            items = new ArrayList<>();
            loadItems();
        }
    }

    public ArrayList<VoiceItem> getItems() {
        return items;
    }

    /**
     * Builds the same folder-plus-name path that deleteItem deletes.
     */
    public String getFilePath(VoiceItem voiceItem) {
        String favoriteFilePath = AudioFileManager.getFavoriteFilePath();
        String fileName = voiceItem.getFileName();
        return favoriteFilePath + "/" + fileName;
    }

    /**
     * The position indexes the sorted list, so callers must pass the position as shown to the
     * user.
     */
    public void deleteItem(int position) {
        VoiceItem voiceItem = items.get(position);
        File file = new File(AudioFileManager.getFavoriteFilePath() + "/" + voiceItem.getFileName());
        FileUtil.delete(file);
        items.remove(position);
    }

    public void loadItems() throws IOException {
        String path = AudioFileManager.getFavoriteFilePath();
        File dirPath = new File(path);

        File[] files = dirPath.listFiles();

        MediaPlayer player = new MediaPlayer();
        VoiceItem item;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // reset returns the player to idle so it can accept a new source. prepare is
            // synchronous, so getDuration is valid right after it.
            player.reset();
            player.setDataSource(context, Uri.parse(file.getAbsolutePath()));
            player.prepare();
            String duration = String.format(StringUtil.getString(R.string.mine_voice_duration), formatDuration(player.getDuration()));

            // Existing entries are overwritten in place by index and new indexes are appended.
            // Order only matches recency after the sort below.
            if (i < items.size()) {
                item = items.get(i);
                item.setLastModified(file.lastModified());
                item.setFileName(file.getName());
                item.setDuration(duration);
            } else {
                item = new VoiceItem(file.getName(), duration, file.lastModified());
                items.add(item);
            }
        }

        player.release();

        // Sorts in descending lastModified order. Equal times keep their relative order because
        // Collections.sort is stable.
        Collections.sort(items, new Comparator<VoiceItem>() {
            @Override
            public int compare(VoiceItem o1, VoiceItem o2) {
                if(o1.getLastModified() > o2.getLastModified()) {
                    return -1;
                } else if(o1.getLastModified() == o2.getLastModified()){
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Formats milliseconds as mm:ss in UTC so no zone offset shifts the value; 75000 gives
     * "01:15".
     */
    public final String formatDuration(long duration) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(duration);
        return format.format(time.getTime());
    }
}
