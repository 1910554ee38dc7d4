/*
 * Screen for creating or editing one delivery address; `currentModel` 0 shows a blank form, and 1
 * fills the form from the `LocationBean` parsed out of `locationInfoJson`. Submitting validates
 * the fields and passes them to `LocationPresenter`'s save or update, while deleting goes through
 * a confirm dialog to the presenter's delete. The presenter answers through `showLocation` or
 * `showLocationDeleted`, which set `RESULT_SAVED` (with the address as JSON) or `RESULT_DELETED`
 * and finish. The `county` field, set either from the loaded address or by the area picker,
 * supplies the area id that is sent.
 */
package com.jaldaza.huiyou.ui.location;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.location.presenter.LocationPresenter;
import com.jaldaza.huiyou.weight.AreaPickerDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.ToolbarHelper;
import com.obnolix.common.ui.ToastUtil;

@Route(path = "/app/location/edit")
public class EditLocationActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.LocationView,
        ToolbarHelper.ToolbarClickListener {

    /**
     * Result codes that `LocationListActivity.onActivityResult` checks to either select the
     * returned address or reload its list.
     */
    public static final int RESULT_SAVED = 1;
    public static final int RESULT_DELETED = 2;

    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView areaText;
    private EditText detailsEdit;
    private SwitchButton defaultSwitch;
    private TextView submitText;

    /**
     * Preselection for the area picker; in edit mode these are replaced by the loaded address's
     * province, city and area names.
     */
    private String defaultProvince = "北京";
    private String defaultCity = "北京市";
    private String defaultCounty = "怀柔区";

    /**
     * Chosen district whose area id is sent on submit; it stays null until an area is picked or an
     * address is loaded, and `submitLocation` refuses to continue while it is null.
     */
    private County county;
    /**
     * Becomes true the first time the mobile field gains focus and is sent as `changeMobile`=1 on
     * update.
     */
    private boolean mobileEdited;

    /**
     * Read from the "isFormUserCenter" extra; here it only chooses the submit button's label.
     */
    @Autowired
    public boolean fromUserCenter;

    // 0 creates a new address, 1 edits an existing one
    @Autowired
    public int currentModel;

    /**
     * JSON of the address being edited; it is parsed only when `currentModel` is 1.
     */
    @Autowired
    public String locationInfoJson;

    /**
     * Stays null in create mode, and in edit mode too when Gson is given a null string.
     */
    private LocationBean location;

    @Override
    protected Presenter createPresenter() {
        return createEditPresenter();
    }

    protected LocationPresenter createEditPresenter() {
        return new LocationPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_edit;
    }

    @Override
    protected void initTitleBar() {
        ToolbarHelper titleBuilder = new ToolbarHelper(toolbar).setLeftIcon(R.mipmap.ic_back).setOnToolbarClickListener(this);
        // Mode 0 gets the "new" title and no right action, while any other value gets the edit
        // title plus a delete action handled by `onRightClick`.
        if(currentModel == 0) {
            titleBuilder.setTitle(getString(R.string.location_title_new));
        } else {
            titleBuilder.setTitle(getString(R.string.location_title_edit));
            titleBuilder.setRightText(getString(R.string.delete));
        }
        titleBuilder.reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        // Injection must come before the reads of `currentModel` and `locationInfoJson` below, or
        // they would still hold field defaults.
        ARouter.getInstance().inject(this);
        if(currentModel == 1) {
            Gson gson = new Gson();
            location = gson.fromJson(locationInfoJson, LocationBean.class);
        }

        nameEdit = (EditText) findViewById(R.id.et_location_name);
        mobileEdit = (EditText) findViewById(R.id.et_location_mobile);
        areaText = (TextView) findViewById(R.id.tv_location_area);
        detailsEdit = (EditText) findViewById(R.id.et_location_details);
        defaultSwitch = (SwitchButton) findViewById(R.id.switch_default_location);
        submitText = (TextView) findViewById(R.id.tv_location_completes);

        defaultSwitch.setThumbSize(36, 36);
        if(currentModel == 1 && location != null) {
            defaultProvince = location.getProvinceName();
            defaultCity = location.getCityName();
            defaultCounty = location.getAreaName();
            county = new County();
            // The numeric area id is stored as a string here and turned back into an Integer on
            // submit.
            county.setAreaId(String.format(getString(R.string.int_format), location.getAreaId()));
            county.setAreaName(location.getAreaName());
            nameEdit.setText(location.getReceiveName());
            mobileEdit.setText(location.getMobile());
            areaText.setText(location.getAreaName());
            areaText.setText(String.format(getString(R.string.location_area_format), location.getProvinceName(), location.getCityName(), location.getAreaName()));
            detailsEdit.setText(location.getAddressDetail());
            // Only an `isDefault` value of 1 turns the switch on; any other value turns it off.
            if(1 == location.getIsDefault()) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
        }
        if(fromUserCenter) {
            submitText.setText(getString(R.string.location_only_save));
        } else {
            submitText.setText(getString(R.string.location_save_use));
        }

        areaText.setOnClickListener(this);
        submitText.setOnClickListener(this);

        // Gaining focus clears the mobile field and sets `mobileEdited`, so once the field is
        // touched the number must be typed in full again to pass the 11-character check.
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mobileEdit.setText("");
                    mobileEdited = true;
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names are capped at 20 units, where each CJK character counts as two.
                if(limitInput(nameEdit, s, 20)) {
                    ToastUtil.show(getString(R.string.location_name_limit), EditLocationActivity.this);
                }
            }
        });

        detailsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Address details are capped at 50 units, counted the same way.
                if(limitInput(detailsEdit, s, 50)) {
                    ToastUtil.show(getString(R.string.location_details_limit), EditLocationActivity.this);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if(nameEdit != null) {
            KeyboardUtil.setSoftInputAdjust(EditLocationActivity.this, nameEdit);
        }
    }

    @Override
    public void onClick(View v) {
        // The area row opens the picker, and the completion text runs validation and submit.
        switch (v.getId()) {
            case R.id.tv_location_area:
                showAreaPicker();
                break;
            case R.id.tv_location_completes:
                submitLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The right toolbar action deletes the address, but only after the user confirms.
        showDeleteConfirm();
    }

    @Override
    public void showLocation(LocationBean location) {
        // Called after a successful save or update; the address goes back as JSON under
        // "response_location_result" with `RESULT_SAVED`.
        Intent mIntent = new Intent();
        Gson gson = new Gson();
        mIntent.putExtra("response_location_result", gson.toJson(location));
        setResult(RESULT_SAVED, mIntent);
        finish();
    }

    @Override
    public void showLocationDeleted() {
        ToastUtil.show(getString(R.string.location_details_delete_success), this);
        // No data intent is attached; the list screen reloads when it gets this code.
        setResult(RESULT_DELETED);
        finish();
    }

    private void showDeleteConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.location_details_delete_confirm));
        // Cancel does nothing, and confirm sends the delete.
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                deleteLocation();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void deleteLocation() {
        // In create mode `location` is null, so confirming sends nothing.
        if(mBasePresenter != null && location != null) {
            ((LocationPresenter)mBasePresenter).deleteLocation(location.getId());
        }
    }

    private void showAreaPicker() {
        // Back presses and outside touches cannot close the picker; only its own cancel or
        // selection ends it.
        AreaPickerDialog pickerDialog = new AreaPickerDialog(EditLocationActivity.this);
        pickerDialog.setCancelable(false);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setOnAreaSelectedListener(new AreaPickerDialog.OnAreaSelectedListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(Province province, City city, County selectedCounty) {
                // A null county leaves the previous selection and the area text unchanged.
                if(selectedCounty != null) {
                    county = selectedCounty;
                    areaText.setText(String.format(getString(R.string.location_area_format), province.getAreaName(), city.getAreaName(), selectedCounty.getAreaName()));
                }
            }
        });
        // The picker opens preselected at the default names, or at the loaded address's names in
        // edit mode.
        pickerDialog.execute(defaultProvince, defaultCity, defaultCounty);
    }

    /**
     * Checks run in this order: name, mobile present, mobile exactly 11 characters, county chosen,
     * details present. The first failure shows a toast and stops, and nothing is sent while there
     * is no presenter.
     */
    private void submitLocation() {
        if(mBasePresenter != null) {
            String name = nameEdit.getText().toString();
            if(TextUtils.isEmpty(name)) {
                ToastUtil.show(getString(R.string.location_name_recommend), this);
                return;
            }
            String mobile = mobileEdit.getText().toString();
            if(TextUtils.isEmpty(mobile)) {
                ToastUtil.show(getString(R.string.location_mobile_recommend), this);
                return;
            }
            // This counts characters, not digits; e.g. "1380013800" (10 characters) is rejected.
            if(mobile.length() != 11) {
                ToastUtil.show(getString(R.string.location_mobile_error_recommend), this);
                return;
            }
            if(county == null) {
                ToastUtil.show(getString(R.string.location_county_recommend), this);
                return;
            }
            String details = detailsEdit.getText().toString();
            if(TextUtils.isEmpty(details)) {
                ToastUtil.show(getString(R.string.location_details_recommend), this);
                return;
            }
            // The presenter takes 1 for the default address and 0 otherwise.
            int defaultValue = 0;
            if(defaultSwitch.isChecked()) {
                defaultValue = 1;
            }
            int changeMobile = 0;
            if(mobileEdited) {
                changeMobile = 1;
            }

            int userId = UserPrefs.getUserId(this);
            // Mode 0 saves a new address without `changeMobile`; any other mode updates by id, and
            // only if an address was parsed.
            if(currentModel == 0) {
                ((LocationPresenter)mBasePresenter).saveLocation(userId, mobile, name, Integer.valueOf(county.getAreaId()), details, defaultValue);
            } else if(location != null){
                int id = location.getId();
                ((LocationPresenter)mBasePresenter).updateLocation(id, userId, mobile, name, Integer.valueOf(county.getAreaId()), details, defaultValue, changeMobile);
            }
        }
    }

    // CJK characters count as two; trims the last character once the limit is exceeded
    private boolean limitInput(EditText editText, Editable editable, int maxLength) {
        // Sums a weight for each character of the trimmed text and, when the total passes
        // `maxLength`, deletes from `indexPosition`-1 up to the trimmed length. Since the loop
        // runs to the end, `indexPosition` equals the character count. For example, with limit 20
        // and 11 CJK characters the total is 22, so delete(10, 11) drops the 11th character. That
        // edit fires the watcher again, which now measures 20 and returns false.
        boolean exceedLimit = false;
        if(!TextUtils.isEmpty(editText.getText())) {
            int length = 0;
            String text = editText.getText().toString().trim();
            char[] chars = text.toCharArray();
            int indexPosition = 0;
            for(int i = 0; i < chars.length; i++) {
                indexPosition += 1;
                // Characters from 0x4E00 to 0x9FBB weigh 2; all others, including Latin letters
                // and digits, weigh 1.
                if(chars[i] >= 0x4e00 && chars[i] <= 0x9fbb) {
                    length += 2;
                } else {
                    length += 1;
                }
                // Once any prefix passes the limit, the flag stays true, which matches the final
                // check after the loop.
                if(length > maxLength) {
                    exceedLimit = true;
                }
            }
            if(length > maxLength) {
                editable.delete(indexPosition - 1, text.length());
            }
        }
        return exceedLimit;
    }
}
