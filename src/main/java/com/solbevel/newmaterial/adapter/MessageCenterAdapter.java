package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.NewMessage;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.List;

/**
 * 消息中心的消息
 */
public class MessageCenterAdapter extends RecycleBaseAdapter2<NewMessage> implements ListAdapter, AdapterView.OnItemClickListener {
    /* MessageCenterActivity 把本类当 ListView 的适配器用：行与 RecyclerView 的相同 */
    private final DataSetObservable listObservers = new DataSetObservable();

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    public MessageCenterAdapter(Context context, List<NewMessage> datas) {
        super(context);
        if (datas != null) {
            getDatas().addAll(datas);
        }
    }

    public void changeDataSource(List<NewMessage> datas) {
        getDatas().clear();
        addData(datas);
    }

    @Override
    public void addData(List<NewMessage> list) {
        super.addData(list);
        listObservers.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getDatas().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderRecycleBase holder = convertView == null ? onCreateViewHolder(parent, 0) : (ViewHolderRecycleBase) convertView.getTag();
        holder.itemView.setTag(holder);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /** 点一行如点它的"查看详情"(列表头尾没有) */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View detail = view.findViewById(R.id.detailTv);
        if (detail != null) {
            detail.performClick();
        }
    }
    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_new_message;
    }
    /*用户的未读消息数减一并保存*/
    private void updateUserNewMessageCount(){
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // Skipped when there is no user info or the count is already zero, so the saved count
        // never goes negative.
        if(userInfo != null && userInfo.getNew_message() > 0){
            userInfo.setNew_message(userInfo.getNew_message()-1);
            NewMaterialApplication.getInstance().saveUserInfo(userInfo);
        }
    }
    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final NewMessage itemBean,int position) {
        holder.setText(R.id.item_message_time_tv,itemBean.getPost_time())
                .setText(R.id.item_message_title_tv,itemBean.getTitle())
                .setText(R.id.item_message_content_tv,itemBean.getContent());
        if(StringUtil.isBlank(itemBean.getTitle())){
            holder.setGone(R.id.item_message_title_tv,true);
        }else{
            holder.setGone(R.id.item_message_title_tv,false);
        }
        if(StringUtil.isBlank(itemBean.getContent())){
            holder.setGone(R.id.item_message_content_tv,true);
        }else{
            holder.setGone(R.id.item_message_content_tv,false);
        }
        // Only the string "0" means unread. Any other value, including null, hides the dot.
        if("0".equals(itemBean.getIs_read())){
            holder.setGone(R.id.item_message_unread_point,false);
        }else{
            holder.setGone(R.id.item_message_unread_point,true);
        }
        holder.setOnClickListenter(R.id.detailTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read state is captured before it is overwritten, so each message lowers the
                // unread count only once. Tapping an already read message just jumps.
                boolean wasUnread = "0".equals(itemBean.getIs_read());
                itemBean.setIs_read("1");
                notifyDataSetChanged();
                if(wasUnread){
                    updateUserNewMessageCount();
                }
                AppUtils.doPageJump(mContext,itemBean.getJumpDic());
            }
        });
    }
}
