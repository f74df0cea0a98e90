/*
 * Adapts a list of subscription accounts for a ListView, with lookup of the first row for an index
 * letter, a subscribe button, and navigation on row taps. Each row shows an image, title, summary
 * and subscription state taken from getHasding. Tapping subscribe, after a login check, posts a
 * subscribe request, and success marks the item subscribed and redraws the list. Tapping a row,
 * also after a login check, opens the account's list screen if it is subscribed or its detail
 * screen if not.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.DingYueHaoList2Activity;
import com.solbevel.newmaterial.activity.DingyuehaoDetailActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.DingYueHaoBean;
import com.solbevel.newmaterial.bean.SortModel;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订阅号列表Adapter
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private String title;
    /**
     * May be null, which getCount treats as an empty list.
     */
    private List<SortModel> list = null;

    public SortAdapter(Context mContext, List<SortModel> list, String title) {
        this.mContext = mContext;
        this.list = list;
        this.title = title;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void changeDataSet(List<SortModel> list) {
        // Keeps the given list reference as the new data and redraws the list.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 首字母为 section 的第一项的位置，没有则返回 -1
     */
    public int getPositionForSection(char section) {
        // Linear scan where the first match wins. The item's first sort letter is upper-cased
        // before comparing, so an item "beta" with section 'B' matches, while section 'b' never
        // matches; items with null or empty letters are skipped.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given, and its child views are
        // cached in the tag so reused rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_letter_list, null);
            viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
            viewHolder.tv_zhaiyao = (TextView) view.findViewById(R.id.tv_zhaiyao);
            viewHolder.iv_status = (ImageView) view.findViewById(R.id.iv_status);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(this.list.get(position).getImg_url(), viewHolder.iv_pic);
        viewHolder.tv_title.setText(this.list.get(position).getTitle());
        viewHolder.tv_zhaiyao.setText(this.list.get(position).getContent());
        // 0 means not subscribed, and any other value is displayed as subscribed.
        if (list.get(position).getHasding() == 0) {
            // Clickability and text are set in both branches because a recycled row may still hold
            // the other state and its old listener. setClickable(false) keeps that old listener
            // from firing on subscribed rows.
            viewHolder.ll_status.setClickable(true);
            viewHolder.iv_status.setImageResource(R.drawable.img_order);
            viewHolder.tv_status.setText("加订阅");
            viewHolder.tv_status.setTextColor(Color.parseColor("#FFA32E"));
            viewHolder.ll_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The subscribe request is sent only when the login check passes.
                    if (LoginUtils.checkLogin(mContext)) {
                        dingyue(position);
                    }
                }
            });
        } else {
            viewHolder.ll_status.setClickable(false);
            viewHolder.iv_status.setImageResource(R.drawable.img_normal);
            viewHolder.tv_status.setText("已订阅");
            viewHolder.tv_status.setTextColor(Color.parseColor("#C9C6C0"));
            // 记录该订阅号是否进入过
            if (!PreferencesUtils.getBoolean(mContext, "isHasIn" + list.get(position).getId())) {
                PreferencesUtils.putBoolean(mContext, "isHasIn" + list.get(position).getId(), true);
                PreferencesUtils.putString(mContext, "messageId" + list.get(position).getId(), list.get(position).getId());
            }
        }
        // The row listener is replaced on every bind and captures the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.checkLogin(mContext)) {
                    DingYueHaoBean bean = list.get(position);
                    // 如果已订阅，就进入订阅号详情列表，如果未订阅就进入详情
                    if (bean.getHasding() == 1) { // 已订阅进入列表
                        Intent intent = new Intent(mContext, DingYueHaoList2Activity.class);
                        intent.putExtra("bean", bean);
                        mContext.startActivity(intent);
                    } else { // 未订阅，进入详情
                        Intent intent = new Intent(mContext, DingyuehaoDetailActivity.class);
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("event", 1);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag.
     */
    static final class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        LinearLayout ll_status;
        TextView tv_zhaiyao;
        ImageView iv_status;
        TextView tv_status;
    }

    // 订阅
    protected void dingyue(final int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        params.put("id", list.get(position).getId());
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.DO_DINGYUE, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    list.get(position).setHasding(1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
