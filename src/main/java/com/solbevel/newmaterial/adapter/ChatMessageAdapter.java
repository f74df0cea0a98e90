/*
 * Supplies the chat message row layout to the RecycleBaseAdapter2 base for a list of
 * ChatMessageBean items; its bind step writes nothing into the row.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.ChatMessageBean;

public class ChatMessageAdapter extends RecycleBaseAdapter2<ChatMessageBean> {
    public ChatMessageAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int onCreateLayoutItem(int viewtype) {
        return R.layout.item_chat_message;
    }

    /**
     * Left empty, so each row shows only the static content of item_chat_message and no field of
     * its ChatMessageBean.
     */
    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, ChatMessageBean item, int position) {

    }
}
