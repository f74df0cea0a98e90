/*
 * Shows a list menu whose rows depend on the "title" extra and opens a different screen for each
 * tapped row. initView reads the title and attaches an adapter, and initData then fills that
 * adapter with the rows for the title, so initView has to run first. onItemClick matches a row by
 * its exact title text and starts the matching activity, after a login check for some rows and a
 * storage-permission request for the two download rows. Each onResume refetches the user info from
 * the server and saves it into the application singleton.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ListItemAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ListItemBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 一些其它Item
 * */
public class CommonListItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ListItemAdapter mAdapter;
    /**
     * Selects which row set initData builds; it is kept after initView because initData compares
     * it against fixed strings.
     */
    private String title;

    /**
     * Request code for the two message screens started with startActivityForResult;
     * onActivityResult checks this code before the permission codes 101 and 102.
     */
    private final int UPDATE_USER_INFO = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list_item);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        // A missing extra leaves title null, and initData then matches no branch, because every
        // comparison calls equals on the constant, so the list is empty instead of crashing.
        title = getIntent().getStringExtra("title");
        setTitleText(title);

        listView = (ListView) findViewById(R.id.listView);
        // initData and the loadUserInfo callback both use this adapter, so it must exist before
        // either of them runs.
        mAdapter = new ListItemAdapter(CommonListItemActivity.this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Every row title added here must match a string in onItemClick character for character,
        // or tapping the row does nothing; renaming a row means editing both places.
        ArrayList<ListItemBean> mData = new ArrayList<>();
        if ("消息中心".equals(title)) {
            mData.add(new ListItemBean("我的消息", R.drawable.icon_message));
            mData.add(new ListItemBean("问答/问股", R.drawable.icon_my_question));
        } else if ("我的账户".equals(title)) {
            mData.add(new ListItemBean("余额", R.drawable.icon_message));
            mData.add(new ListItemBean("交易记录", R.drawable.icon_my_question));
            mData.add(new ListItemBean("优惠券", R.drawable.icon_youhuijuan));
            mData.add(new ListItemBean("我的积分", R.drawable.icon_myjifen));
        } else if ("我的订阅".equals(title)) {
            mData.add(new ListItemBean("我创建的媒体号", R.drawable.icon_message));
            mData.add(new ListItemBean("已订阅", R.drawable.icon_my_question));
        } else if ("我的会议".equals(title)) {
            mData.add(new ListItemBean("已报名的会议", R.drawable.icon_my_question));
            mData.add(new ListItemBean("收藏的会议", R.drawable.icon_my_question));
            mData.add(new ListItemBean("我发布的会议", R.drawable.icon_my_question));
        } else if ("发布/收藏".equals(title)) {
            mData.add(new ListItemBean("发布", R.drawable.icon_message));
            mData.add(new ListItemBean("收藏", R.drawable.icon_my_question));
        } else if ("我的下载".equals(title)) {
            mData.add(new ListItemBean("一张图", R.drawable.icon_message));
            mData.add(new ListItemBean("研报", R.drawable.icon_my_question));
        } else if ("订单/兑换".equals(title)) {
            mData.add(new ListItemBean("我的订单", R.drawable.icon_item_dingdan));
            mData.add(new ListItemBean("积分兑换", R.drawable.icon_item_jifen));
        } else if ("我的企业号".equals(title)) {
            mData.add(new ListItemBean("我的企业号", R.drawable.icon_message));
            mData.add(new ListItemBean("已关注的企业号", R.drawable.icon_my_question));
        } else if ("供应链服务".equals(title)) {
            mData.add(new ListItemBean("服务介绍", R.drawable.icon_message));
            mData.add(new ListItemBean("发布的需求", R.drawable.icon_my_question));
            mData.add(new ListItemBean("走进终端", R.drawable.icon_my_question));
        } else if ("企业服务".equals(title)) {
            mData.add(new ListItemBean("我的接单", R.drawable.icon_message));
            mData.add(new ListItemBean("我的公司", R.drawable.icon_my_question));
            mData.add(new ListItemBean("收到意向", R.drawable.icon_my_question));
            mData.add(new ListItemBean("入驻材料馆", R.drawable.icon_my_question));
        }
        // The whole data set is replaced in one call, so calling initData again rebuilds the menu
        // instead of adding duplicate rows.
        mAdapter.changeDataSet(mData);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        // The row is read back through the list's own adapter at the tapped position, so it is the
        // same ListItemBean instance that initData created.
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        ListItemBean item = (ListItemBean) adapter.getItem(position);
        // Dispatch depends only on this title. Rows with the same title in different menus open
        // the same screen.
        String itemTitle = item.getTitle();

        if (itemTitle.equals("我的消息")) {
            startActivityForResult(new Intent(CommonListItemActivity.this, MessageSystemActivity.class), UPDATE_USER_INFO);
        } else if (itemTitle.equals("问答/问股")) {
            startActivityForResult(new Intent(CommonListItemActivity.this, QuestionMineListActivity.class), UPDATE_USER_INFO);
        } else if (itemTitle.equals("余额")) {
            startActivity(new Intent(this, BalanceActivity.class));
        } else if (itemTitle.equals("交易记录")) {
            startActivity(new Intent(this, TradeHistoryActivity.class));
        } else if (itemTitle.equals("优惠券")) {
            startActivity(new Intent(this, QuanTicketActivity.class).putExtra("title", "我的优惠券"));
        } else if (itemTitle.equals("我的积分")) {
            // checkLogin gates the navigation: when it returns false nothing is started here, and
            // any prompt or redirect is left to LoginUtils.
            if (LoginUtils.checkLogin(mContext)) startActivity(new Intent(mContext, ScoreGetActivity.class));
        } else if (itemTitle.equals("我创建的媒体号")) {
            startTextActivity("我的媒体号");
        } else if (itemTitle.equals("企业号")) {
            if (LoginUtils.checkLogin(mContext)) startActivity(new Intent(mContext, MyQiyehaoActivity.class));
        } else if (itemTitle.equals("已订阅")) {
            startActivity(new Intent(this, MyDingyueActivity.class));
        } else if (itemTitle.equals("我的约见")) {
            startActivity(new Intent(this, MyInviteTalkActivity.class));
        } else if (itemTitle.equals("已报名的会议")) {
            startActivity(new Intent(this, MyMeetingActivity.class));
        } else if (itemTitle.equals("收藏的会议")) {
            startActivity(new Intent(mContext, MyFocuseMeetingActivity.class));
        } else if (itemTitle.equals("我发布的会议")) {
            startActivity(new Intent(mContext, MyFabuMeetingActivity.class));
        } else if (itemTitle.equals("我的购票")) {
            startActivity(new Intent(this, MineTicketActivity.class));
        } else if (itemTitle.equals("发布")) {
            startActivity(new Intent(this, MineFabuActivity.class));
        } else if (itemTitle.equals("收藏")) {
            startActivity(new Intent(this, MyFocuseActivity.class));
        } else if (itemTitle.equals("一张图")) {

            // Request code 101 links this permission request to the 101 branch in
            // onActivityResult. That branch checks the permission again and opens the same screen,
            // titled "一张图", when a result with that code comes back.
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new PermissionRationaleListener(this))//监听提示
                    .callback(new PermissionCallBackListener(this) {
                        @Override
                        protected void onRequestSuccess(int requestCode, List<String> grantedPermissions) {
                            CommonListItemActivity.this.startActivity(new Intent(CommonListItemActivity.this, MyResearchActivity.class).putExtra("title", "一张图"));
                        }
                    })
                    .start();


        } else if (itemTitle.equals("研报")) {
            // Same flow as the row above, but with request code 102 and the research screen titled
            // "研报"; the two codes must stay distinct so onActivityResult can tell the rows apart.
            AndPermission.with(this)
                    .requestCode(102)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new PermissionRationaleListener(this))//监听提示
                    .callback(new PermissionCallBackListener(this) {
                        @Override
                        protected void onRequestSuccess(int requestCode, List<String> grantedPermissions) {
                            CommonListItemActivity.this.startActivity(new Intent(CommonListItemActivity.this, MyResearchActivity.class).putExtra("title", "研报"));
                        }
                    })
                    .start();
        } else if ("我的订单".equals(itemTitle)) {
            startActivity(new Intent(mContext, MineMallOrderActivity.class));
        } else if ("我的门票".equals(itemTitle)) {
            startActivity(new Intent(this, MineTicketActivity.class));
        } else if ("积分兑换".equals(itemTitle)) {
            startActivity(new Intent(mContext, MineScoreMallOrderActivity.class));
        } else if ("我的企业号".equals(itemTitle)) {
            startActivity(new Intent(mContext, MyQiyehaoActivity.class));
        } else if ("已关注的企业号".equals(itemTitle)) {
            startActivity(new Intent(mContext, QiyehaoYidingyueActivity.class));
        } else if ("服务介绍".equals(itemTitle)) {
            startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "供应链服务介绍"));
        } else if ("发布的需求".equals(itemTitle)) {
            // The same activity serves two rows and tells them apart by keyId, 1 for this row and
            // 2 for the order-taking row below; both rows require a login first.
            if (LoginUtils.checkLogin(mContext))
                startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("keyId", 1));
        } else if ("走进终端".equals(itemTitle)) {
            startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "走进终端"));
        } else if ("我的接单".equals(itemTitle)) {
            if (LoginUtils.checkLogin(mContext))
                startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("keyId", 2));
        } else if ("我的公司".equals(itemTitle)) {
            if (LoginUtils.checkLogin(mContext)) startActivity(new Intent(mContext, CompanySelftActivity.class));
        } else if ("收到意向".equals(itemTitle)) {
            if (LoginUtils.checkLogin(mContext))
                startActivity(new Intent(mContext, YixiangActivity.class));
        } else if ("我的发布".equals(itemTitle)) {
            if (LoginUtils.checkLogin(mContext))
                startActivity(new Intent(mContext, MineFabuActivity.class));
        } else if ("入驻材料馆".equals(itemTitle)) {
            startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "入驻新材料馆"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is registered with the application on every resume, not once, so it is
        // registered again each time the user returns from a child screen.
        NewMaterialApplication.getInstance().addTempPages(this);
        // Refetching on each resume means a change made in a child screen, such as a balance or
        // points update, is picked up when the user comes back without restarting this activity.
        loadUserInfo();
    }

    /**
     * Builds the get_user_info request from the user id and token held in the application
     * singleton. addEncryptMap attaches the parameters to a POST request to the user API, and
     * HttpServer runs it with what=0. A successful response overwrites the saved user info and
     * redraws the list.
     */
    protected void loadUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        // The anonymous TypeToken subclass keeps the full generic type BaseResult<UserInfo>, which
        // a plain class literal would lose to erasure, so the response body can be parsed into
        // UserInfo.
        Type type = new TypeToken<BaseResult<UserInfo>>() {
        }.getType();
        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST, type);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> rp) {
                BaseResult<UserInfo> userInfo = rp.get();
                // Only status 1 counts as success. Any other status, and the empty onFailed below,
                // leave the previously saved user info in place and the list unchanged.
                if (userInfo.getStatus() == 1) {
                    NewMaterialApplication.getInstance().saveUserInfo(userInfo.getDs());
                    // The redraw comes after saveUserInfo, so the rows are rebuilt only once the
                    // new user info has been stored.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {
            }


        }, true, false);
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The UPDATE_USER_INFO branch is empty, so results from the message screens rely on the
        // refresh that onResume performs. Codes 101 and 102 re-check both storage permissions and
        // open the matching research screen, or show a toast when either permission is still
        // missing.
        if (requestCode == UPDATE_USER_INFO) {
        } else if (requestCode == 101) {
            if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startActivity(new Intent(CommonListItemActivity.this, MyResearchActivity.class).putExtra("title", "一张图"));
            } else {
                showToast("无法获取权限,请检查手机是否正常!");
            }
        } else if (requestCode == 102) {
            if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startActivity(new Intent(CommonListItemActivity.this, MyResearchActivity.class).putExtra("title", "研报"));
            } else {
                showToast("无法获取权限,请检查手机是否正常!");
            }
        }

        // The superclass sees every result after the branches above, including request codes this
        // class does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the generic mine screen and passes the given text as its "title" extra, which decides
     * what that screen shows; used for the media-account row with "我的媒体号".
     */
    private void startTextActivity(String title) {
        Intent i = new Intent(this, CommonMineActivity.class);
        i.putExtra("title", title);
        startActivity(i);
    }

    /**
     * These inherited response callbacks are left empty; the only request this screen sends is
     * handled by the listener passed inside loadUserInfo.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
