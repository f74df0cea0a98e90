/*
 * Lets the user publish a supply listing: pick a category, enter a title and description, and
 * attach up to three images. Images chosen through the Album picker are kept in the adapter; on
 * submit, any local files are first uploaded in one multipart request. The returned paths are
 * joined into `img_ablum`, and only then is the publish request sent. The category list is fetched
 * once in `initData`, and the category dialog cannot open until it has arrived. `mParams` is
 * created in `initData` with the exhibit fields and later filled by `fabuGongying`, so `initData`
 * must have run before submitting.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BaseAdapterForImgSelect;
import com.solbevel.newmaterial.adapter.ImageSelectAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FileUpLoadResult;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.UpdatePageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GongyingWriteActivity extends BaseActivity {
    /**
     * Upper bound on attached images; it also sets the grid column count and the picker's
     * selection limit.
     */
    private final int maxSelect = 3;
    private String gongyingType;
    /**
     * `img_ablum` holds the comma-joined uploaded paths sent as `img_url`; it stays empty until an
     * upload succeeds.
     */
    private String img_ablum = "", cover_img = "";
    /**
     * Stays null until `getGongyingSortType` gets a status-1 reply, and the type click handler
     * checks for that.
     */
    private ArrayList<SortItem> gongyingSortTypes;
    private TextView tvSelectGongyingType;
    private RecyclerView recyclerView;
    private ActionSheetDialog dialogLeixing;
    private ImageSelectAdapter mAdapter;
    /**
     * Request body shared between `initData`, which seeds the exhibit fields, and `fabuGongying`,
     * which adds the form fields.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_gongying);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("发布供应");
        tvSelectGongyingType = (TextView) findViewById(R.id.tvSelectGongyingType);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // One grid column per allowed image, so three thumbnails fit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, maxSelect));
        mAdapter = new ImageSelectAdapter(mContext);
        // An item with an empty path acts as the "add" cell; the click handler below tells it
        // apart from real images by that empty path.
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath("");
        mAdapter.addData(albumFile);
        mAdapter.setOnItemClickListener(new BaseAdapterForImgSelect.OnItemClickListener<AlbumFile>() {
            @Override
            public void onItemClick(View v, AlbumFile file) {
                // The empty-path placeholder opens the picker, and any other item opens the
                // preview.
                if (StringUtil.isEmpty(file.getPath())) {
                    selectPic();
                } else {
                    // The preview receives only real image paths, so the placeholder is skipped.
                    ArrayList<String> images = new ArrayList<>();
                    List<AlbumFile> files = mAdapter.getDatas();
                    for (AlbumFile m : files) {
                        if (!StringUtil.isEmpty(m.getPath())) {
                            images.add(m.getPath());
                        }
                    }
                    // The position is looked up in the full adapter list, which still contains the
                    // placeholder, while `images` does not.
                    startActivity(new Intent(mContext, PreviewImageActivity.class)
                            .putExtra("keyImgList", images)
                            .putExtra("keyPosition", mAdapter.getDatas().indexOf(file)));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.tvSelectGongyingType).setOnClickListener(this);
    }

    private void selectPic() {
        // The remaining slots are computed as `maxSelect` minus `getRemoteFile().size()`. For
        // example, with 1 such file the picker allows 2 more, and `checkedList` preselects the
        // current local files.
        Album.image(mContext) // 选择图片。
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .widget(
                        Widget.newDarkBuilder(mContext)
                                .title("选择图片(可多选)")
                                .statusBarColor(Color.parseColor("#06be6a"))
                                .navigationBarColor(Color.parseColor("#06be6a"))
                                .toolBarColor(Color.parseColor("#06be6a"))
                                .build())
                .selectCount(maxSelect - mAdapter.getRemoteFile().size())
                .checkedList(mAdapter.getLocalFile())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // A result below the cap goes through `notifyRemoteFileWithAdd`, and a
                        // full one through `notifyRemoteFile`. For example, picking 2 takes the
                        // first branch and picking 3 the second.
                        if (result.size() < maxSelect) {
                            mAdapter.notifyRemoteFileWithAdd(result);
                        } else {
                            mAdapter.notifyRemoteFile(result);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, so the request always carries both exhibit keys.
        mParams = new HashMap<>();
        mParams.put("exhibit_category", getIntent().getIntExtra("category", 0));
        mParams.put("exhibit_id", getIntent().getIntExtra("keyId", 0));
        getGongyingSortType();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // With local images, publishing waits for the upload callback; without them, it
                // publishes at once with whatever `img_ablum` currently holds.
                final ArrayList<String> localFiles = mAdapter.getLocalFilePath();
                if (localFiles.size() > 0) {
                    upLoadImages(localFiles);
                } else {
                    fabuGongying();
                }
                break;
            case R.id.tvSelectGongyingType:
                if (gongyingSortTypes != null && gongyingSortTypes.size() > 0) {
                    if (dialogLeixing == null) {
                        // The dialog is built once and reused, so its items come from the list as
                        // it was on the first click.
                        dialogLeixing = new ActionSheetDialog(mContext).builder()
                                .setTitle("请选择应用领域")
                                .addSheetItems(gongyingSortTypes, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // `which` is used as 1-based: sheet item 1 maps to index
                                        // 0. The chosen id becomes the `type` sent on publish.
                                        SortItem item = gongyingSortTypes.get(which - 1);
                                        tvSelectGongyingType.setText(item.getTag());
                                        gongyingType = item.getId();
                                    }
                                })
                                .create();
                    }
                    dialogLeixing.show();
                }
                break;
        }
    }

    private void upLoadImages(ArrayList<String> currentImgUrls) {
        List<FileBinary> binaries = new ArrayList<>();
        for (int i = 0; i < currentImgUrls.size(); i++) {
            // Each file gets a generated name by position (`image0.jpg`, `image1.jpg`, …) under
            // the same `Filedata` field.
            binaries.add(new FileBinary(new File(currentImgUrls.get(i)), "image" + i + ".jpg", "image/*"));
        }
        RequestJavaBean request = new RequestJavaBean(UrlConstants.UPLOAD_IMAGE_muti, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<FileUpLoadResult>>>() {
                }.getType());
        request.add("Filedata", binaries);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<FileUpLoadResult>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<FileUpLoadResult>>> response) {
                BaseResult<ArrayList<FileUpLoadResult>> temp = response.get();
                // Only a status of 1 triggers publishing; any other status leaves the form as it
                // is with no message.
                if (temp.getStatus() == 1) {
                    ArrayList<FileUpLoadResult> array = temp.getFiles();
                    // `img_ablum` is reset first, so a second successful upload replaces the
                    // earlier paths instead of appending to them.
                    img_ablum = "";
                    cover_img = array.get(0).getPath();
                    for (FileUpLoadResult result : array) {
                        // Each path is passed through `addPrestrIf` and followed by a comma. For
                        // paths `a` and `b` this gives "A,B,", and the next step trims it to
                        // "A,B".
                        img_ablum += StringUtil.addPrestrIf(result.getPath()) + ",";
                    }
                    if (img_ablum.endsWith(",")) {
                        img_ablum = img_ablum.substring(0, img_ablum.length() - 1);
                    }
                    fabuGongying();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<FileUpLoadResult>>> response) {

            }
        }, true, true);
    }

    /**
     * 发布供应
     */
    private void fabuGongying() {
        // `type` is null if no category was chosen, and `img_url` is empty when no upload
        // happened.
        mParams.put("type", gongyingType);
        mParams.put("title", ((EditText) findViewById(R.id.etGongyingTitle)).getText().toString());
        mParams.put("content", ((EditText) findViewById(R.id.etGongyingDetailDes)).getText().toString());
        mParams.put("img_url", img_ablum);
        RequestJavaBean request = new RequestJavaBean(UrlConstants.PUBLISH_GONGYING, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult temp = response.get();
                if (temp.getStatus() == 1) {
                    // On success other pages get an `UpdatePageEvent`, then this screen is
                    // replaced by the success page. Any other status shows the server message.
                    RxBus.getDefault().post(new UpdatePageEvent());
                    startActivity(new Intent(mContext, GongyingFabuSuccessActivity.class));
                    finish();
                } else {
                    showToast(temp.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }


    /**
     * 供应类型
     */
    private void getGongyingSortType() {
        // This local map shadows the field, so the category request does not touch the publish
        // parameters.
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("type", 8);
        RequestJavaBean request = new RequestJavaBean(UrlConstants.GET_CATEGORY_TAGS, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<SortItem>>>() {
                }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> temp = response.get();
                if (temp.getStatus() == 1) {
                    gongyingSortTypes = temp.getDs();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }
}
