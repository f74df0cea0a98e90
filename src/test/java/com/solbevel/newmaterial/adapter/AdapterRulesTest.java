/*
 * Robolectric tests that pin down four list adapters: a contact list grouped under sticky
 * initial-letter headers, a contact-card form whose rows choose a layout by item type and write
 * typed text back, and two lists that turn a row tap into a started screen. Each test builds its
 * rows from JSON through Gson and inflates holders into a detached FrameLayout. It then binds a
 * position and checks the views, the data list or the Intent that Robolectric recorded.
 */
package com.solbevel.newmaterial.adapter;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.ActiveBangdanBean;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.utils.OnRecyclerViewItemClickListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 适配器的规则：按首字母分组的吸顶头、按行类型选布局、绑定一页数据并把点击交回页面 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Runs after every test, including failed ones, so InFlight.drain finishes before the next
     * test starts; any exception it throws fails that test.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only the parent passed when inflating view holders; it is never attached to a window.
     */
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * The anonymous TypeToken subclass passed in keeps the element type that a plain List.class
     * would lose, so Gson builds real bean objects instead of generic maps.
     */
    private static <T> List<T> json(String text, TypeToken<List<T>> type) {
        return new Gson().fromJson(text, type.getType());
    }

    @Test
    public void contactsGroupUnderTheirInitialAndForwardTheTappedRow() {
        ContactFriendAdapter adapter = new ContactFriendAdapter(context);
        adapter.addData(json("[{\"name\":\"张三\"},{\"name\":\"赵四\"},{\"name\":\"李四\"}]",
                new TypeToken<List<GroupMemberBean>>() {}));
        final List<Integer> taps = new ArrayList<>();
        adapter.setOnRecyclerViewListener(new OnRecyclerViewItemClickListener() {
            public void onItemClick(int position) { taps.add(position); }
            public boolean onItemLongClick(int position) { return false; }
        });

        // Rows keep their given order: 张三 and 赵四 share one header id and 李四 gets a different one,
        // so a change of initial starts a new section.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        // The section lookup gives the first position under a letter, 2 for L, and -1 for a letter
        // with no contact, such as Q.
        assertEquals(2, adapter.getPositionForSection('L'));
        assertEquals(-1, adapter.getPositionForSection('Q'));
        // The header bound for position 2 shows that row's initial letter.
        ViewHolderRecycleBase header = adapter.onCreateHeaderViewHolder(parent);
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals("L", ((TextView) header.getView(R.id.tv_char)).getText().toString());

        // createViewHolder and bindViewHolder are RecyclerView's public wrappers, so they run the
        // adapter's own create and bind code as a real list would.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("赵四", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // A tap on the whole row reports the bound position, 1, to the listener set above.
        row.itemView.performClick();
        assertEquals(1, (int) taps.get(0));
    }

    @Test
    public void cardRowsPickTheirLayoutByTypeAndTypedTextGoesBackToTheItem() {
        ContactCardItemAdapter adapter = new ContactCardItemAdapter(context, true);
        adapter.addData(json("[{\"title\":\"公司\",\"value\":\"\",\"type\":0},"
                        + "{\"title\":\"行业\",\"value\":\"1\",\"type\":2,\"children\":[{\"title\":\"高分子\",\"value\":\"1\"}]}]",
                new TypeToken<List<SortItem>>() {}));

        // Item type 0 is a free-text row and type 2 a row with child options; the test expects
        // them to map to view types 0 and 1.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        RecyclerView.ViewHolder text = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(text, 0);
        EditText value = text.itemView.findViewById(R.id.item_value);
        // An empty value shows the hint text instead of an empty field.
        assertEquals("请填写内容", value.getHint().toString());
        // Focus is fired by hand before typing, as a real tap into the field would; the next
        // assertion expects the typed text to be stored on item 0 itself.
        value.getOnFocusChangeListener().onFocusChange(value, true);
        value.setText("新材料科技");
        assertEquals("新材料科技", adapter.getDatas().get(0).getValue());

        RecyclerView.ViewHolder select = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(select, 1);
        assertEquals("行业", ((TextView) select.itemView.findViewById(R.id.item_title)).getText().toString());
        // The option row still shows its title, but its value view is not an EditText, so it
        // cannot be typed into.
        assertFalse(select.itemView.findViewById(R.id.item_value) instanceof EditText);
    }

    @Test
    public void rankingBindsAPageAndATapOpensThatMember() {
        // A real Activity is built so Robolectric records the Intent it starts; the adapter gets
        // this Activity as its context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActiveBangdanAdapter adapter = new ActiveBangdanAdapter(screen);
        List<ActiveBangdanBean> page = new ArrayList<>();
        // Ten one-item lists are merged into one page: member i has id 100 + i, so the tenth row
        // has id 110.
        for (int i = 1; i <= 10; i++) {
            page.addAll(json("[{\"id\":" + (100 + i) + ",\"nick_name\":\"会员" + i + "\",\"zhiwei\":\"工程师\","
                    + "\"company_name\":\"材料" + i + "厂\",\"active_degree\":" + (50 - i) + "}]",
                    new TypeToken<List<ActiveBangdanBean>>() {}));
        }
        // changeData installs the whole list, giving a count of 10.
        adapter.changeData(page);
        assertEquals(10, adapter.getItemCount());

        BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(9));
        adapter.bindViewHolder(row, 9);
        // The rank shown is position plus one, 9 + 1 = 10, and the job title and company name are
        // joined with " | ".
        assertEquals("10", ((TextView) row.getView(R.id.tvBangdanNum)).getText().toString());
        assertEquals("会员10", ((TextView) row.getView(R.id.titleTv)).getText().toString());
        assertEquals("工程师 | 材料10厂", ((TextView) row.getView(R.id.zhiweiTv)).getText().toString());
        // Tapping the row starts the member detail screen with the row's id, 110, passed as the
        // string extra keyId.
        row.itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupMemberDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("110", next.getStringExtra("keyId"));
    }

    @Test
    public void newsRowOfAMeetingOpensThatMeeting() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CailiaoBaikeNewsAdapter adapter = new CailiaoBaikeNewsAdapter(screen, null, 2);
        // One meeting item with an image URL; the test expects the bound row to have an
        // iv_meetting view to tap.
        adapter.changeData(json("[{\"id\":401,\"channel_id\":8,\"title\":\"2023新材料产业发展高峰论坛\",\"img_url\":\"/upload/home/meeting1.png\"}]",
                new TypeToken<List<News>>() {}));
        BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // A tap on the meeting image opens the meeting detail screen with the item's id, 401, as
        // the string extra id.
        row.getView(R.id.iv_meetting).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401", next.getStringExtra("id"));
    }
}
