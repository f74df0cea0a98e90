/*
 * Lays out a floating input bar above either the soft keyboard or an emoji panel of the same
 * height, and tracks which one is showing with two flags. A global layout listener compares the
 * visible window bottom with the last value it saw. A drop means the keyboard opened: it records
 * the keyboard's height and inflates the emoji panel on first use. A rise means it closed, and
 * everything is closed unless the panel is meant to stay. open, close and the show/hide helpers
 * change the flags, ask the input method to show or hide, and request a layout so onLayout can
 * place the children. setInputEditText must be called before the keyboard can be shown or hidden,
 * and the context must be an AppCompatActivity.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.emotionkeyboard.EmojiUtils;
import com.solbevel.newmaterial.emotionkeyboard.EmotiomComplateFragment;
import com.solbevel.newmaterial.emotionkeyboard.EmotionUtils;
import com.solbevel.newmaterial.emotionkeyboard.GlobalOnItemClickManagerUtils;
import com.solbevel.newmaterial.emotionkeyboard.NoHorizontalScrollerVPAdapter;
import com.solbevel.newmaterial.emotionkeyboard.NoHorizontalScrollerViewPager;
import com.yanzhenjie.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

public class EmotionKeyBoardView extends ViewGroup {
    private Context mContext;

    private boolean softKeyboardOpen;//软键盘是否打开
    private boolean emotionKeyboardOpen;//表情键盘是否打开

    private View floatView;//上方可浮动的视图，输入框、菜单等可单独的视图

    private View emotionView;//表情的视图
    private NoHorizontalScrollerViewPager viewPager;
    private TextView mEmojiGroupTv;
    private ImageView mCutomEmotionIv;
    private ImageView mLxhEmotionIv;

    private int softKeyboardHeight;//软键盘的高度，同时表情键盘高度与此高度一致

    private InputMethodManager mInputManager;//软键盘管理类
    /**
     * Created during construction on the constructing thread's looper; open uses it to poll until
     * the keyboard appears.
     */
    private Handler mHandler = new Handler();

    private EditText editText;

    /**
     * Filled once by initEmotionView, which runs only when the panel is first inflated.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Rect beginRect;
    public KeyboradChangeLisenter keyboradChangeLisenter;
    public OpenChangeListener openChangeListener;

    public EmotionKeyBoardView(Context context) {
        this(context, null);
    }

    public EmotionKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initGlobalListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full spec size whatever the mode, so with AT_MOST 1920 the view still measures
        // 1920 tall and fills the space it is given.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With height 1800, keyboard 700 and float view 120, the float view spans 980 to 1100 and
        // the panel 1100 to 1800. When closed, both get zero-size bounds, which hides them without
        // removing them.
        if (isOpenState()) {
            if (floatView != null) {
                floatView.layout(0, getHeight() - floatView.getMeasuredHeight() - softKeyboardHeight, floatView.getMeasuredWidth(), getHeight() - softKeyboardHeight);
            }
            if (emotionView != null) {
                emotionView.layout(0, getHeight() - softKeyboardHeight, emotionView.getMeasuredWidth(), getHeight());
            }
        } else {
            if (floatView != null) {
                floatView.layout(0, 0, 0, 0);
            }
            if (emotionView != null)
                emotionView.layout(0, 0, 0, 0);
        }
    }

    /**
     * Zero means no frame has been seen yet; the first callback stores the current bottom as the
     * baseline, assuming the keyboard starts closed.
     */
    private int lastBottom;

    /***
     * 全局布局监听，用以实现软件盘隐藏、打开的检测
     */
    private void initGlobalListener() {
    	this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               Rect r = new Rect();
            EmotionKeyBoardView.this.getWindowVisibleDisplayFrame(r);
            				if(lastBottom == 0){
            		           lastBottom = r.bottom;
            		        }
            		        // Layout passes that leave the visible bottom unchanged are ignored.
            		        if(lastBottom != r.bottom){
            		        	if(r.bottom < lastBottom){//软键盘打开了
            		        		// 进入编辑模式
            		                 EmotionKeyBoardView.this.softKeyboardHeight = lastBottom - r.bottom;
            		                 EmotionKeyBoardView.this.softKeyboardOpen = true;
            		                 EmotionKeyBoardView.this.emotionKeyboardOpen = false;
            		                 if(emotionView == null) {
            		                	 emotionView= LayoutInflater.from(mContext).inflate(R.layout.fragment_main_emotion, null);
            		                	 // The panel's layout height is fixed at the first
            		                	 // keyboard height measured, while onLayout always uses
            		                	 // the latest softKeyboardHeight.
            		                	 EmotionKeyBoardView.this.addView(emotionView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softKeyboardHeight));
            		                	 initEmotionView();
            		 		        }
            		                 EmotionKeyBoardView.this.requestLayout();
            		        	} else {
            		        		 EmotionKeyBoardView.this.softKeyboardOpen = false;
            		        		 // When showEmotionInputMode hid the keyboard, the emoji flag
            		        		 // is still set, so the area stays reserved for the panel.
            		        		 if (!emotionKeyboardOpen) {//非软键盘显示的状况，关闭软键盘
            		        			 close();
            		        		 }
            		        	}
            		        	 // Updated in both branches, so each comparison is against the
            		        	 // previous frame; after opening, the baseline becomes 1220 and
            		        	 // the next rise reads as closing.
            		        	 lastBottom = r.bottom;
            		        	 // Reports only the soft keyboard's state, not the emoji panel's.
            		        	 if (keyboradChangeLisenter != null) {
                    				 keyboradChangeLisenter.stateChanged(softKeyboardOpen);
                    			 }
            		        }
            }
        });
    }

    public void setFloatView(View view) {
        this.floatView = view;
        // Added as a child with wrap_content height; onLayout positions whichever view is held in
        // floatView.
        this.addView(this.floatView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//添加到容器
    }


    private void initEmotionView() {
    	viewPager = (NoHorizontalScrollerViewPager) emotionView.findViewById(R.id.vp_emotionview_layout);
    	mEmojiGroupTv = (TextView) emotionView.findViewById(R.id.emotion_group_tv);
    	mEmojiGroupTv.setText(EmojiUtils.convertToEmoji(0x1F606));
    	mEmojiGroupTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
				mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
				mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
				// Pages follow the order in which fragments are added: custom is page 0, this tab
				// is page 1 and the lxh tab is page 2. Each click recolours all three tabs so only
				// one looks selected, and false switches pages without animation.
				viewPager.setCurrentItem(1, false);
			}
		});
    	mCutomEmotionIv = (ImageView) emotionView.findViewById(R.id.emotion_custom_iv);
    	mCutomEmotionIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
				mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
				mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
				viewPager.setCurrentItem(0, false);
			}
		});
    	mLxhEmotionIv = (ImageView) emotionView.findViewById(R.id.emotion_lxh_iv);
    	mLxhEmotionIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
				mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
				mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
				viewPager.setCurrentItem(2, false);
				
			}
		});
    	
    	// The first two pages share the classic map type, and the second also gets a "type"
    	// argument.
    	EmotiomComplateFragment f = new EmotiomComplateFragment();
    	Bundle b = new Bundle();
    	b.putInt("EMOTION_MAP_TYPE", EmotionUtils.EMOTION_CLASSIC_TYPE);
    	f.setArguments(b);
    	fragments.add(f);
    	EmotiomComplateFragment f2 = new EmotiomComplateFragment();
    	Bundle b2 = new Bundle();
    	b2.putInt("EMOTION_MAP_TYPE", EmotionUtils.EMOTION_CLASSIC_TYPE);
    	b2.putInt("type", 7);
    	f2.setArguments(b2);
    	fragments.add(f2);
    	EmotiomComplateFragment f3 = new EmotiomComplateFragment();
    	Bundle b3 = new Bundle();
    	b3.putInt("EMOTION_MAP_TYPE", EmotionUtils.EMOTION_LXH_TYPE);
    	f3.setArguments(b3);
    	fragments.add(f3);
    	// The cast throws ClassCastException unless the view was created with an AppCompatActivity
    	// context.
    	NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(((AppCompatActivity) mContext).getSupportFragmentManager(), fragments);
    	viewPager.setAdapter(adapter);
    	
	}
    
    /**
     * 与输入框绑定。当输入框失去焦点时，关闭键盘
     * @param mEditTextBody
     */
    public void setInputEditText(EditText mEditTextBody) {
    	this.editText = mEditTextBody;
    	// Replaces any focus listener already set on the field; losing focus closes both the
    	// keyboard and the panel.
    	editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					close();
				}
			}
		});
    	GlobalOnItemClickManagerUtils.getInstance(mContext).attachToEditText(editText);
    }
    
    /**
     * 关闭表情盒子与软键盘
     */
	public void close() {
		// The emoji flag is cleared first so that when the keyboard later hides, the layout
		// listener calls close again instead of keeping the area open. Without a keyboard,
		// requestLayout collapses the panel directly.
		emotionKeyboardOpen = false;
		if (softKeyboardOpen) {
			hideSoftInput();
		} else {
			requestLayout();
		}
		if (this.openChangeListener != null) {
			// Fires immediately, so it can still report open while a requested keyboard hide has
			// not yet reached the layout listener.
			this.openChangeListener.stateChanged(isOpenState());
		}
	}

    /**
    * 点击编辑框时呼出键盘，隐藏表情盒子
     */
	public void open() {
		open(false);
	}

    /**
     * 打开表情/键盘
     * @param isShowEmotion 是否显示表情盒子
     */
    public void open(boolean isShowEmotion) {
      // From the closed state, a panel request with no known keyboard height shows the keyboard
      // first to measure it, then swaps to the panel. From the open state, it switches only if the
      // requested input is not already showing.
      if (!isOpenState()) {
          if (isShowEmotion) {
              if (getSoftKeyboardHeight() == 0) {
                  showSoftInput();
                  //等软键盘弹出后再显示表情盒子
                  mHandler.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          Logger.e("======>open=" + softKeyboardOpen);
                          // Reposts itself every 50 ms until the layout listener has set
                          // softKeyboardOpen.
                          if (softKeyboardOpen)
                              showEmotionInputMode();
                          else
                              mHandler.postDelayed(this, 50);
                      }
                  }, 50);
              } else
                  showEmotionInputMode();
          } else
              showSoftInputMode();
      } else {
          if (isShowEmotion) {
              if (!emotionKeyboardOpen) showEmotionInputMode();
          } else {
              if (!softKeyboardOpen) showSoftInputMode();
          }
      }

      if (openChangeListener != null) {
          openChangeListener.stateChanged(isOpenState());
      }
  }

    /**
     * 显示软键盘
     */
    private void showSoftInputMode() {
    	showSoftInput();
    }
	
	/**
     * 显示表情盒子
     */
    private void showEmotionInputMode() {
    	// The flag is set before the keyboard is hidden so the layout listener keeps the area open
    	// and the panel takes the keyboard's place at the same height. Without a keyboard,
    	// requestLayout shows the panel directly.
    	emotionKeyboardOpen = true;
    	if (softKeyboardOpen) {
    		hideSoftInput();
		} else
			requestLayout();
    }
    
    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // The manager is fetched lazily; with no bound EditText, nothing is hidden.
        if (mInputManager == null)
            mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText == null)
            return;
        mInputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        if (mInputManager == null)
            mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText == null)
            return;
    	// Focus is requested first because the input method shows the keyboard for a focused view.
    	editText.requestFocus();
        mInputManager.showSoftInput(editText, 0);
    }

    /**
     * 获取软键盘区域高度
     *
     * @return
     */
    public int getSoftKeyboardHeight() {
        // Stays 0 until the layout listener has seen the keyboard open once; open(true) relies on
        // this to decide whether to measure first.
        return softKeyboardHeight;
    }

    /**
     * 键盘状态是否开启
     *
     * @return
     */
    public boolean isOpenState() {
        // True while either input occupies the bottom area; onLayout uses it to choose between
        // full and zero-size bounds.
        return softKeyboardOpen || emotionKeyboardOpen;
    }

    public boolean isSoftInputMode() {
        return softKeyboardOpen;
    }

    public boolean isEmotionInputMode() {
    	return emotionKeyboardOpen;
    }
    
    public void setOpenChangeListener(OpenChangeListener openChangeListener) {
        this.openChangeListener = openChangeListener;
    }
    
    public void setKeyboradChangeLisenter(KeyboradChangeLisenter mKeyboradChangeLisenter) {
		this.keyboradChangeLisenter = mKeyboradChangeLisenter;
	}
    
	/**
	 * 软键盘监听回调
	 */
	public interface KeyboradChangeLisenter {
		/**
		 * shown is true when the keyboard opened and false when it closed.
		 */
		void stateChanged(boolean shown);
	}

    public interface OpenChangeListener {

        /**
         * 状态改变时
         *
         * @param makeOpen 当前为开启还是关闭
         */
        void stateChanged(boolean makeOpen);
    }
}
