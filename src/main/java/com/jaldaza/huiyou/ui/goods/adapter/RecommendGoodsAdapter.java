/*
 * Binds the recommended goods cards on the home screen through a generic recycler adapter built
 * with a binding variable id. For each GoodsBean it loads a resized main image and styles the
 * final price from the currency sign onward. It then fills in the title, description and market
 * price, and registers the card layout for item-click callbacks with the bean as its tag.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.adapter.ViewVisibilityHelper;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.ui.TextHelper;

/**
 * 首页推荐商品
 */

public class RecommendGoodsAdapter extends BaseRecyclerAdapter<GoodsBean, ViewVisibilityHelper> {

    public RecommendGoodsAdapter(int variableId) {
        super(variableId);
    }

    @Override
    protected void bindItem(ViewVisibilityHelper helper, GoodsBean data, int position) {
        if(data!=null){
            ImageView imageView = helper.getView(R.id.iv_item_recommend_head);
            TextView finalPrice = helper.getView(R.id.tv_item_final_price);
            RelativeLayout layout = helper.getView(R.id.rl_item_recommend_layout);
            ImageLoader.loadImageWithSuffix(context, data.getMainImage(), "_328x328", imageView);
            String price = String.format(context.getString(R.string.goods_home_final_price), data.getFinalPrice());
            // The span runs from the first currency sign to the end of the string, so the sign and
            // the amount take final_price_style while any text before them keeps the default look.
            int startIndex = price.indexOf("¥");
            TextHelper.setAppearanceSpan(finalPrice, price, startIndex,price.length(),
                    new TextAppearanceSpan(context, R.style.final_price_style));
            helper.setText(R.id.tv_item_recommend_title, data.getTitle());
            helper.setText(R.id.tv_item_recommend_desc, data.getDescription());
            helper.setText(R.id.tv_item_market_price, String.format(context.getString(R.string.goods_home_market_price),data.getMarketPrice()));
            layout.setTag(data);
            // The click is registered through the helper, and the tag set above lets a handler get
            // the bean back from the view.
            helper.addOnClickListener(R.id.rl_item_recommend_layout);
        }
    }
}
