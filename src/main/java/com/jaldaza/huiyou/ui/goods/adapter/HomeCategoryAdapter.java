/*
 * Renders the home screen's category icons as pages. Each adapter item is one list of IconBean,
 * and each page layout holds nine fixed icon slots. The holder looks up the slots once, by their
 * generated id names. bindData fills the first slots with the page's icons, hides the rest and
 * shows a bottom row only when the page has enough icons. Each visible slot carries its IconBean
 * as its view tag and shares one click listener, which logs an analytics event and then routes by
 * the bean's click type.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.analytics.AnalyticsHolder;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.router.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类适配器
 */

public class HomeCategoryAdapter extends DataListAdapter{
    /**
     * This is the same list object passed to the superclass, and each element is one page of
     * icons; a null list gives zero items.
     */
    private List<List<GoodsHomeBean.IconBean>>pages;

    public HomeCategoryAdapter(Context context, List pageList) {
        super(context, pageList);
        this.pages=pageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPageHolder(parent,viewType);
    }

    /**
     * It is public so a subclass can supply another holder; the default ignores viewType and
     * inflates the category page layout for every position.
     */
    public BaseViewHolder createPageHolder(ViewGroup parent,int viewType){
        return new CategoryPageViewHolder(parent,R.layout.item_home_category_page);
    }

    @Override
    public int getItemCount() {
        return pages!=null?pages.size():0;
    }

    class CategoryPageViewHolder extends BaseViewHolder<List<GoodsHomeBean.IconBean>>{
        private LinearLayout bottomLayout;
        /**
         * Holds nine slot views in index order, filled once in the constructor; bindData shows
         * icon i in slot i.
         */
        private List<ViewGroup>categoryViews;

        public CategoryPageViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            categoryViews = new ArrayList<>();
            bottomLayout=itemView.findViewById(R.id.ll_itme_category_page_bottom);
            // Slot ids are resolved by name, item_home_category0 through item_home_category8, so
            // the page layout must define all nine ids for the cast and the later calls on each
            // slot to work.
            for (int i = 0; i < 9; i++) {
                View child=itemView.findViewById(getResourceId("item_home_category"+i));
                categoryViews.add( ((ViewGroup) child));
            }
        }

        @Override
        public void bindData(List<GoodsHomeBean.IconBean> icons) {
            // A null page leaves the holder's views as they were last bound.
            if(icons!=null){
                int count=icons.size();
                int slotCount=categoryViews.size();
                // For example, 7 icons gives count 7 > 5, so the bottom row shows; with 5 or fewer
                // icons it is hidden.
                if(count>5){
                    bottomLayout.setVisibility(View.VISIBLE);
                }else {
                    bottomLayout.setVisibility(View.GONE);
                }
                //绑定每个分类
                for (int i = 0; i < slotCount; i++) {
                    ViewGroup layout=categoryViews.get(i);
                    // For example, with 7 icons slots 0 to 6 are shown and bound, while slots 7
                    // and 8 are hidden; icons past the ninth are never shown.
                    if(i<count){
                        layout.setVisibility(View.VISIBLE);
                        GoodsHomeBean.IconBean iconBean=icons.get(i);
                        // The shared click listener reads this tag back to learn which icon was
                        // tapped.
                        layout.setTag(iconBean);
                        layout.setOnClickListener(iconClickListener);
                        ImageView head=layout.findViewById(R.id.iv_item_home_category_head);
                        TextView name=layout.findViewById(R.id.tv_item_home_category_name);
                        if(iconBean!=null){
                            ImageLoader.loadImageBasic(context,iconBean.getImage(),head);
                            String categoryName=iconBean.getName();
                            // An empty name leaves the text view holding whatever text it had.
                            if(!TextUtils.isEmpty(categoryName))name.setText(categoryName);
                        }
                    }else {
                        layout.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Turns a view id name into its numeric id within the app's package at run time, rather than
     * using a compiled R.id constant.
     */
    private int getResourceId(String idName){
        return context.getResources().getIdentifier(idName,"id",context.getPackageName());
    }

    /**
     * icon点击
     */
    private View.OnClickListener iconClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           // One listener serves every slot and gets the icon from the tag set in bindData; a view
           // with no tag does nothing.
           GoodsHomeBean.IconBean iconBean =(GoodsHomeBean.IconBean)view.getTag();
            if(iconBean!=null){
                // The event is logged for every tapped icon, before routing and whatever its click
                // type.
                AnalyticsHolder.getInstance().onEvent("home_icon_click",iconBean.getName());
                // Click types 1 to 13 each map to a route or an event, so any other value only
                // logs the tap.
                switch (iconBean.getClickType()){
                    case 1:
                        AppRouter.navigateToProductList("/app/goods/list",iconBean.getCategoryId(),"");
                        break;
                    case 2:
                        AppRouter.navigateToProductSku("/app/goods/details",iconBean.getSku());
                        break;
                    case 3:
                        AppRouter.navigateToWebPage("/app/webview",iconBean.getH5Url(),"");
                        break;
                    case 4:
                        // Posts a cart-change event in place of navigating, leaving the response
                        // to its subscribers.
                        EventBus.getDefault().post(new CartChangeEvent(2));
                        break;
                    case 5:
                        AppRouter.navigate("/game/duobao/cateogry");
                        break;
                    case 6:
                        AppRouter.navigateToBuyType("/app/recharge",0);
                        break;
                    case 7:
                        AppRouter.navigate("/app/my/prize");
                        break;
                    case 8:
                        // Only a logged-in user reaches the record page; anyone else is sent to
                        // the sms user route.
                        if(UserPrefs.isLogin(context))AppRouter.navigate("/game/duobao/record");
                        else AppRouter.navigate("/app/user/sms");
                        break;
                    case 9:
                        AppRouter.navigate("/game/wheel");
                        break;
                    case 10:
                        AppRouter.navigate("/game/share/orderrecord");
                        break;
                    case 11:
                        AppRouter.navigate("/game/service/center");
                        break;
                    case 12:
                        AppRouter.navigate("/game/leader/board");
                        break;
                    case 13:
                        AppRouter.navigate("/app/goods/board");
                        break;
                }
            }
        }
    };
}
