/*
 * A bottom wheel dialog for picking either a date or a province and city. builder() creates the
 * dialog and its three NumberPickers, setPicker chooses the mode and fills the wheels, the
 * setDefault methods move the wheels to a starting value, and confirm reports the selections
 * through getResult. Programmatic setValue calls do not fire value-change listeners, so the code
 * refreshes dependent wheels itself whenever it moves one.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.online.material.R;
import com.solbevel.newmaterial.bean.Picker;
import com.solbevel.newmaterial.bean.SortItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 底部滚轮选择：DATEPICKER 选年、月、日("1990","05","03")；AREAPICKER 选省、市(数据在 assets/area.txt)。
 * 确定时把各列所选作为 SortItem(item=文字) 依次回调 result
 */
public class ActionSheetPicker {
    private final Context context;
    private Dialog dialog;
    private NumberPicker np1, np2, np3;
    private PickerType type = PickerType.DATEPICKER;
    private ComfirmListener listener;
    private final List<String> provinces = new ArrayList<>();
    /**
     * cities.get(i) holds the cities of provinces.get(i); loadArea fills both lists together.
     */
    private final List<String[]> cities = new ArrayList<>();

    public ActionSheetPicker(Context context) {
        this.context = context;
    }

    public ActionSheetPicker builder() {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        np1 = dialog.findViewById(R.id.np1);
        np2 = dialog.findViewById(R.id.np2);
        np3 = dialog.findViewById(R.id.np3);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.result(getResult());
                }
            }
        });
        return this;
    }

    public ActionSheetPicker setPicker(Picker picker) {
        type = picker.getType();
        // Shared by wheels whose change alters another wheel: a new province reloads the city
        // wheel, and a new year or month resizes the day wheel.
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                if (type == PickerType.AREAPICKER) {
                    setCities(np1.getValue());
                } else {
                    setDayRange();
                }
            }
        };
        np1.setOnValueChangedListener(onChange);
        // In area mode only np1 gets the listener, since changing a city affects no other wheel.
        if (type == PickerType.AREAPICKER) {
            loadArea();
            np3.setVisibility(View.GONE);
            setRange(np1, provinces.toArray(new String[0]));
            setCities(0);
        } else {
            np2.setOnValueChangedListener(onChange);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            np1.setMinValue(1900);
            np1.setMaxValue(year);
            np2.setMinValue(1);
            np2.setMaxValue(12);
            // Starts at 1 January, thirty years before the current year.
            setDate(year - 30, 1, 1);
        }
        return this;
    }

    /** 默认日期，格式 yyyy-MM-dd */
    public ActionSheetPicker setDefaultDateTimePickItem(String date) {
        try {
            String[] parts = date.split("-");
            // The parts map to year, month and day, so "1990-5-3" gives 1990, 5 and 3. A null
            // date, a missing part or a non-number throws a RuntimeException, which the catch
            // swallows.
            setDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (RuntimeException e) {
            // 没有或格式不对时保留原默认值
        }
        return this;
    }

    /** 默认地区，区县一级不在数据里，忽略 */
    public ActionSheetPicker setDefaultAreaPickItem(String province, String city, String district) {
        // Does nothing outside area mode or for an unknown province, because provinces is then
        // empty or does not contain it.
        int p = provinces.indexOf(province);
        if (p >= 0) {
            np1.setValue(p);
            // Needed because setValue fires no change event; without it the city wheel would still
            // list the previous province.
            setCities(p);
            String[] list = cities.get(p);
            for (int i = 0; i < list.length; i++) {
                // The loop does not stop at a match, so a city listed twice ends on its last
                // position.
                if (list[i].equals(city)) {
                    np2.setValue(i);
                }
            }
        }
        return this;
    }

    public ActionSheetPicker setComfirmListener(ComfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private ArrayList<SortItem> getResult() {
        ArrayList<SortItem> result = new ArrayList<>();
        if (type == PickerType.AREAPICKER) {
            // With no area data the wheels hold nothing meaningful, so an empty list is reported.
            if (provinces.isEmpty()) {
                return result;
            }
            String province = provinces.get(np1.getValue());
            result.add(new SortItem(province, province));
            String city = cities.get(np1.getValue())[np2.getValue()];
            result.add(new SortItem(city, city));
        } else {
            result.add(new SortItem(String.valueOf(np1.getValue()), String.valueOf(np1.getValue())));
            // Month and day are zero-padded for display and also passed unpadded, so month 5
            // yields "05" and "5".
            result.add(new SortItem(String.format("%02d", np2.getValue()), String.valueOf(np2.getValue())));
            result.add(new SortItem(String.format("%02d", np3.getValue()), String.valueOf(np3.getValue())));
        }
        return result;
    }

    private void setDate(int year, int month, int day) {
        np1.setValue(year);
        np2.setValue(month);
        // Order matters: the day range is built for the new year and month before the day is set,
        // so day 31 is not clipped by an older 30-day range.
        setDayRange();
        np3.setValue(day);
    }

    private void setDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are 0-based, hence the -1. February 2000 gives 29 days and February 1900
        // gives 28.
        c.set(np1.getValue(), np2.getValue() - 1, 1);
        np3.setMinValue(1);
        np3.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setCities(int province) {
        if (province < cities.size()) {
            setRange(np2, cities.get(province));
        }
    }

    private static void setRange(NumberPicker picker, String[] values) {
        // Displayed values are cleared before the range changes so the old array never has to
        // match the new range. An empty array leaves a single slot at index 0 with no labels.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? null : values);
        picker.setValue(0);
    }

    /** 每行 “省:市,市,…” */
    private void loadArea() {
        if (!provinces.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("area.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, or starting with one, are skipped; "A:x,y" adds province
                // A with cities x and y.
                if (colon > 0) {
                    provinces.add(line.substring(0, colon));
                    cities.add(line.substring(colon + 1).split(","));
                }
            }
        } catch (IOException e) {
            // On a read error the lists keep whatever lines were read before it.
            e.printStackTrace();
        }
    }

    public enum PickerType {
        DATEPICKER, AREAPICKER
    }

    public interface ComfirmListener {
        void result(ArrayList<SortItem> values);
    }
}
