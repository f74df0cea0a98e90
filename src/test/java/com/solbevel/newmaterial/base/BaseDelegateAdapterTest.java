/*
 * Robolectric test of BaseDelegateAdapter through a small subclass that shows each string in a
 * two-line platform layout. The test wires an item listener and a child-view listener and replaces
 * the data. It then creates and binds a holder for position 1, and clicks the row and then its
 * second line to see which listener receives which data.
 */
package com.solbevel.newmaterial.base;

import com.solbevel.newmaterial.InFlight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseDelegateAdapter 绑定数据，整行点击和子 View 点击(ChildClick)都带回该行的数据
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDelegateAdapterTest {

    /**
     * Runs after the test, including a failed one, so InFlight.drain finishes before any later
     * test starts.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /** 两行布局：text1 显示数据，text2 是可点击的子 View */
    static class TitleAdapter extends BaseDelegateAdapter<String> {
        /**
         * The view type and layout helper given here are what getItemViewType and
         * onCreateLayoutHelper hand back, as the test checks with 7 and the same helper instance.
         */
        TitleAdapter(Context context, int viewType, LinearLayoutHelper helper) {
            super(context, viewType, helper);
        }

        @Override
        public int getItemViewType(String s, int position) {
            return mViewType;
        }

        @Override
        public int getLayoutId(int viewType) {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, String s, int position) {
            // setText returns the holder, so the child listener is chained onto the same row;
            // ChildClick carries this row's string, which the child listener receives as its data.
            holder.setText(android.R.id.text1, s).setOnClickListener(android.R.id.text2, new ChildClick(s));
        }
    }

    @Test
    public void bindsItemsAndForwardsItemAndChildClicks() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayoutHelper helper = new LinearLayoutHelper();
        TitleAdapter adapter = new TitleAdapter(context, 7, helper);
        final List<String> itemClicks = new ArrayList<>();
        final List<Object> childClicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, bean) -> itemClicks.add(bean));
        adapter.setOnChildViewClickLisenter((childView, data) -> childClicks.add(childView.getId() + ":" + data));

        // changeData replaces instead of appending, so the earlier "old" item is dropped and the
        // count is 2.
        adapter.addData("old");
        adapter.changeData(Arrays.asList("a", "b"));
        assertEquals(2, adapter.getItemCount());
        assertEquals(7, adapter.getItemViewType(1));
        assertSame(helper, adapter.onCreateLayoutHelper());

        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 7);
        adapter.bindViewHolder(holder, 1);
        assertEquals("b", ((TextView) holder.getView(android.R.id.text1)).getText().toString());

        // Each click is recorded once: the row click gives "b" and the text2 click gives its view
        // id joined with "b", without also firing the item listener.
        holder.itemView.performClick();
        View child = holder.getView(android.R.id.text2);
        child.performClick();
        assertEquals(Arrays.asList("b"), itemClicks);
        assertEquals(Arrays.asList(android.R.id.text2 + ":b"), childClicks);
    }
}
