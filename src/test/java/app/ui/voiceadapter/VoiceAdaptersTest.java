/*
 * Tests five voice list adapters, each hosted in a RecyclerView inside RuleActivity, by reading
 * bound views and recording listener events in got in order. The static helpers are shared with
 * other test classes. host builds an activity, show attaches an adapter and lays it out, and
 * relayout forces a fixed 720x1280 layout so rows are bound. row, text, image, click and shown
 * reach a view in the holder at an adapter position. The factories at the end fill only the fields
 * these tests read.
 */
package app.ui.voiceadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.checkIn.RuleActivity;
import com.mivivel.business.dub.MadeVoiceItem;
import com.mivivel.business.voicepackage.detail.VoicePackDetailItem;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.mine.voice.VoiceItem;
import app.voice.effect.VoiceEffect;

@RunWith(RobolectricTestRunner.class)
public class VoiceAdaptersTest {
    final Activity act = host();
    final List<Object> got = new ArrayList<>();

    public static Activity host() {
        return Robolectric.buildActivity(RuleActivity.class).setup().get();
    }

    /**
     * The list becomes the activity's content before the first layout, and the returned
     * RecyclerView already has its visible rows bound.
     */
    public static RecyclerView show(Activity act, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        act.setContentView(rv);
        return relayout(rv);
    }

    /**
     * Measuring and laying out by hand with exact specs makes RecyclerView bind its visible rows
     * at once. It is called again after data changes or clicks, so rebound views can be read.
     */
    public static RecyclerView relayout(RecyclerView rv) {
        int exact = View.MeasureSpec.EXACTLY;
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, exact), View.MeasureSpec.makeMeasureSpec(1280, exact));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /**
     * An id of 0 returns the row's root view. findViewHolderForAdapterPosition returns null for a
     * position that is not laid out, so callers only ask for visible rows.
     */
    public static View row(RecyclerView rv, int pos, int id) {
        View item = rv.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    public static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos, id)).getText().toString();
    }

    /**
     * Returns the resource id the drawable was created from, as recorded by the Robolectric
     * shadow. An ImageView's own drawable is used, and for any other view its background, as for
     * ll_item.
     */
    public static int image(RecyclerView rv, int pos, int id) {
        View v = row(rv, pos, id);
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    /**
     * The relayout after the click lets the next assertion see the rows as rebound.
     */
    public static void click(RecyclerView rv, int pos, int id) {
        row(rv, pos, id).performClick();
        relayout(rv);
    }

    public static int shown(RecyclerView rv, int pos, int id) {
        return row(rv, pos, id).getVisibility();
    }

    /**
     * Visibility of the selected mark in the row at pos.
     */
    static int mark(RecyclerView rv, int pos) {
        return shown(rv, pos, R.id.iv_voice_effects_selected);
    }

    /**
     * Row 0 starts selected. Clicking row 1 reports effect 1, and clicking the saved first row
     * view then triggers the double-click callback. After relayout, the mark has moved from row 0
     * to row 1.
     */
    @Test
    public void effectChoose() {
        List<VoiceEffect> effects = Arrays.asList(effect("萝莉", R.drawable.ic_tomcat_icon),
                effect("大叔", R.drawable.ic_voice_float_detail_play));
        EffectChooseAdapter a = new EffectChooseAdapter(act, effects);
        a.setOnEffectSelectListener(got::add);
        a.doubleClickListener = () -> got.add("double");
        RecyclerView rv = show(act, a);
        assertEquals("大叔", text(rv, 1, R.id.tv_float_voice_effects_items));
        assertEquals(R.drawable.ic_tomcat_icon, image(rv, 0, R.id.iv_voice_effects_icon));
        assertEquals(View.VISIBLE, mark(rv, 0));
        View first = row(rv, 0, 0);
        row(rv, 1, 0).performClick();
        first.performClick();
        assertEquals(Arrays.asList(effects.get(1), "double"), got);
        relayout(rv);
        assertEquals(View.GONE, mark(rv, 0));
        assertEquals(View.VISIBLE, mark(rv, 1));
    }

    @Test
    public void effectIcon() {
        // The constructor's last argument selects index 1 at the start. Clicking row 3 reports 3
        // and moves the mark to row 3.
        EffectIconAdapter a = new EffectIconAdapter(act, Arrays.asList("原声", "汤姆猫", "机器人", "回声"), 1);
        a.setOnIconSelectListener(got::add);
        RecyclerView rv = show(act, a);
        assertEquals(R.drawable.ic_tomcat_icon, image(rv, 1, R.id.iv_voice_effects_icon));
        assertEquals(View.VISIBLE, mark(rv, 1));
        click(rv, 3, 0);
        assertEquals(Arrays.asList(3), got);
        assertEquals(View.VISIBLE, mark(rv, 3));
    }

    @Test
    public void favoriteMenu() {
        // Row 1's icon is a file path rather than a resource id string, and its ImageView still
        // carries a Glide target tag. Row 0 starts with the selected background, and clicking row
        // 2 moves that background from row 0 to row 2.
        FavoriteMenuAdapter a = new FavoriteMenuAdapter(act, Arrays.asList(
                menu("最近", R.drawable.ic_tomcat_icon, false), menu("本地", 0, false),
                menu("远程", R.drawable.ic_voice_float_detail_play, true)));
        a.setOnMenuSelectListener(got::add);
        RecyclerView rv = show(act, a);
        assertEquals("本地", text(rv, 1, R.id.tv_name));
        assertNotNull(row(rv, 1, R.id.iv_icon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertEquals(R.drawable.shape_float_favorite_menu_seleted_bg, image(rv, 0, R.id.ll_item));
        click(rv, 2, 0);
        assertEquals(Arrays.asList(2), got);
        assertEquals(R.drawable.shape_float_favorite_menu_normal_bg, image(rv, 0, R.id.ll_item));
        assertEquals(R.drawable.shape_float_favorite_menu_seleted_bg, image(rv, 2, R.id.ll_item));
    }

    @Test
    public void myVoiceList() {
        // playTime strings count seconds, so "75" shows as "1:15" and "65" as "1:05". Two play
        // clicks on row 1 report again as false and then true. send on row 0 reaches onPlay, and
        // row 1 ends showing the stop icon.
        MyVoiceListAdapter a = new MyVoiceListAdapter(act, Arrays.asList(made("早安", "75"), made("晚安", "65")));
        a.setOnVoiceActionListener(new MyVoiceListAdapter.OnVoiceActionListener() {
            public void onSelected(MadeVoiceItem voice, boolean again) {
                got.add(voice.title + again);
            }

            public void onPlay(MadeVoiceItem voice) {
                got.add(voice.title);
            }
        });
        RecyclerView rv = show(act, a);
        assertEquals("1:15", text(rv, 0, R.id.tv_duration));
        assertEquals("1:05", text(rv, 1, R.id.tv_duration));
        click(rv, 1, R.id.iv_play_btn);
        click(rv, 1, R.id.iv_play_btn);
        click(rv, 0, R.id.btn_send);
        assertEquals(Arrays.asList("晚安false", "晚安true", "早安"), got);
        assertEquals(R.drawable.ic_voice_package_detail_stop, image(rv, 1, R.id.iv_play_btn));
    }

    @Test
    public void voicePack() {
        // clearSelection between two play clicks on row 1 makes the second click report again as
        // false too. After refresh and relayout, row 1's play icon is back.
        VoicePackAdapter a = new VoicePackAdapter(act, Arrays.asList(new VoiceItem("a.wav", "00:03", 0),
                new VoiceItem("b.wav", "00:04", 0)));
        a.setVoiceListener(new VoicePackAdapter.OnMyVoiceActionListener() {
            public void onVoiceSelected(VoiceItem voice, boolean again) {
                got.add(voice.fileName + again);
            }

            public void onVoicePlay(VoiceItem voice) {
            }
        });
        RecyclerView rv = show(act, a);
        assertEquals("b.wav", text(rv, 1, R.id.tv_voice_name));
        click(rv, 1, R.id.iv_play_btn);
        a.clearSelection();
        click(rv, 1, R.id.iv_play_btn);
        assertEquals(Arrays.asList("b.wavfalse", "b.wavfalse"), got);
        assertEquals(R.drawable.ic_voice_float_detail_stop, image(rv, 1, R.id.iv_play_btn));
        a.refresh();
        relayout(rv);
        assertEquals(R.drawable.ic_voice_float_detail_play, image(rv, 1, R.id.iv_play_btn));

        // A second adapter built with false and given detail items. Integer seconds 125 show as
        // "2:05", and 0 shows as "0:00".
        VoicePackAdapter d = new VoicePackAdapter(act, new ArrayList<>(), false);
        d.setDetailItems(new ArrayList<>(Arrays.asList(detail("欢迎", 125), detail("再见", 0))));
        rv = show(act, d);
        assertEquals("2:05", text(rv, 0, R.id.tv_duration));
        assertEquals("0:00", text(rv, 1, R.id.tv_duration));
    }

    /**
     * setName after construction makes the list show the given name.
     */
    static VoiceEffect effect(String name, int icon) {
        VoiceEffect e = new VoiceEffect(R.string.voice_float_send, icon, name, false, true);
        e.setName(name);
        return e;
    }

    static FavoriteMenuItem menu(String title, int icon, boolean remote) {
        FavoriteMenuItem m = new FavoriteMenuItem();
        m.title = title;
        // An icon of 0 becomes a file path, and any other value is stored as the resource id in
        // text form.
        m.icon = icon == 0 ? "/sdcard/none.png" : String.valueOf(icon);
        m.isRemote = remote;
        return m;
    }

    static MadeVoiceItem made(String title, String seconds) {
        MadeVoiceItem m = new MadeVoiceItem();
        m.title = title;
        m.playTime = seconds;
        return m;
    }

    static VoicePackDetailItem detail(String title, int seconds) {
        VoicePackDetailItem d = new VoicePackDetailItem();
        d.title = title;
        d.playTime = seconds;
        return d;
    }
}
