package app.mine.news;

import static app.mine.voice.MineVoiceTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.mine.minenews.MineNewsItem;
import com.mivivel.server.ApiServer;
import com.wl.mohuan.ai.test.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineNewsAdapterTest {
    @BeforeClass
    public static void server() {
        ApiServer.start();
    }

    @Test
    public void newsRowsShowStatusTipAndIconAndAnEmptyListShowsNone() throws Exception {
        ApiServer.reset();
        MineNewsRepository repo = new MineNewsRepository();
        repo.requestMineNews(null);
        waitFor(() -> repo.getItems() != null);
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
        waitFor(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        Collections.reverse(news);
        adapter.setData(news);
        title = layout(rv).getChildAt(0).findViewById(R.id.tv_item_mine_news_title);
        assertEquals("已开通", title.getText().toString());
        assertNotEquals(reject, title.getCurrentTextColor());
        adapter.setData(new ArrayList<>());
        assertEquals(0, layout(rv).getChildCount());
    }
}
