package com.solbevel.newmaterial.activity;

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
        VideoDetailActivity a = open(VideoDetailActivity.class, new Intent().putExtra("keyId", "601")).get();
        waitText(a, "新材料产业趋势解读");
        assertEquals("http://m.company.example/upload/video/v1-1.mp4", url(a.findViewById(R.id.videoplayer)));
        clickRow(root(a), "碳纤维复材应用"); // 相关视频(不含自己)
        Intent i = next(a);
        assertEquals(VideoDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("602", i.getStringExtra("keyId"));
    }

    @Test
    public void smallVideoCountsThePlayAndTakesCommentsAndCommentLikes() throws Exception {
        login();
        final int before;
        synchronized (server) {
            before = server.store().find("small_videos", "id", "701").get("play_count").getAsInt();
        }
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 701).putExtra("KEY_NEXT_ID", "")).get();
        Object holder = field(a, "mViewHolder");
        TextView plays = (TextView) field(holder, "tvPlayCount");
        waitFor("play counted", () -> plays.getText().toString().matches("\\d+次播放")
                && Integer.parseInt(plays.getText().toString().replace("次播放", "")) > before);
        synchronized (server) {
            assertTrue(server.store().find("small_videos", "id", "701").get("play_count").getAsInt() > before);
        }
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        ((View) field(holder, "tvPinglun")).performClick();
        View list = a.findViewById(R.id.pinglunRecycle);
        waitText(list, "导热效果惊人");

        EditText et = a.findViewById(R.id.et_comment);
        et.setText("想了解厚度");
        a.findViewById(R.id.comfirmTv).performClick();
        waitText(list, "想了解厚度");
        assertEquals(1, rows("video_comments", key("video_id", 701, "user_id", 1, "content", "想了解厚度")).size());

        View zan = (View) waitText(list, "导热效果惊人").getParent();
        while (zan.findViewById(R.id.zanLl) == null) {
            zan = (View) zan.getParent();
        }
        zan.findViewById(R.id.zanLl).performClick();
        waitFor("comment liked", () -> rows("video_comment_likes", key("comment_id", 1, "user_id", 1)).size() == 1);
    }

    @Test
    public void smallVideoLikeReachesTheServerAndComesBackInTheCount() throws Exception {
        login();
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 702).putExtra("KEY_NEXT_ID", "")).get();
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        idle(300); // 播放记录与详情的回应都已到
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        TextView zan = (TextView) field(field(a, "mViewHolder"), "tvDianzan");
        zan.performClick();
        waitFor("liked", () -> "点赞 1".contentEquals(zan.getText()));
        assertEquals(1, rows("shouchang", key("id", 702, "favourite_type", 12, "user_id", 1)).size());
        zan.performClick();
        waitFor("unliked", () -> "点赞 0".contentEquals(zan.getText()));
        assertTrue(rows("shouchang", key("id", 702, "favourite_type", 12, "user_id", 1)).isEmpty());
    }

    @Test
    public void smallVideoCommentsNeedLogin() throws Exception {
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 703).putExtra("KEY_NEXT_ID", "")).get();
        waitFor("holder", () -> field(a, "mViewHolder") != null);
        ((View) field(field(a, "mViewHolder"), "tvPinglun")).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
