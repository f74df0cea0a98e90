/*
 * Runs the launch screen. After a fixed three-second pause, it either asks the user to accept the
 * user agreement and privacy policy, or initializes the application and requests one welcome
 * advertisement. Acceptance is stored in preferences under a flag key, so the dialog keeps
 * appearing until the user confirms it. Declining finishes the activity without any
 * initialization. When the ad image loads, it is cropped or scaled to fit the image view, an
 * RxJava countdown drives the skip button, and a detail button opens MainActivity with the banner.
 * The other exits (no ad, failed request, failed image, skip) go through toMainorLeedActivity,
 * which chooses MainActivity or SplashActivity by comparing a stored version name with the running
 * one.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.GlideUtil;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 欢迎页(展示广告图)
 */

public class WelcomeActivity extends Activity {

    /**
     * Subscription of the ad countdown, assigned in onSubscribe. The skip button, onDestroy and
     * the terminal callbacks dispose it so that no further ticks reach timeTv.
     */
    private Disposable mDisposable;
    /**
     * Doubles as the skip button and the remaining-seconds display. It only becomes visible once
     * the countdown subscribes.
     */
    private TextView timeTv;
    private ImageView imageView;
    /**
     * Countdown length in seconds, read from the ad response. If it is still 0 when the image is
     * ready, 5 is used instead.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        imageView = (ImageView) findViewById(R.id.imageView);
        timeTv = findViewById(R.id.timeTv);
        // Skipping cancels the countdown first, so its onComplete cannot schedule a second
        // navigation, then navigates with no delay.
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDisposable && !mDisposable.isDisposed())
                    mDisposable.dispose();
                toMainorLeedActivity(0, false);
            }
        });
        // Every launch waits 3000 ms before doing anything. The isDestroyed check drops the work
        // if the activity was closed during that wait.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isDestroyed())
                    return;
                // Until the consent flag has been stored as true, the dialog is shown and
                // initialization is deferred to its confirm button.
                if (!PreferencesUtils.getBoolean(WelcomeActivity.this, "KEY_HAS_ALLOW_XIEYI_POLICY"))
                    showUserXieyiAndPolicy();
                else {
                    // Application initialization always runs before the ad request, both here and
                    // in the dialog's confirm handler.
                    NewMaterialApplication.getInstance().initAll();
                    initWelcomeAD();
                }
            }
        }, 3000);
    }

    /**
     * 弹出用户协议或者隐私政策
     */
    private void showUserXieyiAndPolicy() {
        // The dialog is built in code around an inflated layout, and its two buttons decide
        // whether the app continues at all.
        final Dialog dialog = new Dialog(WelcomeActivity.this, R.style.CustomDialog);
        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_xieyi_policy, null);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the welcome screen, so initAll and the ad request never run on
                // this launch.
                finish();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming reports the grant to MobSDK and persists the flag, so later launches
                // skip the dialog. It then continues exactly like the already-consented path.
                dialog.dismiss();
                //提交隐私政策授权结果
                MobSDK.submitPolicyGrantResult(true, null);
                PreferencesUtils.putBoolean(WelcomeActivity.this, "KEY_HAS_ALLOW_XIEYI_POLICY", true);
                NewMaterialApplication.getInstance().initAll();
                initWelcomeAD();
            }
        });
        //设置点击事件
        TextView tvContent1 = view.findViewById(R.id.content1Tv);
        TextView tvContent2 = view.findViewById(R.id.content2Tv);
        //去除点击后背景变色
        tvContent1.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvContent2.setHighlightColor(getResources().getColor(android.R.color.transparent));
        //设置不同颜色，需要点击
        SpannableStringBuilder spanb1 = new SpannableStringBuilder();
        // The span ranges below are hard-coded character offsets into this exact text. Editing the
        // wording without recomputing them makes the links and colors land on the wrong
        // characters.
        spanb1.append("新材料在线是由示例公司（以下简称“我们”）研发和运营的专注于新材料的行业门户+媒体+智库+创业服务平台+科技服务平台。我们将通过《新材料在线用户服务协议》和《新材料在线隐私政策》帮助您了解我们收集使用、存储和共享个人信息的情况，以及您所享有的相关权利。");

        // Opens the common web view, passing the agreement title string as the "title" extra. The
        // privacy-policy span below differs only in the string resource.
        spanb1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(WelcomeActivity.this, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.user_xieyi)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //设置文件无下划线
            }
        }, 64, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color is a separate span over the same offsets as the clickable span, so both ranges
        // must be changed together.
        spanb1.setSpan(new ForegroundColorSpan(Color.parseColor("#06be6a")), 64, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanb1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(WelcomeActivity.this, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.user_yinsi)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //设置文件无下划线
            }
        }, 78, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanb1.setSpan(new ForegroundColorSpan(Color.parseColor("#06be6a")), 78, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text view are never delivered to the
        // ClickableSpans.
        tvContent1.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent1.setText(spanb1);

        SpannableStringBuilder spanb2 = new SpannableStringBuilder();
        // The offsets 10–23 and 24–35 used below index into this second text. They follow the same
        // rule as the first text: recompute them if the text changes.
        spanb2.append("您可以通过阅读完整版《新材料在线用户服务协议》及《新材料在线隐私政策》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。");
        spanb2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(WelcomeActivity.this, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.user_xieyi)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //设置文件无下划线
            }
        }, 10, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanb2.setSpan(new ForegroundColorSpan(Color.parseColor("#06be6a")), 10, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanb2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(WelcomeActivity.this, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.user_yinsi)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //设置文件无下划线
            }
        }, 24, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanb2.setSpan(new ForegroundColorSpan(Color.parseColor("#06be6a")), 24, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent2.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent2.setText(spanb2);

        // Outside touches and the back key cannot dismiss the dialog, so the user must pick one of
        // the two buttons.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is four fifths of the screen; for example, a 1080-pixel-wide screen gives 864
        // pixels. Height follows the content.
        lp.width = ScreenUtils.getScreenWidth(this) * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The activity may have been destroyed while the dialog was being built, and showing a
        // dialog on a dead window would fail.
        if (!isDestroyed()) dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countdown ticks after the activity is gone, so onNext no longer writes into its
        // views.
        if (null != mDisposable && !mDisposable.isDisposed())
            mDisposable.dispose();
    }

    /**
     * 获取欢迎页广告图
     */
    private void initWelcomeAD() {
        // Request body sent to the ad endpoint. The place value is passed as-is and selects which
        // ad slot is returned.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("place", "35");//欢迎页
        // The TypeToken keeps the generic type BaseResult<ArrayList<HomeBanner>> so the response
        // body can be parsed into that shape.
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestInfoBean =
                new RequestJavaBean<BaseResult<ArrayList<HomeBanner>>>(UrlConstants.GET_AD, RequestMethod.POST,
                        new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                        }.getType());


        // Parameters go through addEncryptMap rather than being added directly to the request.
        requestInfoBean.addEncryptMap(hashMap);
        HttpServer.getInstance().addRequest(this, 0, requestInfoBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

                BaseResult<ArrayList<HomeBanner>> baseResult = response.get();
                // Only status 1 with a non-empty list shows an ad. Every other outcome falls
                // through to the immediate navigation at the end of onSucceed.
                if (baseResult.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = baseResult.getDs();
                    if (null != ds && ds.size() > 0) {
                        //取第一条
                        String json = new Gson().toJson(ds.get(0));
                        // The countdown length comes from the response's JSON object, not from the
                        // banner itself.
                        time = baseResult.getJsonObject().optInt("qidongtu_time");
                        if (!StringUtil.isEmpty(json))
                            try {
                                // The first banner is serialized and parsed back, so the field
                                // banner ends up as a separate HomeBanner instance built from the
                                // same data.
                                banner = new Gson().fromJson(json, HomeBanner.class);
                                // A missing or blank image URL is treated the same as having no
                                // ad.
                                if (null != banner && !StringUtil.isBlank(banner.getImg_url())) {
                                    Logger.e(banner.getImg_url());
                                    // Glide is called with the application context, and the result
                                    // is delivered to a SimpleTarget instead of directly into
                                    // imageView so the bitmap can be cropped first.
                                    GlideUtil.with(NewMaterialApplication.getInstance())
                                            .asBitmap()
                                            .load(banner.getImg_url())
                                            .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                    // An image that fails to load still moves on, with
                                                    // no delay.
                                                    toMainorLeedActivity(0, false);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                    // Returning false lets Glide pass the bitmap on to
                                                    // the SimpleTarget below.
                                                    return false;
                                                }
                                            })
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // The ad container only becomes visible once a
                                                    // bitmap actually exists.
                                                    findViewById(R.id.adRl).setVisibility(View.VISIBLE);
                                                    int bitmapWidth = resource.getWidth();
                                                    int bitmapHeight = resource.getHeight();

                                                    int viewWidth = imageView.getWidth();
                                                    int viewHeight = imageView.getHeight();

                                                    // View aspect as height over width. For a 1080×1920
                                                    // view this is about 1.778.
                                                    float scaleType = viewHeight / (float) viewWidth;

                                                    /**
                                                     * 如果我们想让欢迎图片全屏显示那那么图片的实际高度与图片高度的比就要等于手机屏幕的
                                                     * 高度与宽度比（这里以手机屏幕宽度等于图片宽度为例），如果让图片等比缩放那么宽度和高度
                                                     * 就要同时除以一个数 那么假如图片的宽度为c 高度为d 然后一个数为 x，则说明c/x =
                                                     * 屏幕宽度 d/x = 屏幕高度推导下：c/d=屏幕宽度/屏幕高度。那么当实际图片宽高比等于屏幕
                                                     * 宽高比这里认为大约相等 那么直接设置mImageView的ScaleType属性为fitcenter即可
                                                     * 按比例缩放到屏幕大小。如果实际图片中宽度除高度要大于手机屏幕宽除高度 说明我们要按屏幕高度
                                                     * 等比缩放，s/d = q /c 其中s为屏幕高度，d为实际高度，q为要开始缩放图片宽度，c为实际图片宽度
                                                     * 那么s/d = q/c -> d/c= s/q 当高度等于屏幕高度时图片宽度取一定值等 手机屏幕高度/手机屏幕宽度
                                                     * 让等比缩放后的图片宽度小于手机屏幕高度即可，也就是q要等于图片实际宽度 那么c/d < s/q 图片不能缩放了
                                                     * ，只能裁剪 当c/d > s/q 图片按s/q比例将bitmap缩放后裁剪。最后不能缩放的设置为fitxy即可全屏
                                                     *
                                                     */
                                                    float i = bitmapHeight / (float) bitmapWidth;
                                                    // If the bitmap is taller relative to its width than
                                                    // the view, it is center-cropped to the view's
                                                    // aspect. For example, a 1080×2400 bitmap gives i ≈
                                                    // 2.222, which is greater than 1.778.
                                                    if (i > scaleType) {//按高度缩放后裁剪
                                                        //按高度 等比缩放
                                                        int newWidth = bitmapWidth;
                                                        // Crop height is in bitmap pixels, derived from the
                                                        // bitmap width. In the example, (int)(1080 × 1.778)
                                                        // gives 1920.
                                                        int newHeight = (int) (newWidth * scaleType);

                                                        //获取原始位图的宽高
                                                        int originWidth = bitmapWidth;
                                                        int originHeight = bitmapHeight;

                                                        //设置中心裁剪，获得裁剪后图片的高度
                                                        int cutHeight = (originHeight - newHeight) / 2;

                                                        //拿到bitmap的最中心区域
                                                        Bitmap resultBitmap = Bitmap.createBitmap(resource, 0, cutHeight, newWidth, newHeight);

                                                        ViewGroup.LayoutParams paramst = imageView.getLayoutParams();
                                                        paramst.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                        paramst.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                                        imageView.setLayoutParams(paramst);
                                                        // After cropping, the bitmap has the same aspect as
                                                        // the view, so FIT_XY fills the view without visible
                                                        // distortion.
                                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                        imageView.setImageBitmap(resultBitmap);

                                                    } else {
                                                        //以屏幕宽度 等比缩放
                                                        ViewGroup.LayoutParams paramst = imageView.getLayoutParams();
                                                        // A bitmap that is squat relative to the view, such
                                                        // as 1080×1080, is shown full width. Its height is
                                                        // wrapped, and adjustViewBounds keeps the
                                                        // proportions.
                                                        paramst.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                        paramst.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        imageView.setLayoutParams(paramst);
                                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                        imageView.setAdjustViewBounds(true);
                                                        imageView.setImageBitmap(resource);
                                                    }
                                                    //添加跳转按钮
                                                    findViewById(R.id.gotoDetailTv).setVisibility(View.VISIBLE);
                                                    // The detail button opens MainActivity with the
                                                    // banner as the "keyBean" extra and closes this
                                                    // screen. This bypasses the version check used by
                                                    // the other exits.
                                                    findViewById(R.id.gotoDetailTv).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Marks the ad as clicked so that any delayed
                                                            // navigation still pending in toMainorLeedActivity
                                                            // returns without starting a second activity.
                                                            NewMaterialApplication.getInstance().setClikAd(true);
                                                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class)
                                                                    .putExtra("keyBean", banner));
                                                            finish();
                                                        }
                                                    });

                                                    if (time == 0)
                                                        time = 5;
                                                    // Only this call uses the countdown branch. Every
                                                    // other call passes flag false.
                                                    toMainorLeedActivity(time, true);
                                                }
                                            });
                                    // Returning here stops the fall-through navigation below. From
                                    // this point, the Glide callbacks alone decide when to leave.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }
                // Reached on a non-1 status, an empty list, a blank URL or a parse exception.
                toMainorLeedActivity(0, false);
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                // A failed request also leaves the welcome screen immediately.
                toMainorLeedActivity(0, false);
            }
        }, true, false);
    }

    /**
     * Written in onSucceed and read later by the detail button's click handler.
     */
    HomeBanner banner;

    /**
     * With flag false, it navigates after time milliseconds. With flag true, it first counts down
     * time seconds on the skip button and navigates one second after the countdown completes.
     */
    private void toMainorLeedActivity(final int time, boolean flag) {
        if (!flag) {
            // In this branch, time is a delay in milliseconds. Every caller shown passes 0.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Dropped if the user already opened the ad, because that path has started
                    // MainActivity itself.
                    if (NewMaterialApplication.getInstance().isClikAd())
                        return;

                    String version = PreferencesUtils.getString(WelcomeActivity.this, "lastVersion", "");
                    String currentVersion = AppUtils.getVersionName(WelcomeActivity.this);
                    // If the stored last version matches the running version name, the app goes to
                    // MainActivity; otherwise it goes to SplashActivity. Either way, this screen
                    // finishes.
                    if (version.equals(currentVersion)) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
                        finish();
                    }
                }
            }, time);
        } else
            Observable.interval(1, 1, TimeUnit.SECONDS)//延迟1秒，每隔一秒发送一条
                    .take(time)//设置延时后发送的数量
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long along) throws Exception {
                            // The interval emits 0, 1, 2… one second apart, and take(time) limits
                            // how many are emitted. With time 5, the display shows 5 at subscribe
                            // and then 4, 3, 2, 1, 0.
                            return time - along - 1;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs before the first tick, so the full count is visible
                            // immediately.
                            mDisposable = d;
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText("跳过广告 " + time + " 秒");
                        }

                        @Override
                        public void onNext(Long value) {
                            Logger.e(value + "秒");
                            // observeOn(mainThread) is what allows this view update from the
                            // interval's ticks.
                            timeTv.setText("跳过广告 " + value + " 秒");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only disposes the subscription. No navigation is scheduled
                            // from here.
                            if (null != mDisposable && !mDisposable.isDisposed())
                                mDisposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            if (null != mDisposable && !mDisposable.isDisposed())
                                mDisposable.dispose();
                            // The extra second keeps the final "0" on screen before moving on. It
                            // uses the same ad-click guard and version check as the non-countdown
                            // branch.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (NewMaterialApplication.getInstance().isClikAd())
                                        return;
                                    String version = PreferencesUtils.getString(WelcomeActivity.this, "lastVersion", "");
                                    String currentVersion = AppUtils.getVersionName(WelcomeActivity.this);

                                    if (version.equals(currentVersion)) {
                                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
                                        finish();
                                    }
                                }
                            }, 1000);
                        }
                    });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the application-wide ad-click flag whenever this screen resumes, so a previous
        // click does not block this instance's navigation.
        NewMaterialApplication.getInstance().setClikAd(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the welcome screen cannot be left with it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
