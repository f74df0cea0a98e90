/*
 * Opens the video series detail and the small-video detail under Robolectric on a 360 by 3000 dp
 * screen, and checks their requests against rows in the server store. Helpers such as open,
 * waitText, waitFor, field, rows, key and login come from ScreenJobs; field() reads private
 * activity state by reflection. Where a result depends on every pending response, the test calls
 * InFlight.answered() before checking it.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.online.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** 视频系列详情与小视频：详情、选集、相关视频、播放记录、评论与评论点赞，经真实页面对 stand-in 服务器 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VideoJobsTest extends ScreenJobs {

    @Test
    public void videoDetailShowsSeriesHandsFirstEpisodeToPlayerAndOpensRelatedVideo() throws Exception {
        // Ids are looked up by title through id(), so the test follows the stored rows rather than
        // fixed numbers.
        VideoDetailActivity a = open(VideoDetailActivity.class, new Intent().putExtra("keyId", id("videos", "新材料产业趋势解读"))).get();
        waitText(a, "新材料产业趋势解读");
        // The player must be handed the first episode's file.
        assertEquals("http://m.company.example/upload/video/v1-1.mp4", url(a.findViewById(R.id.videoplayer)));
        waitText(root(a), "碳纤维复材应用"); // 相关视频(不含自己)只有一页
        a.findViewById(R.id.changeRl).performClick(); // 换一换：没有下一页，又从第一页起
        // Lets the paging request be answered before a related row is clicked.
        InFlight.answered();
        clickRow(root(a), "碳纤维复材应用");
        Intent i = next(a);
        assertEquals(VideoDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id("videos", "碳纤维复材应用"), i.getStringExtra("keyId"));
    }

    /**
     * Returns the id column of the row whose title matches, as a string. Callers parse it where
     * the activity takes an int extra.
     */
    static String id(String table, String title) throws Exception {
        return JobsSupport.row(table, "title", title).get("id").getAsString();
    }

    /** 打开一条前面还有视频的小视频：前一条插到列表前面后，这一条的播放只记一次 */
    @Test
    public void smallVideoCountsThePlayOnce() throws Exception {
        com.google.gson.JsonObject v = JobsSupport.row("small_videos", "title", "碳纤维板弯曲测试");
        final int before;
        synchronized (server) {
            // Read under the server lock, as every server-side value in these tests is.
            before = v.get("play_count").getAsInt();
        }
        // This activity takes keyId as an int, unlike the series page's string, and is given an
        // empty KEY_NEXT_ID.
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", v.get("id").getAsInt()).putExtra("KEY_NEXT_ID", "")).get();
        java.util.List<?> videos = (java.util.List<?>) field(a, "mVideoList");
        waitFor("neighbours", () -> videos.size() == 3);
        // 页面上的次数取播放记录与详情中后到的回应，只看服务器记下的：记下一次，全部回应到齐后仍是一次
        waitFor("play counted", () -> {
            synchronized (server) {
                return v.get("play_count").getAsInt() > before;
            }
        });
        InFlight.answered();
        synchronized (server) {
            // The check is exact: with all responses in, a play_count of 5 must read 6, not 7.
            assertEquals(before + 1, v.get("play_count").getAsInt());
        }
    }

    @Test
    public void smallVideoTakesCommentsAndCommentLikes() throws Exception {
        login();
        int video = Integer.parseInt(id("small_videos", "石墨烯导热膜实拍"));
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", video).putExtra("KEY_NEXT_ID", "")).get();
        // mViewHolder is set once the first video's page is bound. Its tvPinglun view opens the
        // comment list.
        waitFor("first video's page", () -> field(a, "mViewHolder") != null);
        Object holder = field(a, "mViewHolder");
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        ((View) field(holder, "tvPinglun")).performClick();
        View list = a.findViewById(R.id.pinglunRecycle);
        waitText(list, "导热效果惊人");

        EditText et = a.findViewById(R.id.et_comment);
        et.setText("想了解厚度");
        a.findViewById(R.id.comfirmTv).performClick();
        waitText(list, "想了解厚度");
        // Exactly one matching row means the comment was stored once, for this video and user 1.
        assertEquals(1, rows("video_comments", key("video_id", video, "user_id", 1, "content", "想了解厚度")).size());

        // Climbs up from the comment text to the first ancestor holding zanLl, which is that
        // comment's own row, so the like goes to this comment and not another.
        View zan = (View) waitText(list, "导热效果惊人").getParent();
        while (zan.findViewById(R.id.zanLl) == null) {
            zan = (View) zan.getParent();
        }
        zan.findViewById(R.id.zanLl).performClick();
        String comment = JobsSupport.row("video_comments", "content", "导热效果惊人").get("id").getAsString();
        waitFor("comment liked", () -> rows("video_comment_likes", key("comment_id", comment, "user_id", 1)).size() == 1);
    }

    @Test
    public void smallVideoLikeReachesTheServerAndComesBackInTheCount() throws Exception {
        login();
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 702).putExtra("KEY_NEXT_ID", "")).get();
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        InFlight.answered(); // 播放记录与详情的回应都已到
        // Checked again once every response has landed, before the holder's like view is read.
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        TextView zan = (TextView) field(field(a, "mViewHolder"), "tvDianzan");
        zan.performClick();
        // Liking turns 点赞 0 into 点赞 1 and stores one shouchang row. A second click removes that
        // row and shows 0 again.
        waitFor("liked", () -> "点赞 1".contentEquals(zan.getText()));
        assertEquals(1, rows("shouchang", key("id", 702, "favourite_type", 12, "user_id", 1)).size());
        zan.performClick();
        waitFor("unliked", () -> "点赞 0".contentEquals(zan.getText()));
        assertTrue(rows("shouchang", key("id", 702, "favourite_type", 12, "user_id", 1)).isEmpty());
    }

    @Test
    public void smallVideoCommentsNeedLogin() throws Exception {
        // No login is set up, so tapping comments must start LoginActivity.
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 703).putExtra("KEY_NEXT_ID", "")).get();
        waitFor("holder", () -> field(a, "mViewHolder") != null);
        ((View) field(field(a, "mViewHolder"), "tvPinglun")).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
