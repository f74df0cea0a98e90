/*
 * Shows the user's shipping addresses and lets each row be edited, deleted or made the default.
 * onBindViewHolder records the row's position in the holder, and the three click handlers read it
 * back on tap to find the MineLocationBean. Edit starts EditAddressActivity for a result. Delete
 * and set-default post the bean's id, change the shared list from getDatas() only on status 1,
 * then redraw every row. Failed requests leave the list untouched.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.online.material.R;
import com.solbevel.newmaterial.activity.EditAddressActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MineLocationBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class AddressAdapter extends RecycleBaseAdapter<MineLocationBean> {

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_address_mall, parent, false);
        ViewHolderRecycleBase holder = new ViewHolderRecycleBase(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The click handlers use the position stored here, so it is refreshed on every bind. Each
        // change below calls notifyDataSetChanged, which rebinds all rows and keeps the stored
        // positions current.
        mHolder.setmPosition(position);
        mHolder.setText(R.id.tv_userName, getDatas().get(position).getAccept_name())
                .setText(R.id.tv_tel, getDatas().get(position).getMobile())
                .setText(R.id.tv_address, getDatas().get(position).getAddress());
        // Only is_default equal to 1 checks the box and labels it 默认地址. Any other value shows an
        // unchecked 设为默认.
        if (getDatas().get(position).getIs_default() == 1) {
            ((CheckBox) mHolder.getView(R.id.cb_check)).setChecked(true);
            ((CheckBox) mHolder.getView(R.id.cb_check)).setText("默认地址");
        } else {
            ((CheckBox) mHolder.getView(R.id.cb_check)).setChecked(false);
            ((CheckBox) mHolder.getView(R.id.cb_check)).setText("设为默认");
        }
        mHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(mHolder);
            }
        });
        mHolder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress(mHolder);
            }
        });
        //设为默认
        mHolder.getView(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItDefault(mHolder);
            }
        });
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException. The bean at the stored
     * position goes in as "keyBean", and the result returns to that activity's onActivityResult
     * with request code 100.
     */
    private void editAddress(ViewHolderRecycleBase mHolder) {
        ((Activity) mContext).startActivityForResult(new Intent(mContext, EditAddressActivity.class)
                .putExtra("keyBean", getDatas().get(mHolder.getmPosition())), 100);
    }

    private void deleteAddress(final ViewHolderRecycleBase mHolder) {
        HashMap<String, Object> map = new HashMap<>();
        // Only the id goes to MALL_DELETE_ADDRESS. The bean itself is kept so the callback can
        // remove it.
        final MineLocationBean bean = getDatas().get(mHolder.getmPosition());
        map.put("id", bean.getId());
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.MALL_DELETE_ADDRESS,
                RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0,
                requestJavaBean, new RequestListener<BaseResult>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult result = response.get();
                        if (result.getStatus() == 1) {
                            // Removal is by the object captured when the request was made. The whole
                            // list then redraws so the stored positions are rebound.
                            getDatas().remove(bean);
                            notifyDataSetChanged();
                        }


                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }
                }, true, true);

    }

    private void setItDefault(final ViewHolderRecycleBase mHolder) {
        HashMap<String, Object> map = new HashMap<>();
        final MineLocationBean bean = getDatas().get(mHolder.getmPosition());
        map.put("id", bean.getId());
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.MALL_DEFAULT_ADDRESS,
                RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0,
                requestJavaBean, new RequestListener<BaseResult>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult result = response.get();
                        if (result.getStatus() == 1) {
                            // Clears every flag before setting this bean's, which leaves exactly
                            // one default in the local list. For example, with three addresses
                            // where the second was default, choosing the third leaves flags 0, 0,
                            // 1. The list changes only after the server accepts, so a failure
                            // keeps the old default on screen.
                            for (MineLocationBean locationBean : getDatas()) {
                                locationBean.setIs_default(0);
                            }
                            bean.setIs_default(1);
                            notifyDataSetChanged();
                        }


                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }
                }, true, true);

    }

}
