/*
 * Draws the options of one question as rows with a check icon and, for some options, a text box.
 * Tapping a row changes the checked flags on the XChildBean objects and redraws the list. A
 * checked option with input shows an EditText whose text is written back to its bean as it
 * changes. Both the check state and the text live in the beans, so recycled rows show them again
 * on rebind.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.XChildBean;
import com.solbevel.newmaterial.utils.StringUtil;

public class MeetingXuqiuChildAdapter extends BaseDelegateAdapter<XChildBean> {
    /**
     * True means choosing one option clears all the others; false lets each option toggle on its
     * own.
     */
    private boolean single;
    public MeetingXuqiuChildAdapter(Context context, boolean single) {
        super(context, 0);
        this.single = single;
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_xuqiu_child;
    }
    @Override
    public int getItemViewType(XChildBean itemBean,int position) {
        return 0;
    }
    @Override
    public void onBindHolder(BaseViewHolder holder, final XChildBean itemBean, final int position) {
        holder.setText(R.id.titleTv,itemBean.getTitle());
        if(itemBean.isChecked()){
            holder.setImageResource(R.id.statusIv,R.drawable.icon_gou_ren);
        }else{
            holder.setImageResource(R.id.statusIv,R.drawable.icon_gou_un);
        }

        // An empty title hides the whole titleLl row, which is also the click target, so that
        // option can't be tapped.
        if(StringUtil.isEmpty(itemBean.getTitle())){
            holder.setGone(R.id.titleLl,true);
        }else{
            holder.setGone(R.id.titleLl,false);
        }
        // The box shows only when the option takes input and is checked; unchecking hides it, but
        // the text already saved stays in the bean.
        if(itemBean.isHasInput() && itemBean.isChecked()){
            holder.setGone(R.id.contentEt,false);
            // The last watcher is kept in the EditText's tag. Removing it before setText stops
            // that watcher from copying this bean's text into the bean the recycled view showed
            // before.
            if(holder.getView(R.id.contentEt).getTag() instanceof TextWatcher){
                ((EditText)holder.getView(R.id.contentEt)).removeTextChangedListener((TextWatcher) holder.getView(R.id.contentEt).getTag());
            }
            ((EditText)holder.getView(R.id.contentEt)).setText(itemBean.getContent());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves the trimmed text on every edit, so the bean always holds the latest
                    // input.
                    itemBean.setContent(s.toString().trim());
                }
            };
            ((EditText)holder.getView(R.id.contentEt)).addTextChangedListener(textWatcher);
            // Stored so the next bind of this view can remove it.
            holder.getView(R.id.contentEt).setTag(textWatcher);
        }else{
            holder.setGone(R.id.contentEt,true);
        }
        holder.setOnClickListener(R.id.titleLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode clears every option and then checks the tapped one, so tapping an
                // option that is already checked keeps it checked. Multi mode flips only the
                // tapped option.
                if(single){
                    for(XChildBean bean:mDatas){
                        bean.setChecked(false);
                    }
                    itemBean.setChecked(true);
                }else{
                    if(itemBean.isChecked()){
                        itemBean.setChecked(false);
                    }else{
                        itemBean.setChecked(true);
                    }
                }
                // Redraws every row, since single mode can change several icons and the visibility
                // of input boxes.
                notifyDataSetChanged();
            }
        });
    }
}
