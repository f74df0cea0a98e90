/*
 * Builds one 7-column GridView page of emotion cells: either the Unicode emoji strings or the
 * names of an image set from EmotionUtils. It always appends the DELETE marker as the last cell.
 * Each cell is a TextView whose content comes from EmotionUtils.getEmotionContent at a 28dp size.
 * Taps go to the listener from GlobalOnItemClickManagerUtils.getInstance, the same helper
 * EmotionMainFragment attaches to the edit text.
 */
package com.solbevel.newmaterial.emotionkeyboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情。参数 EMOTION_MAP_TYPE 选图片表情集，type 为 7 时显示 Unicode 表情；末尾是删除键
 */
public class EmotiomComplateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When no arguments were set, an empty Bundle makes getInt return 0, so the page is not
        // type 7 and falls back to the classic image set.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final List<String> items = new ArrayList<>();
        // Type 7 ignores EMOTION_MAP_TYPE completely. EmotionMainFragment's second page passes the
        // classic type with 7, and only the 7 takes effect.
        if (args.getInt("type") == 7) {
            for (int cp : EmojiUtils.EMOJIS) {
                items.add(EmojiUtils.convertToEmoji(cp));
            }
        } else {
            for (String name : EmotionUtils.names(args.getInt("EMOTION_MAP_TYPE", EmotionUtils.EMOTION_CLASSIC_TYPE))) {
                items.add(name);
            }
        }
        // The delete marker always comes last. With the 20 Unicode emoji it becomes the 21st cell,
        // which fills exactly three rows of 7.
        items.add(GlobalOnItemClickManagerUtils.DELETE);
        // Converts 28dp to pixels. For example, at density 2.0 size is 56, so each cell is at
        // least 84px tall and uses 44.8px text.
        final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        // Resource id 0 is never used, because getView is overridden and builds its own TextView
        // instead of inflating.
        grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast on reuse holds because every cell this adapter creates is a TextView.
                TextView tv = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(size + size / 2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
                tv.setText(EmotionUtils.getEmotionContent(getContext(), getItem(position), size));
                return tv;
            }
        });
        grid.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getContext()).getOnItemClickListener());
        return grid;
    }
}
