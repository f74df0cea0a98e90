/*
 * RecyclerView adapter for a grid of big-V categories. onCreateViewHolder inflates each cell and
 * attaches a single click listener. At click time the listener asks the RecyclerView for that
 * cell's adapter position and opens WeiboBigVMainActivity with the category id and title.
 * onBindViewHolder only fills in the image, title and position.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.WeiboBigVMainActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.BigVCategory;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 大V全部分类：图标加名称的宫格，点击打开该分类下的大V(keyId 为分类 id)
 */
public class BigVCateGoryAdapter extends RecycleBaseAdapter<BigVCategory> {
    /**
     * Needed only to translate a clicked view into its adapter position.
     */
    private RecyclerView mRecyclerView;

    public BigVCateGoryAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_bigv_category, parent, false);
        // The listener is attached once per created view and never captures an item, so a recycled
        // cell always resolves to the category it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击时按视图在列表中的位置取分类
                int position = mRecyclerView.getChildAdapterPosition(v);
                // NO_POSITION is returned while the view is being removed or rebound. The size
                // check also ignores a position that is no longer covered by the data.
                if (position == RecyclerView.NO_POSITION || position >= getDatas().size()) {
                    return;
                }
                BigVCategory category = getDatas().get(position);
                mContext.startActivity(new Intent(mContext, WeiboBigVMainActivity.class)
                        .putExtra("keyId", "" + category.getId())
                        .putExtra("title", category.getTitle()));
            }
        });
        return new ViewHolderRecycleBase(convertView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        BigVCategory category = getDatas().get(position);
        // Records the bound position in the holder before the image and title are set.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.iv_pic, StringUtil.addPrestrIf(category.getImg_url()))
                .setText(R.id.tv_title, category.getTitle());
    }
}
