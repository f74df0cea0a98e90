/*
 * A bottom sheet for choosing a product's specification and quantity. builder() sets the product
 * id as the default choice, wires the quantity, confirm and close buttons, and requests the
 * product's specs. When the reply arrives, each spec becomes a selectable label and the first one
 * is selected. goodId and count are shared between these steps, so confirm reports the last
 * selection, or the product id itself if no specs loaded.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ProductBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商城商品的规格与数量选择。builder(商品 id) 取该商品的规格(MALL_GOODS_SPEC)；没有规格时商品本身即所选。
 * 确定后回调 onGoodResult(所选规格的 id, 数量)
 */
public class ActionSheetShopMallDialog {
    private final Context context;
    private Dialog dialog;
    private OnGoodResultListener listener;
    /**
     * Starts as the product id and is replaced by the id of each spec the user selects.
     */
    private String goodId;
    /**
     * Never drops below 1: minus stops at 1, and plus has no upper limit.
     */
    private int count = 1;
    private LinearLayout specsLl;
    private TextView countTv;

    public ActionSheetShopMallDialog(Context context) {
        this.context = context;
    }

    public ActionSheetShopMallDialog builder(String productId) {
        goodId = productId;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_shop_mall);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        specsLl = dialog.findViewById(R.id.specsLl);
        countTv = dialog.findViewById(R.id.tv_count);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_minus) {
                    // A count of 1 stays 1 on minus, and a count of 3 becomes 2.
                    count = Math.max(1, count - 1);
                    countTv.setText(String.valueOf(count));
                } else if (id == R.id.tv_plus) {
                    countTv.setText(String.valueOf(++count));
                } else {
                    // Confirm and the close icon both close the sheet, but only confirm reports
                    // the choice.
                    dialog.dismiss();
                    if (id == R.id.tv_confirm && listener != null) {
                        listener.onGoodResult(goodId, count);
                    }
                }
            }
        };
        // All four buttons share one listener that branches on the view id.
        for (int id : new int[]{R.id.tv_minus, R.id.tv_plus, R.id.tv_confirm, R.id.iv_close}) {
            dialog.findViewById(id).setOnClickListener(click);
        }
        loadSpecs(productId);
        return this;
    }

    public ActionSheetShopMallDialog onResult(OnGoodResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void loadSpecs(String productId) {
        RequestJavaBean<BaseResult<ArrayList<ProductBean>>> request = new RequestJavaBean<>(UrlConstants.MALL_GOODS_SPEC,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ProductBean>>>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", productId);
        request.addEncryptMap(params);
        // The reply comes back later, and until it does goodId is still the product id.
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult<ArrayList<ProductBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ProductBean>>> response) {
                BaseResult<ArrayList<ProductBean>> result = response.get();
                // Specs are shown only for status 1 with a non-null list; otherwise the product id
                // stays the choice.
                if (result.getStatus() == 1 && result.getDs() != null) {
                    showSpecs(result.getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ProductBean>>> response) {
            }
        }, true, false);
    }

    private void showSpecs(ArrayList<ProductBean> specs) {
        specsLl.removeAllViews();
        for (final ProductBean spec : specs) {
            TextView tv = new TextView(context);
            tv.setText(spec.getTitle());
            // The tag lets select() find this label by its spec.
            tv.setTag(spec);
            tv.setBackgroundResource(R.drawable.vip_item_selector);
            // This is 8 dp in pixels, so at density 2 a label gets 16 px side padding, 8 px top
            // and bottom padding, and a 16 px gap to the next label.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(spec);
                }
            });
            specsLl.addView(tv, lp);
        }
        if (!specs.isEmpty()) {
            // Selects the first spec automatically, so goodId and the header match a listed spec
            // once any specs exist.
            select(specs.get(0));
        }
    }

    private void select(ProductBean spec) {
        // Switches the choice to this spec, marks its label, and refreshes the header's title,
        // ¥-prefixed price and image from it.
        goodId = spec.getId();
        for (int i = 0; i < specsLl.getChildCount(); i++) {
            // Compares by reference, so only the label whose tag is this spec object is marked
            // selected.
            specsLl.getChildAt(i).setSelected(specsLl.getChildAt(i).getTag() == spec);
        }
        ((TextView) dialog.findViewById(R.id.tv_goods_title)).setText(spec.getTitle());
        ((TextView) dialog.findViewById(R.id.tv_goods_price)).setText("¥" + spec.getPrice());
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(spec.getImg_url()), (ImageView) dialog.findViewById(R.id.iv_goods_img));
    }

    public interface OnGoodResultListener {
        void onGoodResult(String goodId, int count);
    }
}
