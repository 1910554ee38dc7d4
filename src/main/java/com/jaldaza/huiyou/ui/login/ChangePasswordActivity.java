/*
 * Screen for changing the password from old, new and repeated entries. Focusing the new-password
 * field shows a hint when the old password is empty. Submitting checks only that the trimmed new
 * password is non-empty and matches the repeat, then calls RegisterPresenter.changePassword with
 * all three values. showPasswordChanged toasts success and finishes. All errors share one
 * errorMsgView, shown or hidden at each check.
 */
package com.jaldaza.huiyou.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.login.presenter.RegisterPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/user/changepwd")
public class ChangePasswordActivity extends BaseActivity implements UiCallbacks.PasswordView {
    private Button submitButton;
    private TextView errorMsgView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;

    @Override
    protected Presenter createPresenter() {
        return createChangePresenter();
    }

    /**
     * submitPasswordChange casts mBasePresenter back to this RegisterPresenter type.
     */
    protected RegisterPresenter createChangePresenter() {
        return new RegisterPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_change_password;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.change_psd_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        oldPasswordInput = (EditText) findViewById(R.id.et_change_password_old);
        newPasswordInput = (EditText) findViewById(R.id.et_change_password_new);
        repeatPasswordInput = (EditText) findViewById(R.id.et_change_password_new_repeat);
        errorMsgView = (TextView) findViewById(R.id.tv_change_error_msg);
        submitButton = (Button) findViewById(R.id.btn_change_pwd);
        // Fires on both focus gain and focus loss but acts only on gain, so leaving the field
        // keeps whatever message is showing.
        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 新密码获得焦点时检查旧密码是否已填写
                String oldPwd = oldPasswordInput.getText().toString().trim();
                if (hasFocus) {
                    // The old password is trimmed first, so a spaces-only entry counts as empty.
                    if(TextUtils.isEmpty(oldPwd)) {
                        errorMsgView.setVisibility(View.VISIBLE);
                        errorMsgView.setText(getString(R.string.change_old_psd_recommend));
                    } else {
                        errorMsgView.setVisibility(View.GONE);
                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交密码修改
                submitPasswordChange();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void submitPasswordChange() {
        // Without a presenter nothing is validated or sent.
        if(null == mBasePresenter) {
            return;
        }
        // Example: old "" with new "abc" and repeat "abc" still reaches changePassword, since the
        // old password is checked only by the focus hint.
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        String newPwdRepeat = repeatPasswordInput.getText().toString().trim();
        // An empty new password stops here with its own message, before the comparison.
        if(TextUtils.isEmpty(newPwd)) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(getString(R.string.change_new_psd_recommend));
        } else {
            errorMsgView.setVisibility(View.GONE);
            // String.equals is exact after trimming: " Abc" and "Abc" match, while "abc" and "Abc"
            // do not.
            if(!newPwd.equals(newPwdRepeat)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(getString(R.string.change_pas_different));
            } else {
                // The repeat is passed as well, though here it already equals newPwd.
                errorMsgView.setVisibility(View.GONE);
                ((RegisterPresenter)mBasePresenter).changePassword(oldPwd,newPwd,newPwdRepeat);
            }
        }
    }

    @Override
    public void showPasswordChanged() {
        ToastUtil.showTextShort(getString(R.string.change_success), this);
        finish();
    }
}
