/*
 * Supplies the image viewer with one URL per album entry passed in the intent extra "keyImgList",
 * preferring the original-size path and falling back to the thumbnail path.
 */
package com.solbevel.newmaterial.view.imgpreview;

import com.solbevel.newmaterial.bean.TopicGroupArticleDetailBean;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题文章的大图浏览：keyImgList 为 TopicGroupArticleDetailBean.Album 列表
 */
public class ImageDetailsTopicActivity extends ImageDetailsActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        ArrayList<TopicGroupArticleDetailBean.Album> list = (ArrayList<TopicGroupArticleDetailBean.Album>) getIntent().getSerializableExtra("keyImgList");
        // Without the extra the caller gets an empty list, never null.
        if (list != null) {
            for (TopicGroupArticleDetailBean.Album album : list) {
                // When StringUtil.isEmpty reports the original path empty, the thumbnail path is
                // used instead, so each album entry yields exactly one URL.
                urls.add(StringUtil.isEmpty(album.getOriginal_path()) ? album.getThumb_path() : album.getOriginal_path());
            }
        }
        return urls;
    }
}
