/*
 * Binds payment-method rows: it loads each method's icon, sets its name, and selects the check
 * icon from the item's selected flag. The row layout is tagged with its item and registered for
 * clicks through the helper, so taps reach the base adapter's child-click handling.
 */
package com.jaldaza.huiyou.ui.cart.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.adapter.ViewVisibilityHelper;
import com.jaldaza.huiyou.bean.PayMethodBean;
import com.qlkj.shoper.R;
import com.obnolix.common.router.ImageLoader;

public class PayMethodAdapter extends BaseRecyclerAdapter<PayMethodBean, ViewVisibilityHelper> {

    public PayMethodAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void bindItem(ViewVisibilityHelper helper, PayMethodBean item, int position) {

        LinearLayout payMethodLayout = helper.getView(R.id.ll_pay_method);
        ImageView headImage = helper.getView(R.id.iv_pay_method_head);
        ImageView selectIcon = helper.getView(R.id.iv_pay_method_select);

        ImageLoader.loadImage(context, item.getIcon(), headImage);
        helper.setText(R.id.tv_pay_method_name, item.getPayName());
        selectIcon.setSelected(item.isSelected());

        payMethodLayout.setTag(item);

        // The click is registered on every bind, for the same row layout view that carries the
        // item tag.
        helper.addOnClickListener(R.id.ll_pay_method);
    }
}
