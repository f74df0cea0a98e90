/*
 * Grid adapter for a list of CapitalAddress.Address entries, each shown as a title. Tapping a
 * title opens CapitalMarketItemActivity with that entry's title and id. The list comes in through
 * changeDataSet, and the grid stays empty until that is first called.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.CapitalMarketItemActivity;
import com.solbevel.newmaterial.bean.CapitalAddress;

import java.util.ArrayList;

public class AddressGridAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CapitalAddress.Address> regionList;

    public AddressGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so getItem and getView are not reached before
        // changeDataSet supplies one.
        return regionList == null ? 0 : regionList.size();
    }

    @Override
    public Object getItem(int position) {
        return regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so no view state carries over from one position to
        // another.
        View view = inflater.inflate(R.layout.item_address, null);
        final TextView title = (TextView) view.findViewById(R.id.tv_address);
        title.setText(regionList.get(position).getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CapitalMarketItemActivity.class).putExtra("title", regionList.get(position).getTitle())
                        .putExtra("id", regionList.get(position).getId()));
            }
        });
        return view;
    }

    public void changeDataSet(ArrayList<CapitalAddress.Address> regionList) {
        this.regionList = null;
        // Stores the caller's list itself, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.regionList = regionList;
        notifyDataSetChanged();
    }
}
