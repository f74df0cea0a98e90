/*
 * Holds the image picking and upload logic shared by the two picking base classes. setImageViews
 * gives each registered ImageView a click listener that calls pickImage with that view's key.
 * pickImage opens a single-choice album with a camera option, shows the chosen file in the view
 * and passes it to uploadImage. The upload request uses the key as its what, so onSucceed stores
 * the returned address in urlMap under the same key the subclasses read when they submit.
 */
package com.solbevel.newmaterial.activity;

import android.view.View;
import android.widget.ImageView;

import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 两个选图基类(PickImgActivity、PickImgExtendsWeiboBaseActivity)共用的选图与上传：
 * 点击登记的 ImageView 从相册选一张图(可拍照)，立即显示在该 ImageView 上并上传，
 * 上传成功后服务器地址以同一 key 存入 urlMap。
 */
final class PickImgHelper {

    /**
     * Supplies the context for the album, Glide loading, the HTTP request and the success toast.
     */
    private final BaseActivity activity;
    /**
     * Key is the image position and value is the uploaded address; a key is absent while its
     * upload is pending or after it has failed.
     */
    final HashMap<Integer, String> urlMap = new HashMap<>();
    private Map<Integer, ImageView> imageViews = new HashMap<>();

    PickImgHelper(BaseActivity activity) {
        this.activity = activity;
    }

    void setImageViews(Map<Integer, ImageView> map) {
        // Keeps the caller's map itself, not a copy, so pickImage looks views up in whatever that
        // map holds at pick time.
        imageViews = map;
        for (Map.Entry<Integer, ImageView> entry : map.entrySet()) {
            // Copied into a final local so each listener captures its own key.
            final int index = entry.getKey();
            entry.getValue().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage(index);
                }
            });
        }
    }

    /**
     * 从相册选一张图(相册第一格可拍照)
     */
    void pickImage(final int index) {
        // Grid of three columns, one image only, with the camera offered as an option.
        Album.image(activity)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Cancelling or returning nothing leaves both the view and urlMap
                        // unchanged.
                        if (result != null && result.size() > 0) {
                            String path = result.get(0).getPath();
                            // Drops the old address first, so a failed new upload never leaves the
                            // previous image to be submitted; for example {2: old} becomes {} and
                            // then, if the upload succeeds, {2: new}.
                            urlMap.remove(index);
                            ImageView imageView = imageViews.get(index);
                            if (imageView != null) {
                                GlideUtil.load(activity, path).into(imageView);
                            }
                            // The chosen image is shown before the upload finishes, so the view
                            // can display an image that has no entry in urlMap yet.
                            uploadImage(index, new File(path));
                        }
                    }
                }).start();
    }

    /**
     * 上传图片，请求的 what 即图片位置，成功后把返回的 path 存入该位置
     */
    private void uploadImage(int index, File file) {
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.UPLOAD_IMAGE_URL, RequestMethod.POST, BaseResult.class);
        // The file is sent in the Filedata field under a fixed name and type, whatever the real
        // file name is.
        request.add("Filedata", new FileBinary(file, "image.jpg", "image/jpg"));
        // Passing the position as what lets concurrent uploads for different positions each land
        // under their own key.
        HttpServer.getInstance().addRequest(activity, index, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // 失败(status 0)时 ResponseListener 已提示 msg
                if (result.getStatus() == 1) {
                    // Stores the server's path under the position, so a later pick of the same
                    // position replaces it.
                    urlMap.put(what, StringUtil.addPrestrIf(result.getJsonObject().optString("path")));
                    if (!StringUtil.isEmpty(result.getMsg())) {
                        activity.showToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
