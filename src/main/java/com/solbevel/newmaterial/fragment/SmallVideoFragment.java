/*
 * Shows small videos as a two-column grid of covers, twenty per page, and opens the player when a
 * cover is tapped. initData builds a shared parameter map and loads page 1. The refresh and
 * load-more listeners change "pageindex" in that map and call loadVideoList. The success handler
 * clears rows on page 1 and appends otherwise, enabling load-more only after a full page. A failed
 * later page steps the index back. The nested SmallVideoAdapter binds each cover, title and play
 * count from a VideoBean.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.SmallVideoDetailNewActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.VideoBean;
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
 * 资讯的小视频页(NewTab list_type 7)：两列的小视频封面，点击进入小视频播放页(可上下滑看前后视频)
 */
public class SmallVideoFragment extends BaseFragment {

    /**
     * Twenty items per page fill ten grid rows of two. A shorter reply ends paging.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private SmallVideoAdapter mAdapter;
    private HashMap<String, Object> params;
    /**
     * 1-based page number last requested. It is shared by the listeners and the callbacks.
     */
    private int currentPageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_small_video, container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two columns, so each VideoBean takes half a row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new SmallVideoAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the success handler replace the grid instead of appending to it.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                loadVideoList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request. The callbacks undo this if the page fails.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                loadVideoList();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {
        // The adapter created in initView must exist before this listener is attached.
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(View view, VideoBean bean) {
                // 播放页按 int id 取视频详情
                int id = 0;
                // A non-numeric id leaves 0, and the player is still started with that value. For
                // example, "12" gives 12, while "abc" logs the exception and gives 0.
                try {
                    id = Integer.parseInt(bean.getId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The id is passed as an int extra under "keyId".
                mContext.startActivity(new Intent(mContext, SmallVideoDetailNewActivity.class).putExtra("keyId", id));
            }
        });
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        params.put("pagesize", PAGE_SIZE);
        params.put("pageindex", currentPageIndex);
        loadVideoList();
    }

    /**
     * Posts the shared params to GET_SMALL_VIDEO_LIST and parses a BaseResult holding a list of
     * VideoBean.
     */
    private void loadVideoList() {
        RequestJavaBean<BaseResult<ArrayList<VideoBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_SMALL_VIDEO_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<VideoBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<VideoBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<VideoBean>>> response) {
                BaseResult<ArrayList<VideoBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<VideoBean> list = result.getDs();
                    // On page 1 the existing covers are removed before the new ones are added.
                    if (currentPageIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // For example, 20 items keeps load-more on, while 13 items or null turns it
                    // off.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                // Both indicators stop whatever the outcome.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<VideoBean>>> response) {
                // A network failure gets the same one-page rollback, and page 1 is left as is.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    /**
     * 小视频封面格子：封面、标题、播放数
     */
    private static class SmallVideoAdapter extends BaseDelegateAdapter<VideoBean> {

        /**
         * Passes the context to BaseDelegateAdapter, which keeps it as mContext for image loading
         * in onBindHolder.
         */
        SmallVideoAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(VideoBean bean, int position) {
            // Each item returns the same type, so every cell uses the one layout below.
            return mViewType;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_small_video;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, VideoBean bean, int position) {
            // The image URL passes through StringUtil.addPrestrIf before loading. The play count
            // is shown as the number followed by "次播放", so a click value of 15 displays "15次播放".
            holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                    .setText(R.id.titleTv, bean.getTitle())
                    .setText(R.id.playCountTv, bean.getClick() + "次播放");
        }
    }
}
