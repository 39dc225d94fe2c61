/*
 * Loads news from the test server through MineNewsRepository, binds it into MineNewsAdapter hosted
 * in a laid-out RecyclerView, and checks each row's title text, title color, tip and icon. The
 * same list is then reversed and rebound to check that the first row's text and color follow the
 * new data, and an empty list must lay out no rows.
 */
package app.mine.news;

import static app.mine.voice.MineVoiceTest.*;
import static app.ui.voiceadapter.VoiceAdaptersTest.relayout;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.mine.minenews.MineNewsItem;
import com.mivivel.net.ServerTest;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineNewsAdapterTest extends ServerTest {
    @Test
    public void newsRowsShowStatusTipAndIconAndAnEmptyListShowsNone() {
        MineNewsRepository repo = new MineNewsRepository();
        // No completion callback is passed, so the test waits on getItems becoming non-null
        // instead.
        repo.requestMineNews(null);
        until(() -> repo.getItems() != null);
        MineNewsAdapter adapter = new MineNewsAdapter(RuntimeEnvironment.getApplication());
        List<MineNewsItem> news = repo.getItems();
        adapter.setData(news);
        RecyclerView rv = host(adapter);
        int reject = RuntimeEnvironment.getApplication().getColor(R.color.fontResultReject);
        View row = rv.getChildAt(0);
        TextView title = row.findViewById(R.id.tv_item_mine_news_title);
        assertEquals("未开通", title.getText().toString());
        assertEquals(reject, title.getCurrentTextColor());
        assertEquals(news.get(0).tips, text(row, R.id.tv_item_mine_news_message));
        assertEquals("已开通", text(rv.getChildAt(1), R.id.tv_item_mine_news_title));
        ImageView icon = row.findViewById(R.id.iv_item_mine_news_icon);
        // The icon image arrives asynchronously, so the check waits until a drawable is set.
        until(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        Collections.reverse(news);
        adapter.setData(news);
        // relayout after setData makes the RecyclerView rebind row 0 with the reversed data, which
        // now shows "已开通" in a color other than the reject color.
        title = relayout(rv).getChildAt(0).findViewById(R.id.tv_item_mine_news_title);
        assertEquals("已开通", title.getText().toString());
        assertNotEquals(reject, title.getCurrentTextColor());
        adapter.setData(new ArrayList<>());
        assertEquals(0, relayout(rv).getChildCount());
    }
}
