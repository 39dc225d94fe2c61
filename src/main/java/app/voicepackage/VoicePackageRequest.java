package app.voicepackage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivivel.base.BaseItem;
import com.mivivel.business.voicepackage.VoicePackageCategoryItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;

import app.gartavia.VoicePackageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the voice package categories, stores them in VoicePackageCache and tells
 * the listener. The Runnable given to request runs when the request ends, whatever its outcome.
 */
public class VoicePackageRequest {
    public interface ListListener {
        void onList(ArrayList<VoicePackageCategoryItem> categories);
    }

    private ListListener listListener;

    /** The request needs no context of its own; the callers hand theirs. */
    public VoicePackageRequest(Context context) {
    }

    public void setListListener(ListListener listener) {
        this.listListener = listener;
    }

    public void request(Runnable done) {
        NetWork.requestWithToken(NetWork.VOICE_PACKAGES, "{}", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                if (item.getError() == 0) {
                    ArrayList<VoicePackageCategoryItem> categories = new Gson().fromJson(item.getData(),
                            new TypeToken<ArrayList<VoicePackageCategoryItem>>() { }.getType());
                    List<String> names = new ArrayList<>();
                    for (VoicePackageCategoryItem c : categories) {
                        names.add(c.name);
                    }
                    VoicePackageCache.getInstance().setCategories(categories);
                    VoicePackageCache.getInstance().setNames(names);
                    if (listListener != null) {
                        listListener.onList(categories);
                    }
                }
                done.run();
            }

            @Override
            public void onFailed(Exception e) {
                done.run();
            }
        });
    }
}
