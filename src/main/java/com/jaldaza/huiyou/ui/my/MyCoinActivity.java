/*
 * Shows the user's coin balance, read from UserPrefs and formatted as an integer, and opens the
 * coin record screen when the record row is tapped. No presenter is created and initData loads
 * nothing, so everything shown comes from local prefs at view setup.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/my/coin")
public class MyCoinActivity extends BaseActivity {

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.coin_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        TextView textView = findViewById(R.id.tv_my_coin);
        // The balance is read once, when the view is built; nothing in this screen reads it again.
        textView.setText(String.format(getString(R.string.int_format), UserPrefs.getCoin(this)));
        findViewById(R.id.rl_my_coin_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the route that MyCoinRecordActivity is registered under.
                AppRouter.navigate("/app/my/coinrecord");
            }
        });
    }

    @Override
    protected void initData() {

    }
}
