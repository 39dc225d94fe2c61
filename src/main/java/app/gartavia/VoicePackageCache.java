/*
 * Holds voice package categories and names for the whole process, and measures the length of audio
 * at a URL. The lists live in static fields that only setCategories and setNames fill. The getters
 * return them, and while a list is still null they start a network request that reports to the
 * given listener.
 */
package app.gartavia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mivivel.business.voicepackage.VoicePackageCategoryItem;

import app.voicepackage.VoicePackageRequest;
import app.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoicePackageCache {
    public static VoicePackageCache instance;
    public static ArrayList<VoicePackageCategoryItem> categories;
    public static List<String> packageNames;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VoicePackageCache getInstance(){
        if (instance == null){
            instance = new VoicePackageCache();
        }
        return instance;
    }

    public ArrayList<VoicePackageCategoryItem> getCategories(Context context, VoicePackageRequest.ListListener listener){
        // Returns null on the first call, and every call made before a list is stored starts
        // another request.
        if (categories == null) {
            VoicePackageRequest voicePackageKit = new VoicePackageRequest(context);
            voicePackageKit.setListListener(listener);
            voicePackageKit.request(() -> {});
        }
        return categories;
    }

    public List<String> getNames(Context context, VoicePackageRequest.ListListener listener){
        if (packageNames == null) {
            VoicePackageRequest voicePackageKit = new VoicePackageRequest(context);
            voicePackageKit.setListListener(listener);
            voicePackageKit.request(() -> {});
        }
        return packageNames;
    }

    public int getDurationSeconds(Context context, String url){
        // prepare is synchronous, so this blocks the calling thread while the media source is
        // opened.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepare();
            // Milliseconds to whole seconds, rounding down: 90500 ms gives 90.
            return player.getDuration() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        // Reached after an IOException; other exceptions from the player propagate, and finally
        // still releases the player.
        return 0;
    }

    public String getDurationText(Context context, String url){
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepare();
            // Passes the duration in milliseconds; an IOException gives an empty string instead.
            return TimeUtil.formatDuration(player.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return "";
    }

    public void setCategories(ArrayList<VoicePackageCategoryItem> categories) {
        this.categories = categories;
    }

    public void setNames(List<String> names) {
        this.packageNames = names;
    }
}
