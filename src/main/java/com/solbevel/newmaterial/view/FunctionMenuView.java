/*
 * A corner floating menu: a main button plus child images that fly out in a vertical line and fold
 * back in. The host calls setGravity (optional, first), then setMenu, which builds the views, and
 * setOnMenuClickListener. open and close share isOpen and isDoingAnimatior, so toggles are ignored
 * while an animation is marked as running. A child tap is stored and reported by id only when the
 * close animation's listener fires. The background fades between transparent and
 * Integer.MIN_VALUE, which as ARGB is half-transparent black.
 */
package com.solbevel.newmaterial.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public class FunctionMenuView extends FrameLayout implements View.OnClickListener {
	private Context mContext;
	public interface OnMenuClickListener{
		/**
		 * 
		 * @param position 菜单项序号，从0开始
		 */
		public void onMenuClick(int position);
	}
	private ImageView mainMenu;//按钮
	private ArrayList<ImageView> childViews;//按钮下面的菜单项
	private boolean isOpen;//菜单是否打开
	/**
	 * 菜单按钮对应的图标
	 */
	private int mainMenuRes;
	/**
	 * Icon shown on the main button while the menu is open; it is swapped in when the opening
	 * animation starts and swapped back for mainMenuRes when closing ends.
	 */
	private int mainMenuShowRes;
	/**
	 * 菜单按钮对应的大小
	 */
	private int mainMenuSizeDp;
	/**
	 * Main button size in dp while open; it is converted with dpToPx each time it is applied.
	 */
	private int mainMenuShowSizeDp;
	/**
	 * 菜单展开收缩动画时间
	 */
	private long mduration;
	/**
	 * 菜单项的位置
	 */
	private int mGravity;
	/**
	 * 计算每一个菜单项移动
	 */
	private double degreenC;
	/**
	 * 菜单离按钮的距离
	 */
	private int mRadius;
	/**
	 * 动画过程中标志动画执行情况
	 */
	private boolean isDoingAnimatior;
	/**
	 * 菜单点击监听
	 */
	private OnMenuClickListener mOnMenuClickListener;
	/**
	 * 点击的菜单项
	 */
	private View currentMenu;
	public FunctionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public FunctionMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public FunctionMenuView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		this.mContext=context;
		childViews=new ArrayList<ImageView>();
		// Stored in pixels, so on a density-3 screen the default 100 dp becomes 300 px.
		mRadius=dpToPx(100);
		// Milliseconds, used for each child's animation and for the background fade.
		mduration=1000;
		/**
		 * 默认为右下起点
		 */
		mGravity=Gravity.BOTTOM|Gravity.RIGHT;
		/**
		 * 点击背景时，如果菜单是打开的，就关闭
		 */
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toogleOff();
			}
		});
		// setOnClickListener makes the view clickable, so this turns it back off; while closed,
		// taps on the empty area are not consumed. open() turns it on so a background tap can
		// close the menu.
		this.setClickable(false);
	}

	/**
	 * 单位dp
	 * @param radius
	 */
	public void setRadius(int radius){
		// Converted at once, so mRadius always holds pixels; it is read on each open or close, so
		// it can change after setMenu.
		this.mRadius=dpToPx(radius);
	}

	/**
	 *
	 * @param duration 动画时间
	 */
	public void setDuration(long duration){
		this.mduration=duration;
	}

	/**
	 * 菜单以及菜单项的位置，必须在setMenu之前调用
	 * @param gravity
	 */
	public void setGravity(int gravity){
		// Children copy mGravity into their LayoutParams when created, so a later change would not
		// move them.
		if(childViews!=null && childViews.size()!=0){
			throw new RuntimeException("the fun 'setGravity' must be used before 'setMenu' !");
		}
		// Single edges map to a corner, for example TOP becomes LEFT|TOP and BOTTOM becomes
		// LEFT|BOTTOM; any other value leaves the previous gravity in place.
		switch (gravity) {
		case Gravity.LEFT:
		case Gravity.TOP:
		case Gravity.LEFT | Gravity.TOP:
			mGravity=Gravity.LEFT|Gravity.TOP;
			break;
		case Gravity.RIGHT:
		case Gravity.RIGHT | Gravity.TOP:
			mGravity=Gravity.RIGHT|Gravity.TOP;
			break;
		case Gravity.RIGHT | Gravity.BOTTOM:
			mGravity=Gravity.RIGHT|Gravity.BOTTOM;
			break;
		case Gravity.BOTTOM:
		case Gravity.LEFT | Gravity.BOTTOM:
			mGravity=Gravity.LEFT|Gravity.BOTTOM;
			break;
		}
	}

	/**
	 * 设置菜单
	 * @param mainMenuRes 主菜单的图标，资源id
	 * @param mainMenuShowRes
	 * @param mainMenuSizeDp 主按钮的大小
	 * @param mainMenuShowSizeDp
	 * @param childMenuRes 子菜单的图标资源id
	 * @param width 子按钮的宽度
	 * @param height 子按钮的高度
	 */
	public void setMenu(int mainMenuRes, int mainMenuShowRes, int mainMenuSizeDp, int mainMenuShowSizeDp, int[] childMenuRes, int width, int height){
		this.mainMenuRes=mainMenuRes;
		this.mainMenuShowRes=mainMenuShowRes;
		this.mainMenuSizeDp=mainMenuSizeDp;
		this.mainMenuShowSizeDp=mainMenuShowSizeDp;
		this.removeAllViews();

		for (int i = 0; i < childMenuRes.length; i++) {
			ImageView image=new ImageView(mContext);
			// The id equals the array index, and it is what onMenuClick receives as the position.
			image.setId(i);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new LayoutParams(dpToPx(width), dpToPx(height), mGravity));
			image.setImageResource(childMenuRes[i]);
			image.setOnClickListener(FunctionMenuView.this);
			this.addView(image);
			childViews.add(image);//可以通过id，来区分不同子菜单，进而区别不同的操作
		}
		mainMenu=new ImageView(mContext);
		mainMenu.setScaleType(ImageView.ScaleType.FIT_XY);
		mainMenu.setLayoutParams(new LayoutParams(dpToPx(mainMenuSizeDp), dpToPx(mainMenuSizeDp), mGravity));
		mainMenu.setImageResource(mainMenuRes);
		mainMenu.setOnClickListener(this);
		// Added after the children so the FrameLayout draws it on top of them in the shared
		// corner.
		this.addView(mainMenu);
		//子菜单相对主菜单的偏离角度
		degreenC=Math.toRadians(90);
	}
	
	/**
	 * Truncates toward zero, for example 33 dp at density 1.5 gives 49 px; returns -1 if no
	 * context is set.
	 */
	public int dpToPx(int dp){
	    if(mContext==null)return -1;
	    //屏幕的像素密度
	    float density=mContext.getResources().getDisplayMetrics().density;
	    return (int) (dp*density);
	}

	@Override
	public void onClick(View v) {
		if(v==mainMenu){
			toogle();
		}else{
			// Kept until the close animation finishes, so the listener runs after the menu has
			// folded.
			currentMenu=v;
			close();
		}
	}
	/**
	 * 菜单开关
	 */
	public void toogle(){
		// Both branches require no running animation, so taps during one do nothing.
		if(!isOpen && !isDoingAnimatior){
			open();
		}else if(isOpen && !isDoingAnimatior){
			close();
		}
	}
	/**
	 * 在打开菜单时，点击背景会消失菜单
	 * @return 是否执行了关闭
	 */
	public boolean toogleOff(){
		// Returns true only when a close was actually started.
		if(isOpen && !isDoingAnimatior){
			close();
			return true;
		}
		return false;
	}
	public void close(){
		this.setClickable(false);
		isOpen=false;
		isDoingAnimatior=true;
		// degreenC is 90 degrees, so sin is 1 and child i is offset by mRadius*(i+1); with 200 px,
		// children sit at 200, 400, 600 px.
		for (int i = 0; i < childViews.size(); i++) {

			float translation=0;

			// Bottom corners get a negative value so the children go up; top corners get a
			// positive value so they go down.
			switch (mGravity) {
			case Gravity.LEFT | Gravity.BOTTOM:
				translation=-(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			case Gravity.RIGHT | Gravity.BOTTOM:
				//Math.sin(degreenC):移距离
				translation=-(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			case Gravity.LEFT|Gravity.TOP:
				translation=(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			case Gravity.RIGHT|Gravity.TOP:
				translation=(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			default:
				break;
			}
			/**
			 * 位移动画
			 */
			AnimatorSet set=new AnimatorSet();
			// Each child moves from its open offset back to 0, shrinks to 0.1 and fades out;
			// translationX stays at 0.
			set.playTogether(
					ObjectAnimator.ofFloat(childViews.get(i),"translationX", 0,0),
					ObjectAnimator.ofFloat(childViews.get(i),"translationY", translation,0),
	                ObjectAnimator.ofFloat(childViews.get(i),"scaleX",1,0.1f),
	                ObjectAnimator.ofFloat(childViews.get(i),"scaleY",1,0.1f),
	                ObjectAnimator.ofFloat(childViews.get(i),"alpha",1,0f)
	                );
			// Delays are staggered so the outermost child starts first: with three children,
			// i=0,1,2 wait 100, 50 and 0 ms.
			set.setDuration(mduration).setStartDelay((childViews.size()-1-i)*50);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			// Only the last child's set gets the listener; its delay is 0, so it can end before
			// the other children finish.
			if(childViews.size()-1==i){
				set.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {}
					@Override
					public void onAnimationRepeat(Animator animation) {}
					@Override
					public void onAnimationEnd(Animator animation) {
						isDoingAnimatior=false;

						if(mOnMenuClickListener!=null && currentMenu!=null){
							mOnMenuClickListener.onMenuClick(currentMenu.getId());
							currentMenu=null;
						}
						// Restores the closed size and icon of the main button.
						ViewGroup.LayoutParams params=mainMenu.getLayoutParams();
						params.width=dpToPx(mainMenuSizeDp);
						params.height=dpToPx(mainMenuSizeDp);
						mainMenu.setLayoutParams(params);
						mainMenu.setImageResource(mainMenuRes);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						isDoingAnimatior=false;
					}
				});
			}
			set.start();
		}
		//背景颜色渐变
        ObjectAnimator.ofObject(this, "backgroundColor", new ArgbEvaluator(), Integer.MIN_VALUE, 0).setDuration(mduration).start();
	}
	public void open(){
		// Makes the background catch taps, which reach toogleOff through the listener set in init.
		this.setClickable(true);
		isOpen=true;
		isDoingAnimatior=true;
		for (int i = 0; i < childViews.size(); i++) {

			float translation=0;

			switch (mGravity) {
			case Gravity.LEFT | Gravity.BOTTOM:
				translation=-(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			case Gravity.RIGHT | Gravity.BOTTOM:
				//Math.sin(degreenC):移距离
				translation=-(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			case Gravity.LEFT|Gravity.TOP:
				translation=(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			case Gravity.RIGHT|Gravity.TOP:
				translation=(float) (Math.sin(degreenC)*mRadius*(i+1));
				break;
			default:
				break;
			}
			/**
			 * 位移动画
			 */
			AnimatorSet set=new AnimatorSet();
			// Children grow from zero scale and alpha at the corner out to their offset.
			set.playTogether(
					ObjectAnimator.ofFloat(childViews.get(i),"translationX", 0,0),
					ObjectAnimator.ofFloat(childViews.get(i),"translationY", 0,translation),
	                ObjectAnimator.ofFloat(childViews.get(i),"scaleX",0,1.0f),
	                ObjectAnimator.ofFloat(childViews.get(i),"scaleY",0,1.0f),
	                ObjectAnimator.ofFloat(childViews.get(i),"alpha",0,1.0f)
	                );
			// No start delay, so all children open together, each bouncing at the end.
			set.setDuration(mduration);
			set.setInterpolator(new BounceInterpolator());

			if(childViews.size()-1==i){
				set.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Switches the main button to its open size and icon as soon as the
						// opening animation starts.
						ViewGroup.LayoutParams params=mainMenu.getLayoutParams();
						params.width=dpToPx(mainMenuShowSizeDp);
						params.height=dpToPx(mainMenuShowSizeDp);
						mainMenu.setLayoutParams(params);
						mainMenu.setImageResource(mainMenuShowRes);
					}
					@Override
					public void onAnimationRepeat(Animator animation) {}
					@Override
					public void onAnimationEnd(Animator animation) {
						isDoingAnimatior=false;
					}
					@Override
					public void onAnimationCancel(Animator animation) {
						isDoingAnimatior=false;
					}
				});
			}
			set.start();
		}
		//背景渐变
        ObjectAnimator.ofObject(this, "backgroundColor", new ArgbEvaluator(), 0, Integer.MIN_VALUE).setDuration(mduration).start();
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener){
		this.mOnMenuClickListener=onMenuClickListener;
	}
}
