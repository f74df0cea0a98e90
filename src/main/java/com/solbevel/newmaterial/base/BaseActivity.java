/*
 * Base for the app's screens. setContentView wraps the page layout inside activity_base, wires the
 * title-bar views and then calls initView, bindEvent and initData in that order. The three
 * right-side title-bar views send clicks to onClick, which passes them on to the subclass's
 * onClickEvent; the back view finishes the activity unless replaced. It also gathers helpers for
 * the status bar, progress dialog, sharing and keyboard. onDestroy releases the dialog, the RxJava
 * disposables added through add, and a WebView registered with setWebView.
 */
package com.solbevel.newmaterial.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.SliderTabView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity 基类：setContentView 把页面布局放到带标题栏的 activity_base 中，
 * 然后依次调用 initView、bindEvent、initData；点击事件统一交给 onClickEvent
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    /**
     * Set to this activity in onCreate and null before that, so subclasses call super.onCreate
     * before setContentView, whose init hooks may read it.
     */
    protected Context mContext;
    protected RelativeLayout backRelative;
    protected TextView nav_right_button, nav_right_button_left, nav_right_text;
    private View navigationBar;
    private TextView titleText;
    /**
     * Created on the first showProcessDialog and reused after that.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by the first add and cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Registered by setWebView; onDestroy detaches and destroys it.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout, not layoutResID, becomes the content view; the page layout is inflated
        // into base_content further down, so every page gets the title bar.
        super.setContentView(R.layout.activity_base);
        navigationBar = findViewById(R.id.nav_bar);
        backRelative = (RelativeLayout) findViewById(R.id.nav_back);
        titleText = (TextView) findViewById(R.id.nav_title);
        nav_right_button = (TextView) findViewById(R.id.nav_right_button);
        nav_right_button_left = (TextView) findViewById(R.id.nav_right_button_left);
        nav_right_text = (TextView) findViewById(R.id.nav_right_text);
        // Default back action; setBackListener replaces it.
        backRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These three views all go through onClick to onClickEvent, so the subclass tells them
        // apart by view id.
        nav_right_button.setOnClickListener(this);
        nav_right_button_left.setOnClickListener(this);
        nav_right_text.setOnClickListener(this);
        // attachToRoot true adds the page views straight into base_content.
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content), true);
        // The hooks run only after the page layout is attached, so findViewById in initView finds
        // page views. They run inside setContentView, so a subclass that never calls it gets none
        // of them.
        initView();
        bindEvent();
        initData();
    }

    protected abstract void initView();

    protected abstract void bindEvent();

    protected abstract void initData();

    protected abstract void onClickEvent(View v);

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * Empty defaults, so subclasses override only the callbacks they use.
     */
    @Override
    public void onSucceed(int what, Response response) {
    }

    @Override
    public void onFailed(int what, Response response) {
    }

    public void setTitleText(String title) {
        // Works only after setContentView, since titleText is assigned there.
        titleText.setText(title);
    }

    public void setNavigationBarVisible(boolean visible) {
        navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackViewVisibility(boolean visible) {
        backRelative.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 替换返回按钮的默认动作(finish)
     */
    public void setBackListener(View.OnClickListener listener) {
        backRelative.setOnClickListener(listener);
    }

    /**
     * 右侧按钮，默认图标为分享
     */
    public void setRightButtonVisibility(boolean visible) {
        nav_right_button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonDrawable(int resId) {
        // Passing null text leaves the button showing only the icon.
        setRightButtonDrawable(resId, null);
    }

    public void setRightButtonDrawable(int resId, String text) {
        // The drawable goes in the top slot, above the text, and the button is made visible.
        nav_right_button.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        nav_right_button.setText(text);
        nav_right_button.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧第二个按钮，默认图标为搜索
     */
    public void setRightButtonleftVisibility(boolean visible) {
        nav_right_button_left.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonLeftDrawable(int resId, String text) {
        nav_right_button_left.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        nav_right_button_left.setText(text);
        nav_right_button_left.setVisibility(View.VISIBLE);
    }

    public void setRightButtonLeftDrawable(int resId, String text, String color) {
        setRightButtonLeftDrawable(resId, text);
        // color must be a string Color.parseColor accepts, such as #RRGGBB; anything else throws
        // IllegalArgumentException.
        nav_right_button_left.setTextColor(Color.parseColor(color));
    }

    public void setRightButtonText(String text) {
        nav_right_text.setText(text);
        nav_right_text.setVisibility(View.VISIBLE);
    }

    public void setRightButtonText(String text, String color) {
        setRightButtonText(text);
        nav_right_text.setTextColor(Color.parseColor(color));
    }

    /**
     * 标题换成左中右三个分段按钮，选中的按钮 selected
     */
    public void setSegmentView(String left, String center, String right, final OnSegmentButtonListener listener) {
        titleText.setVisibility(View.GONE);
        findViewById(R.id.nav_segment).setVisibility(View.VISIBLE);
        final Button leftBtn = (Button) findViewById(R.id.nav_segment_left_btn);
        final Button centerBtn = (Button) findViewById(R.id.nav_segment_center_btn);
        final Button rightBtn = (Button) findViewById(R.id.nav_segment_right_btn);
        leftBtn.setText(left);
        centerBtn.setText(center);
        rightBtn.setText(right);
        View.OnClickListener segmentClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped button ends up selected; the other two are cleared.
                leftBtn.setSelected(v == leftBtn);
                centerBtn.setSelected(v == centerBtn);
                rightBtn.setSelected(v == rightBtn);
                if (v == leftBtn) {
                    // listener must not be null, or the first tap throws.
                    listener.onLeftButtonClick(leftBtn);
                } else if (v == centerBtn) {
                    listener.onCenterButtonClick(centerBtn);
                } else {
                    listener.onRightButtonClick(rightBtn);
                }
            }
        };
        leftBtn.setOnClickListener(segmentClick);
        centerBtn.setOnClickListener(segmentClick);
        rightBtn.setOnClickListener(segmentClick);
    }

    /**
     * 标题换成一排可滑动选中的标签
     */
    public SliderTabView setTabTitles(SliderTabView.SliderOnItemClick listener, String... titles) {
        titleText.setVisibility(View.GONE);
        FrameLayout tabContainer = (FrameLayout) findViewById(R.id.nav_tab);
        tabContainer.setVisibility(View.VISIBLE);
        SliderTabView sliderTabView = new SliderTabView(this);
        sliderTabView.setTabTitles(listener, titles);
        // The tab view fills the nav_tab container.
        tabContainer.addView(sliderTabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return sliderTabView;
    }

    /**
     * 状态栏颜色；透明时内容延伸到状态栏下，浅色时状态栏图标变深
     */
    public void setStatusBarColor(int colorRes) {
        int color = ContextCompat.getColor(this, colorRes);
        getWindow().setStatusBarColor(color);
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // An alpha of 0 adds the layout flags so content draws under the status bar. The flags are
        // ORed into the current value, so earlier flags are kept.
        if (Color.alpha(color) == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // Dark icons apply only for exact white on API 23 and up. Flags are only added here, never
        // cleared, so a later dark color keeps a light-status-bar flag set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && color == Color.WHITE) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏和标题栏同色
     */
    public void setStatusBarNavBarColor(int colorRes) {
        setStatusBarColor(colorRes);
        // colorRes is a color resource id, used for the status bar and as the title bar
        // background.
        navigationBar.setBackgroundResource(colorRes);
    }

    /**
     * 页面销毁时一并销毁该 WebView
     */
    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    /**
     * 分享详情页(article_id)，platform 为空时弹出分享面板
     */
    public void share(String articleId, String platform, HashMap<String, Object> params) {
        // A null params map is replaced with a new one; a supplied map is changed in place by the
        // article_id put.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("article_id", articleId);
        if (platform == null) {
            ShareUtils.getInstance(this).shareDetailCommon(params);
        } else {
            // With a platform given, the two-argument overload receives it.
            ShareUtils.getInstance(this).shareDetailCommon(params, platform);
        }
    }

    public void showToast(String msg) {
        ToastUtil.showShort(this, msg);
    }

    public void showProgressDialog() {
        showProcessDialog(null);
    }

    public void showProcessDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Touching outside does not close the dialog.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null message falls back to the default loading text; reusing one dialog keeps repeated
        // calls from stacking dialogs.
        progressDialog.setMessage(msg == null ? "正在加载..." : msg);
        progressDialog.show();
    }

    public void dissmissProgressDialog() {
        // Alias of dismissProcessDialog.
        dismissProcessDialog();
    }

    public void dismissProcessDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view only supplies the window token; any view attached to this window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * RxBus 订阅，页面销毁时取消
     */
    public void add(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        dismissProcessDialog();
        if (compositeDisposable != null) {
            // clear disposes every held subscription and leaves the container usable.
            compositeDisposable.clear();
        }
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy, all before super.onDestroy.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
