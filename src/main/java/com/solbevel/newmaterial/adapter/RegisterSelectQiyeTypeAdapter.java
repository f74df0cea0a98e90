/*
 * Shows SortItem values as a single-choice list of radio buttons. A position-to-checked map holds
 * the state, and selectPosition records the last position a user changed. getSelectPosition reads
 * it and gives -1 until a button has been changed.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.online.material.R;
import com.solbevel.newmaterial.bean.SortItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc :  注册中的单选的显示类型的适配器
 */
public class RegisterSelectQiyeTypeAdapter extends RecyclerView.Adapter<RegisterSelectQiyeTypeAdapter.MyViewHolder> {

    private Context context;
    private List<SortItem> listData;
    private Map<Integer, Boolean> checkStatus;
    private int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    public RegisterSelectQiyeTypeAdapter(Context context, List<SortItem> listData) {
        // -1 means nothing has been chosen yet.
        this.selectPosition = -1;
        this.context = context;
        this.listData = listData;
        checkStatus = new HashMap<>();
        initData();
    }

    private void initData() {
        for (int i = 0; i < listData.size(); i++) {
            // Entries exist only for positions present when the map is built. onBindViewHolder
            // unboxes the value, so each bound position needs an entry.
            checkStatus.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_register_select_qiye_type, parent, false);
        MyViewHolder mh = new MyViewHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.checkbox.setText(listData.get(position).getValue());
        // The listener is detached before setChecked. Restoring a reused button's state then does
        // not fire the previous row's listener and reset the selection.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(checkStatus.get(position));
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change first resets all entries to false, then records this position. For
                // example, after row 0, pressing row 2 leaves only map[2] true and selectPosition
                // 2. The rebind requested by initData then shows one checked row.
                initData();
                selectPosition = position;
                checkStatus.put(position, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton checkbox;

        public MyViewHolder(View view) {
            super(view);
            // The view is a RadioButton despite the field name.
            checkbox = (RadioButton) view.findViewById(R.id.checkBox);
        }
    }
}
