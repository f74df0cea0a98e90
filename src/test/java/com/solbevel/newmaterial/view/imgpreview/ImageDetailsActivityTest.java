/*
 * Opens ImageDetailsActivity with three album entries and a start position of 1. It checks that
 * the ViewPager holds all three, that the indicator shows the one-based page over the total and
 * follows page changes, and that tapping a page finishes the activity.
 */
package com.solbevel.newmaterial.view.imgpreview;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.WeiboBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** 图片预览：从 keyPosition 打开，翻页时显示"第几张/共几张"，点图关闭 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    @Test
    public void pagesThroughTheAlbumAndClosesOnTap() {
        ArrayList<WeiboBean.WeiboAlbum> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // WeiboAlbum is an inner class, so each instance needs an enclosing WeiboBean.
            WeiboBean.WeiboAlbum album = new WeiboBean().new WeiboAlbum();
            album.setThumb_path("/upload/thumb_" + i + ".jpg");
            list.add(album);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra("keyImgList", list).putExtra("keyPosition", 1);
        ImageDetailsActivity activity = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView indicator = activity.findViewById(R.id.tv_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        // The pager's first child is the page view, and clicking it finishes the activity.
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
