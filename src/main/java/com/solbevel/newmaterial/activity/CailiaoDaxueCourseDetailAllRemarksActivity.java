/*
 * Shows every comment on one course as a pull-to-refresh list that loads more when scrolled to the
 * bottom, 20 per page. The course id from the "keyId" extra and the page counter mCurrentIndex
 * drive loadCommentList(), which posts the request and either replaces or appends the adapter's
 * rows. Three paths call loadCommentList(): initData loads page 1, pull-down resets to page 1, and
 * load-more first increments the counter. A bus event carrying this class's simple name also
 * resets to page 1 and reloads.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCoursePinglunBottomAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 课程的全部评价(一级评论)，分页；点一条进评论详情。发表或回复评价后(本页名字的 UpDataPageEvent)重新加载
 */
public class CailiaoDaxueCourseDetailAllRemarksActivity extends BaseActivity {
    /**
     * Rows requested per page; also the threshold for deciding whether another page may exist.
     */
    private static final int PAGE_SIZE = 20;
    private PullToRefreshAutoLoadListView mListView;
    private BaseAdapter<CailiaoDaxueCoursePinglun> mAdapter;
    private int courseId;
    /**
     * The next page to request, starting at 1; the refresh, load-more and bus handlers change it
     * before calling loadCommentList(), and the handlers roll it back when a later page fails.
     */
    private int mCurrentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhuanlan);
    }

    @Override
    protected void initView() {
        setTitleText("全部评价");
        // The extra arrives as a string and is parsed here; a missing or non-numeric value makes
        // parseInt throw, so the page cannot open without a numeric keyId.
        courseId = Integer.parseInt(getIntent().getStringExtra("keyId"));
        mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.mListView);
        mAdapter = new BaseAdapter<CailiaoDaxueCoursePinglun>(mContext) {
            @Override
            public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
                return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_cailiao_daxue_pinglun);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, CailiaoDaxueCoursePinglun comment, int position) {
                // Row binding goes through the shared static binder, which also receives courseId
                // along with the comment.
                CailiaoDaxueCoursePinglunBottomAdapter.bindComment(mContext, holder.getConvertView(), comment, courseId);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 also makes the success handler clear the old rows before
                // adding the new ones.
                mCurrentIndex = 1;
                loadCommentList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The counter is raised before the request; if that page then fails, the callbacks
                // lower it again.
                mCurrentIndex++;
                loadCommentList();
            }
        });
    }

    @Override
    protected void bindEvent() {
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                // Every UpDataPageEvent subscriber receives each post, so only events named after
                // this class trigger a reload, for example the one the write-review page sends
                // after a successful post.
                if (upDataPageEvent.getmClassName().equals(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName())) {
                    mCurrentIndex = 1;
                    loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

    @Override
    protected void initData() {
        loadCommentList();
    }

    private void loadCommentList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        // The page number is captured at send time, because mCurrentIndex can change (a refresh
        // sets it to 1) before this response arrives.
        final int pageIndex = mCurrentIndex;
        params.put("pageindex", pageIndex);
        params.put("pagesize", PAGE_SIZE);
        RequestJavaBean<BaseResult<CailiaoDaxueCoursePinglunBean>> request = new RequestJavaBean<>(UrlConstants.CAILIAO_DAXUE_COMMENT_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<CailiaoDaxueCoursePinglunBean>>() {
                }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<CailiaoDaxueCoursePinglunBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CailiaoDaxueCoursePinglunBean>> response) {
                BaseResult<CailiaoDaxueCoursePinglunBean> result = response.get();
                if (result.getStatus() == 1) {
                    // A null ds or a null comment list is treated as an empty page, so the adapter
                    // and the size check below never receive null.
                    ArrayList<CailiaoDaxueCoursePinglun> list = result.getDs() == null || result.getDs().getComment_list() == null
                            ? new ArrayList<CailiaoDaxueCoursePinglun>() : result.getDs().getComment_list();
                    // Page 1 replaces the old rows and any later page appends to them; the check
                    // reads the counter at the moment the response arrives.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // A full page suggests more data: 20 rows keep load-more on, 13 rows turn it
                    // off. When the last page holds exactly 20, one more request comes back empty
                    // and then turns it off.
                    mListView.setHasMore(list.size() >= PAGE_SIZE);
                } else if (pageIndex > 1 && mCurrentIndex == pageIndex) {
                    // Stepping back lets the next load-more ask for the same page again: page 3
                    // fails, the counter goes to 2, and the next load-more requests 3 again. The
                    // rollback happens only if nothing else, such as a refresh, has moved the
                    // counter since the request was sent.
                    mCurrentIndex--;
                }
                // Both indicators are completed whichever gesture started the request, so neither
                // the header spinner nor the footer is left running.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<CailiaoDaxueCoursePinglunBean>> response) {
                // Same rollback rule as a non-1 status: only for pages after the first, and only
                // if the counter still points at this request's page.
                if (pageIndex > 1 && mCurrentIndex == pageIndex) {
                    mCurrentIndex--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
