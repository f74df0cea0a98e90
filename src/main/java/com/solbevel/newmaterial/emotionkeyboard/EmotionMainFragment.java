/*
 * Manages the hidden emotion panel below an input field. It fills a ViewPager with three pages:
 * classic images, Unicode emoji and lxh images. The host binds the content view, the edit text and
 * the emotion button after onCreateView, since mPanel is null before that and the show and hide
 * paths then do nothing. Each swap between keyboard and panel first pins the content view to its
 * current pixel height, then restores its own height and weight 200ms later, so the content does
 * not resize mid-swap. The last measured keyboard height is kept in SharedPreferences to size the
 * panel when the keyboard is not up.
 */
package com.solbevel.newmaterial.emotionkeyboard;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.online.material.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框下方的表情面板：表情按钮在软键盘与表情面板间切换，返回键先收起面板
 */
public class EmotionMainFragment extends Fragment {
    /**
     * This key stores the keyboard height in pixels, so a panel opened while no keyboard can be
     * measured still matches it.
     */
    private static final String KEY_SOFT_INPUT_HEIGHT = "soft_input_height";
    private View mPanel;
    private View mContentView;
    private EditText mEditText;
    private int mSavedHeight;
    private float mSavedWeight;
    /**
     * mSavedHeight and mSavedWeight hold the content view's own layout values. mLocked makes only
     * the first lock of a swap save them, so a second lock before the delayed unlock cannot save
     * the pinned values.
     */
    private boolean mLocked;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPanel = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        // Starting GONE keeps isPanelShown false until the emotion button opens the panel.
        mPanel.setVisibility(View.GONE);
        final NoHorizontalScrollerViewPager viewPager = mPanel.findViewById(R.id.vp_emotionview_layout);
        ((android.widget.TextView) mPanel.findViewById(R.id.emotion_group_tv)).setText(EmojiUtils.convertToEmoji(0x1F606));
        List<Fragment> fragments = new ArrayList<>();
        // Each pair is {EMOTION_MAP_TYPE, type}, and page order must match the tab ids at the next
        // step: page 0 is classic images, page 1 is Unicode emoji, and page 2 is the lxh set.
        int[][] args = {{EmotionUtils.EMOTION_CLASSIC_TYPE, 0}, {EmotionUtils.EMOTION_CLASSIC_TYPE, 7}, {EmotionUtils.EMOTION_LXH_TYPE, 0}};
        for (int[] a : args) {
            EmotiomComplateFragment f = new EmotiomComplateFragment();
            Bundle b = new Bundle();
            b.putInt("EMOTION_MAP_TYPE", a[0]);
            b.putInt("type", a[1]);
            f.setArguments(b);
            fragments.add(f);
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments));
        int[] tabs = {R.id.emotion_custom_iv, R.id.emotion_group_tv, R.id.emotion_lxh_iv};
        for (int i = 0; i < tabs.length; i++) {
            // The listener needs a final copy because the loop variable i changes on each pass.
            final int page = i;
            mPanel.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches pages without a scroll animation.
                    viewPager.setCurrentItem(page, false);
                }
            });
        }
        return mPanel;
    }

    /** 切换时锁住高度的内容区 */
    public void bindToContentView(View contentView) {
        mContentView = contentView;
    }

    public void bindToEditText(EditText editText) {
        mEditText = editText;
        GlobalOnItemClickManagerUtils.getInstance(editText.getContext()).attachToEditText(editText);
        // Tapping the field while the panel is open swaps back to the keyboard. Returning false
        // lets the EditText still handle the touch for focus and cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only on ACTION_UP gives one swap per tap rather than one per touch
                // event.
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelShown()) {
                    lockContentHeight();
                    hidePanel(true);
                    unlockContentHeight();
                }
                return false;
            }
        });
    }

    public void bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock goes before the swap and the unlock after it, so the content keeps its
                // height while the panel or keyboard takes the space.
                lockContentHeight();
                if (isPanelShown()) {
                    hidePanel(true);
                } else {
                    showPanel();
                }
                unlockContentHeight();
            }
        });
    }

    /** 收起表情面板和软键盘 */
    public void hideEmotionKeyBoards() {
        // Passing false keeps hidePanel from reopening the keyboard that the next line closes.
        hidePanel(false);
        hideSoftInput();
    }

    /** 面板开着时，返回键只收起面板 */
    public boolean isInterceptBackPress() {
        // Returning true tells the caller the back press was used to close the panel.
        if (isPanelShown()) {
            hidePanel(false);
            return true;
        }
        return false;
    }

    private boolean isPanelShown() {
        // isShown also needs every ancestor to be visible, so a panel inside a hidden parent
        // counts as not shown.
        return mPanel != null && mPanel.isShown();
    }

    private void showPanel() {
        if (mPanel == null) {
            return;
        }
        // A positive measurement is saved for later use. Otherwise the last saved height is used,
        // or 250dp when none was ever saved.
        int height = getSoftInputHeight();
        if (height > 0) {
            SharedPreferencedUtils.setInteger(getContext(), KEY_SOFT_INPUT_HEIGHT, height);
        } else {
            height = SharedPreferencedUtils.getInteger(getContext(), KEY_SOFT_INPUT_HEIGHT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics()));
        }
        // The keyboard is measured before it is hidden, because the visible frame only reflects
        // the keyboard while it is up.
        hideSoftInput();
        // The height is written into the existing LayoutParams; switching the view from GONE to
        // VISIBLE then triggers the layout that applies it.
        mPanel.getLayoutParams().height = height;
        mPanel.setVisibility(View.VISIBLE);
    }

    private void hidePanel(boolean showSoftInput) {
        if (mPanel != null && mPanel.getVisibility() == View.VISIBLE) {
            mPanel.setVisibility(View.GONE);
        }
        if (showSoftInput && mEditText != null) {
            // Focus comes first because showSoftInput acts on the view that has focus.
            mEditText.requestFocus();
            imm().showSoftInput(mEditText, 0);
        }
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            imm().hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /** 可见区域底部到屏幕底部的距离，即软键盘高度 */
    private int getSoftInputHeight() {
        if (getActivity() == null) {
            return 0;
        }
        Rect r = new Rect();
        View decor = getActivity().getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The keyboard height is the screen height minus the visible frame's bottom. For example,
        // heightPixels 1920 and r.bottom 1100 give 820.
        return metrics.heightPixels - r.bottom;
    }

    private InputMethodManager imm() {
        // This dereferences mEditText, so both callers check it for null first.
        return (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void lockContentHeight() {
        // Only content inside a LinearLayout can be pinned; under any other parent, the swap
        // happens with no lock.
        if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            if (!mLocked) {
                mSavedHeight = lp.height;
                mSavedWeight = lp.weight;
                mLocked = true;
            }
            // A fixed pixel height with weight 0 stops the LinearLayout from stretching or
            // shrinking the content while the panel or keyboard changes size.
            lp.height = mContentView.getHeight();
            lp.weight = 0;
            mContentView.requestLayout();
        }
    }

    private void unlockContentHeight() {
        if (mContentView != null) {
            // The 200ms delay lets the swap's layout settle before the saved values return.
            // Restoring at once would undo the lock before the panel or keyboard had changed.
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
                        lp.height = mSavedHeight;
                        lp.weight = mSavedWeight;
                        // Clearing the flag lets the next lock save fresh values.
                        mLocked = false;
                        mContentView.requestLayout();
                    }
                }
            }, 200);
        }
    }
}
