/*
 * Collects a demand category, a title and a content text in a dialog, and posts them with any
 * linked exhibit id and category to the publish URL. The caller must call setData before the view
 * is created, and may call setIdAndCategory, because onCreateView builds the category list from
 * demandTypes once. The publish button checks the choice and both texts in order, showing a toast
 * for the first problem. Only a success status broadcasts an UpdatePageEvent and closes the
 * dialog.
 */
package com.solbevel.newmaterial.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.online.material.R;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.UpdatePageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布需求的弹窗(框架 DialogFragment，由 getFragmentManager() 显示)：选需求类别(setData 传入，item 为类别名)，
 * 填标题和内容后发布。发布成功后发 UpdatePageEvent，需求列表随之刷新
 */
public class SquareDemandBlurDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The categories, in the order shown in the list. A checked position indexes this list
     * directly.
     */
    private ArrayList<SortItem> demandTypes = new ArrayList<>();
    /**
     * 从广告位进入时带的关联 id 与分类(HomeBanner 的 article_id、type1)，0 表示没有
     */
    private int exhibitId;
    /**
     * Sent as "exhibit_category" with exhibitId. Both stay 0 unless setIdAndCategory is called.
     */
    private int exhibitCategory;

    private ListView typeLv;
    private EditText titleEt;
    private EditText contentEt;

    /**
     * Copies the entries into the dialog's own list, so later changes to the caller's list do not
     * affect it. Passing null leaves the list empty. A call after onCreateView does not update the
     * shown names.
     */
    public void setData(ArrayList<SortItem> list) {
        demandTypes.clear();
        if (list != null) {
            demandTypes.addAll(list);
        }
    }

    public void setIdAndCategory(int id, int category) {
        this.exhibitId = id;
        this.exhibitCategory = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_square_demand_blur, container, false);
        typeLv = (ListView) view.findViewById(R.id.typeLv);
        titleEt = (EditText) view.findViewById(R.id.titleEt);
        contentEt = (EditText) view.findViewById(R.id.contentEt);
        // The names follow demandTypes one to one, so the checked row's position also selects the
        // SortItem whose id is sent.
        ArrayList<String> names = new ArrayList<>();
        for (SortItem item : demandTypes) {
            names.add(item.getItem());
        }
        // Single-choice mode is what lets publish read the selection through
        // getCheckedItemPosition.
        typeLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeLv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        view.findViewById(R.id.closeIv).setOnClickListener(this);
        view.findViewById(R.id.publishTv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.publishTv:
                publish();
                break;
        }
    }

    private void publish() {
        int position = typeLv.getCheckedItemPosition();
        // Rejects no selection, and also a position beyond demandTypes, which can happen if
        // setData shrank the list after the view was built.
        if (position == ListView.INVALID_POSITION || position >= demandTypes.size()) {
            Toast.makeText(getActivity(), "请选择需求类别", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both texts are trimmed, so input made only of spaces reaches the empty checks as empty.
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            Toast.makeText(getActivity(), "请输入需求标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(getActivity(), "请输入需求内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The category's id is sent, not the name shown in the list.
        params.put("type", demandTypes.get(position).getId());
        params.put("title", title);
        params.put("content", content);
        params.put("exhibit_id", exhibitId);
        params.put("exhibit_category", exhibitCategory);
        // Parsed as a plain BaseResult, since only the status and message are read.
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.PUBLISH_DEMAND, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(getActivity(), 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // 状态 0 的提示由 ResponseListener 统一弹出
                if (result.getStatus() == 1) {
                    // The dialog may already be detached when the reply arrives, so the toast is
                    // skipped without an activity. The event and the dismissal still happen.
                    if (getActivity() != null) {
                        // Shows the server message when there is one, and otherwise "发布成功".
                        Toast.makeText(getActivity(), StringUtil.isEmpty(result.getMsg()) ? "发布成功" : result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    RxBus.getDefault().post(new UpdatePageEvent());
                    // dismissAllowingStateLoss avoids the exception a normal dismiss would throw
                    // if the reply arrives after the activity has saved its state.
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
