/*
 * Checks that each screen, laid out at phone size, shows what the server sent back. Each case
 * opens one activity with its extras and waits for the replies to its requests. It may then click
 * a named view and wait again before walking the visible tree under android.R.id.content. judge
 * recurses down the tree and passes along whether the current view sits inside something that
 * scrolls; it calls rows for vertical lists and crowding for vertical LinearLayouts, and all
 * checks use items to tell lists apart. Every fault goes into one list, so a single assertion
 * reports them all and the view tree is dumped only when something failed.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbevel.newmaterial.InFlight;
import com.solbevel.newmaterial.bean.HomeBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.solbevel.newmaterial.activity.ScreensOpenTest.LOGIN;
import static com.solbevel.newmaterial.activity.ScreensOpenTest.screen;
import static org.junit.Assert.*;

/**
 * 手机大小的屏幕上(360×640dp)，每个页面收下服务器的回应后把内容摆在屏幕上：有数据的列表不是 0 高、
 * 不在屏幕之下(除非能滚到)，刷新布局里放着它刷新的列表，没有一个空的 View 占去大半个屏幕，
 * 竖排里也没有一个 view 把有字或有数据的兄弟挤成 0 高；点得到的 view(有点击监听)不是 0 高、不在屏幕之下(除非能滚到)；
 * 项比显示出来的多的列表至少放得下两个完整的项
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhoneScreensTest {

    /** ScreensOpenTest 的每个页面，首页的五个标签与人脉的通讯录标签，再加为缺的部分写的页面(调用方给的 extras) */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // The ScreensOpenTest cases come first and the extra screens are appended after them; a
        // name of the form "Activity/id", such as "MainActivity/tabNewsTv", means open the
        // activity and then click the view with that resource id name.
        List<Object[]> all = new ArrayList<>(ScreensOpenTest.screens());
        all.addAll(Arrays.asList(
                // 名字/id：打开后点这个 id 的 view(标签)
                screen("MainActivity/tabHomeTv"),
                screen("MainActivity/tabNewsTv"),
                screen("MainActivity/tabYoucaiTv"),
                screen("MainActivity/tabDashujuTv"),
                screen("MainActivity/tabMineTv", LOGIN),
                screen("WeiboMainActivity", LOGIN),
                screen("WeiboMainActivity/tabContactTv", LOGIN, "keyPosition", 1),
                screen("CailiaoDaxueCourseDetailAllRemarksActivity", "keyId", "501"),
                screen("CailiaoDaxueCourseDetailFabuPingjiaActivity", LOGIN, "keyId", "501"),
                screen("ChuangyeMainActivity"),
                screen("ClgActivity"),
                screen("CmfDataActivity"),
                screen("CommonFragmentActivity", "KEY_CLASS", com.solbevel.newmaterial.fragment.YunzanhuiCmfFragment.class, "KEY_POSITION_SECOND", 1),
                screen("CommonLinkUrlWebViewActivity", "banner", new HomeBanner(0, 0, "http://m.company.example/app/youcai/index.aspx")),
                screen("CompanySelftActivity", LOGIN),
                screen("ContactAddFriendActivity", LOGIN, "keyType", 2),
                screen("ContactAddFriendCategoryActivity", LOGIN),
                screen("ContactAddMobileActivity", LOGIN),
                screen("ContactFriendsActivity", LOGIN),
                screen("ContactGroupJionedDetailActivity", LOGIN, "keyId", "1"),
                screen("ContactListActivity", LOGIN, "keyType", 3),
                screen("DownLoadFileActivity", LOGIN, "article_id", 1001),
                screen("fragment.FiveYearthirdActivity"),
                screen("IndustryResearchActivity"),
                screen("ManageAlwaysUseFunctionActivity", LOGIN),
                screen("MaterialSchoolActivity", "category_id", "301", "title", "材料学院"),
                screen("MaterialsEncyclopediaActivity"),
                screen("MediaPreviewActivity", LOGIN, "mediaPath", "rtmp://live.example/401", "videoResolution", "HD"),
                screen("MeetingListActivity", "rec_by_article_id", "2"),
                screen("MeetingNewActivity", "category", 35),
                screen("MeetingSignUpActivity", LOGIN, "keyId", "401"),
                screen("MineFabuActivity", LOGIN),
                screen("MingpianMainActivity", LOGIN),
                screen("MyFabuMeetingActivity", LOGIN),
                screen("MyMeetingActivity", LOGIN),
                screen("NewsDetailActivity", "id", "1"),
                screen("ResetPasswdActivity", "phone", "13800000001", "code", "000000"),
                screen("SetPwdActivity", LOGIN),
                screen("SmallVideoDetailNewActivity/tv_pinglun", "keyId", 701),
                screen("SplashActivity"),
                screen("TopicGroupDetialActivity", "keyId", "1"),
                screen("WebViewCommonActivity", "type", 0, "title", "会议", "link_url", "http://m.company.example/app/youcai/index.aspx"),
                screen("WeiboBigVRenzhengoneActivity", LOGIN),
                screen("WeiboDetailActivity", "keyId", "1"),
                screen("YanbaoListActivity", "rec_by_video_id", "601"),
                screen("ZhuanlanChildActivity", "id", 21),
                screen("ZhuantiActivity")));
        // Each element is the Object[] built by screen(...); the runner passes it to the
        // constructor as (name, extras), and "{0}" makes the name the label of the case.
        return all;
    }

    private final String name;
    private final Object[] extras;

    public PhoneScreensTest(String name, Object[] extras) {
        this.name = name;
        this.extras = extras;
    }

    /**
     * Runs after every case so that requests still in flight are finished here and their replies
     * cannot change the screen of the next parameterized case.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    @Test
    public void showsItsContent() throws Exception {
        // A name without "/" gives a one-element array, so the click step below is skipped;
        // "WeiboMainActivity/tabContactTv" gives the activity name and the id name.
        String[] parts = name.split("/");
        Activity a = ScreensOpenTest.open(parts[0], extras).get();
        // Called before anything is inspected, so the layout that gets judged is the one after the
        // server's answers have been applied.
        InFlight.answered();
        if (parts.length > 1) {
            // The id name is resolved in the application's package; it must exist in the opened
            // layout, because otherwise findViewById returns null and the click throws.
            a.findViewById(a.getResources().getIdentifier(parts[1], "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
            InFlight.answered();
        }
        ViewGroup content = a.findViewById(android.R.id.content);
        List<String> faults = new ArrayList<>();
        // Stops as soon as the activity is finishing, so a screen that forwards and closes itself
        // is not judged on its leftover content.
        for (int i = 0; i < content.getChildCount() && !a.isFinishing(); i++) {
            judge(content.getChildAt(i), content, false, faults);
        }
        if (!faults.isEmpty()) {
            // The tree is dumped only on failure, to show the layout that produced the faults.
            ScreenJobs.dump(content, "");
        }
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    /** 查 v 及其下的 view；scrolls：v 在能滚动的容器里(在屏幕之下也能滚到) */
    private static void judge(View v, View screen, boolean scrolls, List<String> faults) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int[] top = new int[2];
        screen.getLocationInWindow(top);
        // y is the view's top measured from the top of content, in window pixels; for example
        // content at 80 and the view at 700 gives y = 620.
        int y = at[1] - top[1];
        String what = describe(v);
        // -1 means the view is not a list; 0 means a list with no items or no adapter.
        int items = items(v);
        if (v instanceof SmartRefreshLayout && ((ViewGroup) v).getChildCount() == 0) {
            faults.add(what + " holds no list");
        }
        // Only lists with items and views with click listeners must be reachable. The 0-height
        // check comes first, so a 0-high view that also lies low is reported only once.
        if (items > 0 || v.hasOnClickListeners()) {
            if (v.getHeight() == 0) {
                faults.add(what + " is 0 px high");
            } else if (y >= screen.getHeight() && !scrolls) {
                faults.add(what + " lies below the screen");
            }
        }
        // ViewPagers are left out because their pages run sideways. Inside a scroller the room is
        // the list's full height; otherwise it is the part above the screen's bottom, e.g. height
        // 500 at y 300 on a 640 px screen gives min(500, 340) = 340.
        if (items > 0 && !(v instanceof ViewPager) && v.getHeight() > 0) {
            // items > 0 only for RecyclerView, AdapterView or ViewPager, all of which are
            // ViewGroups, so the cast holds.
            rows((ViewGroup) v, items, scrolls ? v.getHeight() : Math.min(v.getHeight(), screen.getHeight() - y), faults);
        }
        // 代表某个 id 的 view：普通 View，或没有子 view 的容器(列表、WebView 除外)
        boolean empty = v.getId() != View.NO_ID && (v.getClass() == View.class
                || (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0 && items < 0 && !(v instanceof WebView)));
        // Compares twice the view's area with the screen's area, which flags views covering more
        // than half the screen; long arithmetic keeps large products from overflowing. Example:
        // 360×400 gives 288000, more than 360×640 = 230400.
        if (empty && 2L * v.getWidth() * v.getHeight() > (long) screen.getWidth() * screen.getHeight()) {
            faults.add(what + " (no content) fills " + v.getHeight() + " of " + screen.getHeight() + " px");
        }
        // Crowding is checked only where the column cannot scroll, since inside a scroller a child
        // pushed down can still be reached.
        if (v instanceof LinearLayout && ((LinearLayout) v).getOrientation() == LinearLayout.VERTICAL && !scrolls) {
            crowding((LinearLayout) v, faults);
        }
        if (v instanceof ViewGroup) {
            // Once true the flag stays true for every descendant; children of lists (items >= 0,
            // including empty lists) and of the two scroll views count as scrollable.
            boolean inner = scrolls || v instanceof ScrollView || v instanceof NestedScrollView || items >= 0;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                judge(((ViewGroup) v).getChildAt(i), screen, inner, faults);
            }
        }
    }

    /** 竖排的列表(不是叠起来的卡片)有没整个显示出来的项时，它(在屏幕上的)地方至少放得下两行完整的项 */
    private static void rows(ViewGroup list, int items, int room, List<String> faults) {
        // Returns early for a RecyclerView whose layout manager cannot scroll vertically and for
        // any other non-AbsListView, so only vertical lists are measured.
        if (list instanceof RecyclerView ? !((RecyclerView) list).getLayoutManager().canScrollVertically() : !(list instanceof AbsListView)) {
            return;
        }
        int whole = 0;
        Set<Integer> rows = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Child top and bottom are in the list's own coordinates, so a row counts as whole
            // when it lies entirely within 0..room.
            if (row.getTop() >= 0 && row.getBottom() <= room) {
                whole++;
                if (row.getHeight() > 0) {
                    // Rows are counted by distinct tops, so grid cells side by side in one row
                    // count once; 0-high children count as whole but add no row.
                    rows.add(row.getTop());
                }
            }
        }
        // The fault needs some items that are not whole on screen and fewer than two row tops. For
        // example 10 items with 3 whole cells all at top 0 gives 1 row, which is a fault.
        if (items > whole && rows.size() < 2) {
            faults.add(describe(list) + " shows " + rows.size() + " whole rows of " + items + " in " + room + " px");
        }
    }

    /** 竖排里一个 view 占满了整个高度，另一个有内容(字、列表项)的 view 就被挤成 0 高或挤出了底边 */
    private static void crowding(LinearLayout column, List<String> faults) {
        for (int i = 0; i < column.getChildCount(); i++) {
            View full = column.getChildAt(i);
            // Only a shown child at least as tall as the column can crowd the others; a 0-high
            // column is skipped because every child would then match.
            if (!full.isShown() || full.getHeight() < column.getHeight() || column.getHeight() == 0) {
                continue;
            }
            for (int j = 0; j < column.getChildCount(); j++) {
                View other = column.getChildAt(j);
                // && binds tighter than ||, so content means non-empty text, or a list with at
                // least one item.
                boolean content = other instanceof TextView && ((TextView) other).getText().length() > 0 || items(other) > 0;
                // A sibling counts as pushed out when it is 0 high or its top is at or below the
                // column's bottom edge.
                if (j != i && other.isShown() && content && (other.getHeight() == 0 || other.getTop() >= column.getHeight())) {
                    faults.add(describe(full) + " leaves no room for " + describe(other));
                }
            }
        }
    }

    /** 列表(RecyclerView、ListView/GridView、ViewPager)的项数；不是列表为 -1 */
    private static int items(View v) {
        if (v instanceof RecyclerView) {
            // A list without an adapter counts as 0 items, which still marks the view as a list
            // rather than -1.
            return ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        }
        if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getAdapter() == null ? 0 : ((AdapterView<?>) v).getAdapter().getCount();
        }
        if (v instanceof ViewPager) {
            return ((ViewPager) v).getAdapter() == null ? 0 : ((ViewPager) v).getAdapter().getCount();
        }
        return -1;
    }

    private static String describe(View v) {
        // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for NO_ID
        // or an id without an entry name; the class name alone is then used.
        try {
            return v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return v.getClass().getSimpleName();
        }
    }
}
