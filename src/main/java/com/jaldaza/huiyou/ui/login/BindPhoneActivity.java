/*
 * Screen that binds a phone number to the account through an SMS code. The phone field starts with
 * the routed phoneNumber. Requesting a code validates the trimmed number and calls sendCode, and a
 * confirmed send starts a countdown on the get-code button. Text watchers and the agreement
 * checkbox keep phone and smsCode current and re-run updateSubmitState, which enables the complete
 * button only when both fields are non-empty and the box is checked. Submitting calls bindMobile;
 * showBoundMobile saves the mobile, sets RESULT_BIND_SUCCESS and finishes, and showBindError puts
 * messages in errorMsgView.
 */
package com.jaldaza.huiyou.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.login.presenter.LoginPresenter;
import com.jaldaza.huiyou.weight.CountDownTextTimer;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/user/bind")
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.AddressView {
    /**
     * Filled by ARouter.inject in initView and copied into the phone field by initData, so it
     * stays null until injection runs.
     */
    @Autowired public String phoneNumber;
    /**
     * Passed to setResult only after a successful bind, for the calling screen to compare against.
     */
    public static final int RESULT_BIND_SUCCESS = 1;
    private EditText phoneInput;
    private TextView errorMsgView;
    private CountDownTextTimer countDownTimer;
    /**
     * Raw, untrimmed text of the phone field as kept by its watcher; null until the first change.
     */
    private String phone;
    private String smsCode;
    private Button completeButton;
    private CheckBox agreementCheck;
    private TextView agreementText;

    @Override protected Presenter createPresenter() {
        return createBindPresenter();
    }

    protected LoginPresenter createBindPresenter() {
        // Binding reuses LoginPresenter: the phone and SMS code are sent through bindMobile.
        return new LoginPresenter(this,this);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.bind_phone_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override protected void initView() {
        // Must run before initData reads phoneNumber; otherwise the field is still null and
        // setText leaves the input empty.
        ARouter.getInstance().inject(this);
        phoneInput = (EditText) findViewById(R.id.et_bind_phone);
        EditText codeInput = (EditText) findViewById(R.id.et_bind_sms_code);
        TextView getCodeBtn = (TextView) findViewById(R.id.tv_bind_get_code);
        errorMsgView = (TextView) findViewById(R.id.tv_bind_error_msg);
        completeButton = (Button) findViewById(R.id.bt_bind_complete);
        agreementCheck = (CheckBox)findViewById(R.id.cb_bind_agreement);
        agreementText = (TextView) findViewById(R.id.tv_bind_agreement);
        findViewById(R.id.tv_bind_get_code).setOnClickListener(this);
        agreementText.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // Built with 60000 ms total and 1000 ms steps, with the countdown shown on getCodeBtn.
        countDownTimer = new CountDownTextTimer(this, getCodeBtn, 60000L, 1000L);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The setText in initData also fires this watcher, so a prefilled number counts as
                // entered without typing.
                phone = editable.toString();
                updateSubmitState();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                smsCode = editable.toString();
                updateSubmitState();
            }
        });
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });
    }

    @Override protected void initData() {
        phoneInput.setText(phoneNumber);
    }

    @Override
    public void showCodeSent() {
        if(null != countDownTimer && null != errorMsgView) {
            // The countdown starts only once the presenter reports the code sent, not on the click
            // itself.
            countDownTimer.start();
            errorMsgView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showBoundMobile(String mobile) {
        errorMsgView.setVisibility(View.INVISIBLE);
        // The mobile is stored before finishing, so the calling screen can read it from UserPrefs
        // when it gets the result.
        UserPrefs.saveMobile(this,mobile);
        setResult(RESULT_BIND_SUCCESS);
        this.finish();
    }

    @Override
    public void showBindError(String message) {
        // An empty or null message leaves the error view as it was.
        if(!TextUtils.isEmpty(message)) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(message);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_get_code:
                requestSmsCode();
                break;
            case R.id.bt_bind_complete:
                submitBind();
                break;
            case R.id.tv_bind_agreement:
                // Opens the service agreement through the /app/webview route, titled with the
                // localized string.
                AppRouter.navigateToWebPage("/app/webview", "http://m.shop.example/agreement.html", getString(R.string.about_service_agreement));
                break;
            case R.id.bt_register_complete:
                updateSubmitState();
                break;
        }
    }

    private void submitBind() {
        // No input check here: only updateSubmitState guards the button, and phone is sent
        // untrimmed, exactly as typed.
        if(null != mBasePresenter) {
            ((LoginPresenter) mBasePresenter).bindMobile(phone,smsCode);
        }
    }

    private void requestSmsCode() {
        if(mBasePresenter != null) {
            // This local copy is trimmed, unlike the field; an invalid number only shows a toast
            // and no request is made.
            String phone = phoneInput.getText().toString().trim();
            if(!PhoneUtils.isPhoneNumber(phone)) {
                showShortToast(getString(R.string.login_phone_error_toast));
            } else {
                ((LoginPresenter) mBasePresenter).sendCode(phone);
            }
        }
    }


    private void updateSubmitState() {
        // Example: phone "123" with an empty smsCode leaves the button disabled; once the code is
        // "4567" and the box is checked it becomes enabled, with no phone format check at this
        // point.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode) || !agreementCheck.isChecked()) {
            completeButton.setEnabled(false);
        } else {
            completeButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            // cancel stops the countdown, then onFinish is called directly to run its
            // end-of-countdown handling.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }
}
