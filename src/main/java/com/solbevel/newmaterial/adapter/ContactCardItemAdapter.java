/*
 * Renders the fields of a custom card for editing. A SortItem of type 0 is free text in an
 * EditText; any other type is a choice field that opens an action sheet of its children. Edits are
 * written back into the SortItem list through setValue, so the edited values are read from
 * getDatas(). canEdit is fixed at construction and enables the value views, which also stops
 * choice fields from opening their sheet when false, since disabled views deliver no clicks. It
 * also sets the hint text.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.view.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 编辑自定义名片的适配器
 */

public class ContactCardItemAdapter extends RecycleBaseAdapter<SortItem> {

    private boolean canEdit = false;
    /**
     * LAYOUT_TEXT serves both as the SortItem type value and as the view type; every other item
     * type maps to LAYOUT_SELECT.
     */
    private final int LAYOUT_TEXT = 0;//文本
    private final int LAYOUT_SELECT = 1;//点击选择

    public ContactCardItemAdapter(Context context, boolean canEdit) {
        super(context);
        this.canEdit = canEdit;
    }

    @Override
    public int getItemViewType(int position) {
        if (getDatas().get(position).getType() == LAYOUT_TEXT) {
            return LAYOUT_TEXT;
        } else {
            return LAYOUT_SELECT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_TEXT) {
            return new ViewHolderRecycleBase(mInflater.inflate(R.layout.item_contact_card, parent, false), viewType);
        } else {
            return new ViewHolderRecycleBase(mInflater.inflate(R.layout.item_contact_card_select, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        mHolder.setmPosition(position);
        // When canEdit is false, the value view is disabled for both layouts.
        mHolder.getView(R.id.item_value).setEnabled(canEdit);
        mHolder.setText(R.id.item_title, getDatas().get(position).getTitle()).
                setText(R.id.item_value, getDatas().get(position).getValue());
        mHolder.getConvertView().setTag(position);
        if (getItemViewType(position) == LAYOUT_TEXT) {
            if (canEdit) {
                ((EditText) mHolder.getView(R.id.item_value)).setHint("请填写内容");
                // The watcher is tied to the bind-time position. It is attached only while the
                // field has focus and removed when focus is lost, so the setText above and text
                // left in a recycled view are never written into an item.
                final TextChangeWatch mTextChangeWatch = new TextChangeWatch(mHolder.getmPosition());
                ((EditText) mHolder.getView(R.id.item_value)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((EditText) v).addTextChangedListener(mTextChangeWatch);
                        } else {
                            ((EditText) v).removeTextChangedListener(mTextChangeWatch);
                            ((EditText) v).clearFocus();
                        }
                    }
                });
            } else {
                ((EditText) mHolder.getView(R.id.item_value)).setHint("暂未填写");
            }
        } else {
            mHolder.getView(R.id.item_value).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext)
                            .builder()
                            .setTitle("请选择");
                    // The sheet lists the item's children, read from the item bound at this
                    // position.
                    final ArrayList<SortItem> children = getDatas().get(position).getChildren();
                    mActionSheetDialog.addSheetItems(children, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is treated as 1-based, so the first sheet entry (which = 1)
                            // maps to children.get(0). The child's title is shown, but its value
                            // is what gets stored.
                            mHolder.setText(R.id.item_value, children.get(which - 1).getTitle());
                            getDatas().get(position).setValue(children.get(which - 1).getValue());
                        }
                    }).create();
                    mActionSheetDialog.show();
                }
            });
        }
    }

    /**
     * Copies the field's text into the SortItem at the position it was created with.
     */
    class TextChangeWatch implements TextWatcher {

        private int mPosition;

        public TextChangeWatch(int mPosition) {
            this.mPosition = mPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change and stores the whole current text, so the item always holds
            // what the field shows.
            getDatas().get(mPosition).setValue(s.toString());
        }
    }
}
