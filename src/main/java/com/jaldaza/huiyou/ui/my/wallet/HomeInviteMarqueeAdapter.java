/*
 * Supplies HomeInviteBean items to an XMarqueeView. The style chosen at construction drives both
 * steps: createView inflates one of three layouts, and bindView fills that layout's text with one
 * of three format strings. The two steps must agree; only the third layout is read for an extra
 * tv_input_money view.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.HomeInviteBean;
import com.qlkj.shoper.R;
import com.obnolix.common.weight.xmarqueeview.MarqueeViewAdapter;
import com.obnolix.common.weight.xmarqueeview.XMarqueeView;

import java.util.List;

public class HomeInviteMarqueeAdapter extends MarqueeViewAdapter<HomeInviteBean> {

    private Context context;
    /**
     * For a style other than the three constants, createView falls back to layout 1, but bindView
     * matches no branch and leaves the text unset.
     */
    private int style;

    public static int STYLE_ONE = 0;
    public static int STYLE_TWO = 1;
    public static int STYLE_THREE = 2;

    public HomeInviteMarqueeAdapter(List<HomeInviteBean> list,Context context,int style) {
        super(list);
        this.context = context;
        this.style = style;
    }

    @Override
    public View createView(XMarqueeView parent) {
        View view;
        // Inflating with a null root means the layout_* attributes on the layout's root element
        // are not applied.
        if(style == STYLE_TWO) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marqueeview_2, null);
        else if(style == STYLE_THREE) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marqueeview_3, null);
        else view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marqueeview_1, null);
        return view;
    }

    @Override
    public void bindView(View parent, final View convertView, final int position) {
        // data comes from the base adapter; a missing list or a position past its end skips
        // binding and leaves the view unchanged.
        if(data!=null && position<data.size()){
            final HomeInviteBean homeInviteBean = data.get(position);
            if (null != homeInviteBean) {
                TextView marquee_tv = (TextView) convertView.findViewById(R.id.marquee_tv);

                if(style == STYLE_ONE){
                    // Style one fills area, mobile and money, in that order, into
                    // invite_format_one.
                    String content = String.format(context.getString(R.string.invite_format_one),homeInviteBean.getInputArea(), homeInviteBean.getInputMobile(), homeInviteBean.getInputMoney());
                    marquee_tv.setText(content);
                }else if(style == STYLE_TWO){
                    // Style two omits the area and fills only mobile and money.
                    String content = String.format(context.getString(R.string.invite_format_two),homeInviteBean.getInputMobile(), homeInviteBean.getInputMoney());
                    marquee_tv.setText(content);
                }else if(style == STYLE_THREE){
                    // Style three moves the money into a separate view, formatted through
                    // invite_format_money, and puts the buy type in the main text instead.
                    TextView amount = (TextView) convertView.findViewById(R.id.tv_input_money);
                    String content = String.format(context.getString(R.string.invite_format_three),homeInviteBean.getInputArea(), homeInviteBean.getInputMobile(),homeInviteBean.getBuyType());
                    marquee_tv.setText(content);
                    amount.setText(String.format(context.getString(R.string.invite_format_money),homeInviteBean.getInputMoney()));
                }
            }
        }

    }
}
