/*
 * Shows images full screen, one ImageView per address in a ViewPager, with an "n/total" indicator
 * kept in step with the selected page. Addresses come from the launching Intent through
 * getImageUrls. Pages are created on demand, and each address passes through
 * StringUtil.addPrestrIf before Universal Image Loader loads it. Tapping any page finishes the
 * activity. The starting page comes from keyPosition, clamped into range.
 */
package com.solbevel.newmaterial.view.imgpreview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.WeiboBean;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看大图：extra keyImgList 为图片列表，keyPosition 为先显示的一张；点图片关闭
 */
public class ImageDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        // Read once; the adapter and the page listener both close over this list, so it must not
        // change afterwards.
        final List<String> urls = getImageUrls();
        final TextView indicator = findViewById(R.id.tv_indicator);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returned.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view is added to the pager at once, and the image is loaded into it
                // asynchronously.
                ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(urls.get(position)), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the ViewPager no longer keeps are removed here; by default it keeps one
                // page on each side of the current one.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 1-based, e.g. position 0 of 4 shows "1/4".
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamp example: keyPosition 7 with 3 images gives 2. With no images, min gives -1 and max
        // raises it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("keyPosition", 0), urls.size() - 1));
        // No animation. Selecting the already current page 0 triggers no onPageSelected, which is
        // why the indicator is set directly below.
        viewPager.setCurrentItem(position, false);
        // An empty list shows a blank indicator rather than "1/0".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    /** 每张的原图地址(没有原图时用缩略图) */
    @SuppressWarnings("unchecked")
    protected List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        // The extra is cast to a list of WeiboAlbum; when it is missing, the result is null and
        // the list returned stays empty.
        ArrayList<WeiboBean.WeiboAlbum> list = (ArrayList<WeiboBean.WeiboAlbum>) getIntent().getSerializableExtra("keyImgList");
        if (list != null) {
            for (WeiboBean.WeiboAlbum album : list) {
                // The original path is preferred; the thumbnail is used when StringUtil.isEmpty
                // reports the original path empty.
                urls.add(StringUtil.isEmpty(album.getOriginal_path()) ? album.getThumb_path() : album.getOriginal_path());
            }
        }
        return urls;
    }
}
