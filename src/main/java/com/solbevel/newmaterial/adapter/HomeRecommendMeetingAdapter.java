/*
 * Adapter that shows each InvestmentMeeting as a row containing one image. changeDataSource swaps
 * the backing list and notifies the view. getView inflates a row or reuses a recycled one through
 * a ViewHolder, then loads the meeting's image URL with the shared ImageLoader.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

import java.util.ArrayList;

public class HomeRecommendMeetingAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<InvestmentMeeting> mRecommendMeeting;
	public HomeRecommendMeetingAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// The list stays null until changeDataSource is called, so the count is 0 and getView and
		// getItem are never asked for a row.
		return mRecommendMeeting == null ? 0 : mRecommendMeeting.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecommendMeeting.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_recommend_meeting, null);
			vh = new ViewHolder();
			vh.meetingIv = (ImageView) convertView.findViewById(R.id.item_meeting_iv);
			convertView.setTag(vh);
		}else{
			// A recycled row already carries its holder in the tag, so no findViewById is needed.
			vh = (ViewHolder) convertView.getTag();
		}
		InvestmentMeeting meeting = mRecommendMeeting.get(position);
		// The image is loaded asynchronously into a possibly reused ImageView, so this runs for
		// every call, not only on inflation.
		ImageLoader.getInstance().displayImage(meeting.getImg_url(), vh.meetingIv);
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView meetingIv;
	}
	
	public void changeDataSource(ArrayList<InvestmentMeeting> sourceData) {
		// The list is kept by reference, so later changes to the caller's list appear after the
		// next notify.
		this.mRecommendMeeting = sourceData;
		notifyDataSetChanged();
	}

}
