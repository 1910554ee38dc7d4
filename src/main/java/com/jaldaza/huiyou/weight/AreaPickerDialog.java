/*
 * Runs a three-level area picker over provinces read once from a raw resource. Each wheel shows
 * the children of the entry selected above it, so every refill goes top-down: changing the
 * province refills cities and then counties, and execute fills all three from names before
 * showing. pick maps a wheel's value back to its list entry and gives null for a blank wheel.
 * Confirm passes those three results, any of which may be null, to the listener.
 */
package com.jaldaza.huiyou.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qlkj.shoper.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 省市区选择
 * Three wheels, province, city and county, over the area list in res/raw/area_data.json. Confirm
 * hands the three picked areas to the listener; the county's areaId is the id sent with an
 * address.
 */
public class AreaPickerDialog extends Dialog implements View.OnClickListener {

    private final List<Province> provinces;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;
    private OnAreaSelectedListener onAreaSelectedListener;

    public AreaPickerDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_area_picker);
        Window window = getWindow();
        if (window != null) {
            // Docks the dialog at the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        provinces = loadProvinces(activity);

        provincePicker = (NumberPicker) findViewById(R.id.np_area_province);
        cityPicker = (NumberPicker) findViewById(R.id.np_area_city);
        countyPicker = (NumberPicker) findViewById(R.id.np_area_county);
        findViewById(R.id.tv_area_picker_cancel).setOnClickListener(this);
        findViewById(R.id.tv_area_picker_confirm).setOnClickListener(this);

        // A new province starts on its first city, and a new city on its first county.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Cities are filled before counties because fillCounties reads the city through
                // cityPicker's new value.
                fillCities(0);
                fillCounties(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(0);
            }
        });
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener onAreaSelectedListener) {
        this.onAreaSelectedListener = onAreaSelectedListener;
    }

    /**
     * Shows the picker on the areas with these names. A name not found selects the first entry of
     * its level.
     */
    public void execute(String province, String city, String county) {
        // Each level's index is looked up in the list its parent has just selected, so the order
        // province, city, county matters.
        fill(provincePicker, provinces, indexOf(provinces, province));
        Province selectedProvince = getSelectedProvince();
        fillCities(selectedProvince == null ? 0 : indexOf(selectedProvince.getCities(), city));
        City selectedCity = getSelectedCity();
        fillCounties(selectedCity == null ? 0 : indexOf(selectedCity.getCounties(), county));
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_area_picker_confirm) {
            if (onAreaSelectedListener != null) {
                onAreaSelectedListener.onSelected(getSelectedProvince(), getSelectedCity(), getSelectedCounty());
            }
            dismiss();
        } else if (id == R.id.tv_area_picker_cancel) {
            if (onAreaSelectedListener != null) {
                onAreaSelectedListener.onCancel();
            }
            dismiss();
        }
    }

    private void fillCities(int selected) {
        Province province = getSelectedProvince();
        fill(cityPicker, province == null ? new ArrayList<City>() : province.getCities(), selected);
    }

    private void fillCounties(int selected) {
        City city = getSelectedCity();
        fill(countyPicker, city == null ? new ArrayList<County>() : city.getCounties(), selected);
    }

    private Province getSelectedProvince() {
        return pick(provinces, provincePicker);
    }

    private City getSelectedCity() {
        Province province = getSelectedProvince();
        return province == null ? null : pick(province.getCities(), cityPicker);
    }

    private County getSelectedCounty() {
        City city = getSelectedCity();
        return city == null ? null : pick(city.getCounties(), countyPicker);
    }

    private static <T extends Area> T pick(List<T> areas, NumberPicker picker) {
        int index = picker.getValue();
        // An index beyond the list is the blank entry of an empty level. For example, zero cities
        // give names [""] and value 0, and 0 < 0 fails, so the result is null.
        return index < areas.size() ? areas.get(index) : null;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            // Names must match exactly; a null or unknown name falls through to index 0.
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An empty level shows one blank entry, and picking it gives null.
     */
    private static void fill(NumberPicker picker, List<? extends Area> areas, int selected) {
        // At least one slot, since the wheel needs an entry to show. Three cities give three names
        // and a maximum of 2; none gives [""] and a maximum of 0.
        String[] names = new String[Math.max(1, areas.size())];
        // Overwritten by the loop whenever the list has an entry.
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getAreaName();
        }
        // The old names must go before the range shrinks, or the picker rejects the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Stops the wheel from running past the last entry round to the first.
        picker.setWrapSelectorWheel(false);
        // Clamps the wanted index to the last entry; for example, 5 with three names becomes 2.
        picker.setValue(Math.min(selected, names.length - 1));
    }

    /**
     * Reads the area list that ships with the app: provinces with their cities, cities with their
     * counties, each {areaId, areaName}.
     */
    private static List<Province> loadProvinces(Activity activity) {
        // try-with-resources closes the stream, and the bytes are read as UTF-8 whatever the
        // device default is.
        try (Reader reader = new InputStreamReader(activity.getResources().openRawResource(R.raw.area_data), "UTF-8")) {
            // The TypeToken keeps the List<Province> element type, so Gson builds Province objects
            // rather than plain maps.
            return new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        } catch (IOException e) {
            // The file ships with the app, so this only happens to a broken build; the wheels
            // then stay empty.
            return new ArrayList<>();
        }
    }

    /**
     * onCancel comes only from the cancel button; closing the dialog any other way calls neither
     * method.
     */
    public interface OnAreaSelectedListener {
        void onCancel();

        void onSelected(Province province, City city, County county);
    }
}
