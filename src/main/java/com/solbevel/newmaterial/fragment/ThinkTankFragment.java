/*
 * Hosts two child fragments in one container frame, switches between them with a two-button
 * segment control, and offers a pop-up menu whose share and search actions depend on the active
 * segment. A segment click goes through OnSegmentItemClick, which disables the chosen button and
 * calls changeFragment. changeFragment records the type, then hides every known child and shows or
 * adds the selected one in a single transaction. An optional "showPage" argument (106 or 107)
 * picks the starting segment. The type field is the state the menu listener reads later.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonSearchActivity;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;

import java.util.HashMap;

public class ThinkTankFragment extends BaseFragment implements View.OnClickListener {
	
	private View btn_left;
	private View btn_right;
	
	public static final String TAG = "ThinkTankFragment";
	/**
	 * The type constants are sent to the search screen as the "type" extra and decide which
	 * channel name share sends.
	 */
	public static final int TYPE_YANJIU = 160525004;// 行业研究
	public static final int TYPE_GUWEN = 160525005;// 专家顾问
	/**
	 * Starts at the left segment's value; changeFragment overwrites it on every segment switch.
	 */
	private int type = TYPE_YANJIU;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_thinktank, container, false);
	}

	@Override
	protected void initView(View view) {
		// One listener instance serves both buttons, so its mSelectedItem tracks which of the two
		// is current.
		OnSegmentItemClick segmentClickListener = new OnSegmentItemClick();
        btn_left = view.findViewById(R.id.nav_segment_left_btn);
        btn_right = view.findViewById(R.id.nav_segment_right_btn);
        btn_left.setOnClickListener(segmentClickListener);
        btn_right.setOnClickListener(segmentClickListener);
        
        view.findViewById(R.id.btn_menu).setOnClickListener(this);
        // Selecting the left segment first puts a child fragment on screen even without a showPage
        // argument; gotoPage may then switch to the right one.
        btn_left.performClick();
        gotoPage();
	}
	
	public void gotoPage() {
		// The arguments bundle must be non-null here; a missing "showPage" key reads as 0, which
		// matches neither branch and leaves the left segment shown.
		int showPage = getArguments().getInt("showPage");
		// 106: 行业研究, 107: 专家顾问
		if (showPage == 106) {
			showYanJiu();
		} else if (showPage == 107) {
			showGuWen();
		}
		// After clearing, any later read of "showPage" returns 0, so the requested page is applied
		// once.
		getArguments().clear();
	}

	@Override
	protected void bindEvent(View view) {
		
	}

	@Override
	protected void initData() {
		// Unlike gotoPage, this tolerates a null arguments bundle.
		Bundle data = getArguments();
		if(data!=null) {
			int showPage = data.getInt("showPage");
			if (showPage == 106) {
				showYanJiu();
			} else if (showPage == 107) {
				showGuWen();
			}
		}
	}
	
	public void showYanJiu() {
		// performClick goes through OnSegmentItemClick, so calling this while the left button is
		// already selected changes nothing.
		btn_left.performClick();
	}
	
	public void showGuWen() {
		btn_right.performClick();
	}

	public void changeFragment(View v) {
        // Only the two segment button ids are handled; any other view leaves type and the children
        // unchanged.
        switch (v.getId()){
            case R.id.nav_segment_left_btn:
            	type=TYPE_YANJIU;
            	showIndustryResearchFragment();
                break;
            case R.id.nav_segment_right_btn:
            	type=TYPE_GUWEN;
            	showProfessorFragment();
                break;
        }
    }
	
    private void showProfessorFragment() {
        // Hiding the others and showing the target are queued in the same transaction, so the
        // switch commits as one step.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideAllFragment(ft);
        initOrShowProfessorFragmentByTag(ft);
    }

    /**
     * 根据TAG判断是那一个fragment并作相应的处理
     * @param ft
     */
    private void initOrShowProfessorFragmentByTag(FragmentTransaction ft) {
        // Looking up by tag reuses an existing instance, so a child is created only the first time
        // it is requested and keeps its state while hidden.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("ProfessorFragment");
        if (fragment != null) {
            ft.show(fragment).commit();
        } else {
        	fragment = new ProfessorFragment();
            ft.add(R.id.thinktank_container_frame, fragment, "ProfessorFragment").commit();
        }
    }
    
    private void showIndustryResearchFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideAllFragment(ft);
        initOrShowIndustryResearchFragmentByTag(ft);
    }

    /**
     * 根据TAG判断是那一个fragment并作相应的处理
     * @param ft
     */
    private void initOrShowIndustryResearchFragmentByTag(FragmentTransaction ft) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("IndustryResearchFragment");
        if (fragment != null) {
            ft.show(fragment).commit();
        } else {
        	fragment = new IndustryResearchFragment();
            ft.add(R.id.thinktank_container_frame, fragment, "IndustryResearchFragment").commit();
        }
    }

    /**
     * 隐藏所有的fragment
     * @param ft
     */
    private void hideAllFragment(FragmentTransaction ft) {
        // Both tags are hidden whichever one is about to be shown; the chosen one is shown again
        // later in the same transaction.
        hideFragmentByTag(ft, "IndustryResearchFragment");
        hideFragmentByTag(ft, "ProfessorFragment");
    }

    private void hideFragmentByTag(FragmentTransaction ft, String tag) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        // A null result means the child has not been added yet; children that are already hidden
        // are skipped.
        if (fragment != null && !fragment.isHidden()) {
            ft.hide(fragment);
        }
    }
    
    /**
     * Keeps the last selected button and ignores repeat clicks on it; a switch re-enables the old
     * button and disables the new one, so the disabled state marks the current segment.
     */
    private class OnSegmentItemClick implements View.OnClickListener {

        private View mSelectedItem;
        @Override
        public void onClick(View v) {
            if (mSelectedItem != v) {
                if (mSelectedItem != null) {
                    mSelectedItem.setEnabled(true);
                }
                v.setEnabled(false);
                mSelectedItem = v;
                changeFragment(v);
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			// Menu callbacks arrive at MyMeunuListen, whose share and search read the current
			// type.
			PopMenuUtils.showPopW(getActivity(), v, new MyMeunuListen(), true, false,true);
			break;	
		}
	}

	class MyMeunuListen implements PopMenuUtils.MenuSelectListen {
		@Override
		public void publish() {
		}
		
		@Override
		public void share() {
			// Both branches post to the same endpoint and differ only in the "channel" value,
			// chosen by the current segment; publish does nothing.
			if (type == TYPE_YANJIU) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("channel", "行业研究");
				ShareUtils.getInstance(getActivity()).shareCommon("http://m.materials.example/service/userApi.ashx?action=GetListShareLink", params);
			} else if (type == TYPE_GUWEN) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("channel", "专家顾问");
				ShareUtils.getInstance(getActivity()).shareCommon("http://m.materials.example/service/userApi.ashx?action=GetListShareLink", params);
			}
		}

		@Override
		public void search() {
			Intent intent = new Intent(getActivity(), CommonSearchActivity.class);
			// Passes the current type constant, so the search screen knows which segment opened
			// it.
			intent.putExtra("type", type);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
		}
	}
}
