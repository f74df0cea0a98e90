/*
 * A half-screen bottom sheet listing a video's episodes. builder() fills the list and subscribes
 * on RxBus to VideoEntity events, and each event received refreshes the list and closes the sheet.
 * Dismissing the sheet does not end the subscription; the page disposes it through
 * getDisposablevideo.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.VideoChooseAdapter;
import com.solbevel.newmaterial.bean.VideoDetailBean;
import com.solbevel.newmaterial.utils.RxBus;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 底部的选集列表。点一集由 VideoChooseAdapter 经 RxBus 发出，这里收到后关闭
 */
public class ActionSheetVideoDialog {
    private final Context context;
    private Dialog dialog;
    private Disposable disposableVideo;

    public ActionSheetVideoDialog(Context context) {
        this.context = context;
    }

    public ActionSheetVideoDialog builder(ArrayList<VideoDetailBean.VideoEntity> videos) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_video_list);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Height is half the screen, so a 1920 px tall display gives 960 px.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 2);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final VideoChooseAdapter adapter = new VideoChooseAdapter(context);
        recyclerView.setAdapter(adapter);
        // A null list leaves the episode list empty.
        if (videos != null) {
            adapter.addData(videos);
        }
        dialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each VideoEntity this subscription receives refreshes the rows and then closes the
        // sheet.
        disposableVideo = RxBus.getDefault().register(VideoDetailBean.VideoEntity.class, new Consumer<VideoDetailBean.VideoEntity>() {
            @Override
            public void accept(VideoDetailBean.VideoEntity entity) throws Exception {
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        return this;
    }

    /** 选集事件的订阅，由页面在销毁时释放 */
    public Disposable getDisposablevideo() {
        return disposableVideo;
    }

    public void show() {
        dialog.show();
    }
}
