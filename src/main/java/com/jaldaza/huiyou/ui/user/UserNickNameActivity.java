/*
 * Lets the user edit a nickname prefilled from the routed oldNickName argument and returns the
 * trimmed result to the caller. The toolbar's right text triggers onRightClick, which rejects
 * blank input with a toast and otherwise finishes with RESULT_NICKNAME and the name under
 * EXTRA_NICK_NAME.
 */
package com.jaldaza.huiyou.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

/**
 * The path matches the one UserInfoActivity navigates to for nickname edits.
 */
@Route(path = "/app/user/nickname")
/**
 * 修改昵称页面
 */
public class UserNickNameActivity extends BaseActivity {

    /**
     * The value 1 differs from Activity.RESULT_OK, which is -1, so UserInfoActivity's RESULT_OK
     * branch skips this result and only its nickname checks handle it.
     */
    public static final int RESULT_NICKNAME = 1;
    public static final String EXTRA_NICK_NAME = "nick_name";

    @Autowired
    public String oldNickName;

    private EditText nickNameInput;

    @Override
    protected Presenter createPresenter() {
        // No presenter; the screen only returns its input.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_nickname;
    }

    @Override
    protected void initTitleBar() {
        ToolbarHelper helper = new ToolbarHelper(toolbar);
        helper.setTitle(getString(R.string.user_nn_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setRightText(getString(R.string.complete))
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // Injection must come before setText, or oldNickName would still be null when the input is
        // filled.
        ARouter.getInstance().inject(this);
        nickNameInput = findViewById(R.id.et_user_nickname);
        nickNameInput.setText(oldNickName);
        KeyboardUtil.setSoftInputAdjust(this, nickNameInput);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        String nickName = nickNameInput.getText().toString().trim();
        // Input of only spaces trims to an empty string, shows the toast and leaves the screen
        // open.
        if (TextUtils.isEmpty(nickName)){
            ToastUtil.showTextShort(getString(R.string.user_nick_not_empty), this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        // The name travels back in the result intent; the caller saves it.
        setResult(RESULT_NICKNAME, intent);
        finish();
    }
}
