/*
 * Lists the coupons the signed-in user can use, fetched once from the constructor by a POST to the
 * coupon endpoint and shown one per row. When the user is not logged in, no request is sent and
 * the list stays empty. A successful reply replaces the rows already held, and a failed one leaves
 * them as they are. Each row shows the deduction, the spend threshold, the title and the expiry
 * display text.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CouponBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程详情页“优惠券”弹窗的列表：创建时就取当前用户可用的优惠券(未登录时不取，列表为空)。
 * 每行显示减免金额、使用门槛、名称和有效期
 */
public class CouponAdapter extends BaseAdapter<CouponBean> {

    public CouponAdapter(Context context) {
        super(context);
        // The request starts inside the constructor, so loading begins as soon as the adapter is
        // built. An adapter created while logged out never loads, even if the user logs in later.
        if (NewMaterialApplication.getInstance().isLogin()) {
            loadCoupons();
        }
    }

    private void loadCoupons() {
        HashMap<String, Object> params = new HashMap<>();
        // Only the first page of up to 40 coupons is asked for, and no later page is ever
        // requested.
        params.put("pageindex", 1);
        params.put("pagesize", 40);
        RequestJavaBean<BaseResult<ArrayList<CouponBean>>> request = new RequestJavaBean<>(UrlConstants.MALL_GET_COUPON,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<CouponBean>>>() {
        }.getType());
        // The paging parameters are passed through addEncryptMap rather than added as plain
        // request fields.
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<CouponBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CouponBean>>> response) {
                BaseResult<ArrayList<CouponBean>> result = response.get();
                // Rows change only when status is 1 and the list is non-null; any other status
                // keeps the current rows. Clearing first stops a repeated success from doubling
                // the rows.
                if (result.getStatus() == 1 && result.getDs() != null) {
                    mDatas.clear();
                    addData(result.getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CouponBean>>> response) {
            }
        }, true, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_coupon);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CouponBean bean, int position) {
        // Both amounts are cast to int, so fractions are dropped: a deduction of 10.5 shows "¥10",
        // and a limit of 99.9 shows "满99可用". A limit of 0 or less shows "无门槛".
        holder.setText(R.id.tv_deduction, "¥" + (int) bean.getDeduction())
                .setText(R.id.tv_limit, bean.getDeduction_limit() > 0 ? "满" + (int) bean.getDeduction_limit() + "可用" : "无门槛")
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_expire, bean.getExpire_time_show());
    }
}
