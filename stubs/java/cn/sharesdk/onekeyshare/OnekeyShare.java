// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare. The share services can't be had: this records what
// it was given (getParams(); the last one shown is getLastShown()) and show() reports the share as complete to the
// callback with a Platform of the chosen name. With no platform chosen nothing is reported.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static OnekeyShare lastShown;
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setImageArray(String[] imageArray) {
        params.put("imageArray", imageArray);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setFilePath(String filePath) {
        params.put("filePath", filePath);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        lastShown = this;
        String name = (String) params.get("platform");
        if (callback != null && name != null) callback.onComplete(ShareSDK.getPlatform(name), Platform.SHARE, new HashMap<String, Object>());
    }
}
