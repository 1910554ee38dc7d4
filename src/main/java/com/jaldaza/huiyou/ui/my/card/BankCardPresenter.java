/*
 * Checks a bank card number against a remote card-bin endpoint and binds a card to the signed-in
 * user, reporting both outcomes to a BankInfoView. validateCard builds an HTTP GET by hand with
 * OkHttp and wraps the asynchronous call in an RxJava Observable. It fills in a display name from
 * the bankNames table and delivers either the result or a generic failure message on the Android
 * main thread. bindCard goes through the shared API client and hands its callback to the base
 * presenter. Each view call is guarded by a null check on mView, so a response that arrives after
 * the view is gone is dropped.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.bean.BankInfoBean;
import com.jaldaza.huiyou.ui.UiCallbacks.BankInfoView;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Works through mView and mContext, both supplied by BasePresenter.
 */
public class BankCardPresenter extends BasePresenter<BankInfoView> {

    /**
     * 银行编码与银行名称对照
     */
    private Map<String, String> bankNames = new HashMap<>();

    /**
     * The code-to-name table is filled here, once per presenter, so it is ready before any
     * validateCard response looks a name up.
     */
    public BankCardPresenter(Context context, BankInfoView view) {
        super(context, view);
        initBankNames();
    }

    /**
     * 验证银行卡
     */
    public void validateCard(final String cardNo) {
        // The loading indicator shown here is hidden in both the success and the error consumer
        // below, so while the view is attached each call ends with it dismissed.
        if (mView != null) {
            mView.showLoading();
        }
        // subscribeOn(Schedulers.io()) only moves the URL building and the enqueue onto an I/O
        // thread. OkHttp then runs the callback on its own dispatcher thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings the result back to the UI thread for
        // the view calls.
        Observable.create(new ObservableOnSubscribe<BankInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BankInfoBean> emitter) {
                // The base URL comes from ApiClient.getUrl for the given key and string resource.
                // The card number is appended to the query as passed in, and cardBinCheck=true is
                // sent on every request.
                String path = ApiClient.getUrl("shop.cardbin.url", R.string.cardbin_url) + "validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=" + cardNo
                        + "&cardBinCheck=true";
                // A new OkHttpClient is built for each validation. Because enqueue makes the
                // request asynchronous, the result is signalled only through the emitter inside
                // the callback.
                Call call = new OkHttpClient.Builder().build().newCall(new Request.Builder().url(path).build());
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures such as a timeout or no connection are wrapped and sent
                        // as an error, which the view sees only as the generic failure message.
                        emitter.onError(new Throwable(e));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only a 2xx status gets its body parsed; any other status goes straight
                        // to the error branch below.
                        if (response.isSuccessful()) {
                            try {
                                // Reading the body, parsing it and the lookups below share one try
                                // block. Any exception thrown there, such as malformed JSON or a
                                // null bean from an empty body, ends in onError instead of
                                // escaping on the OkHttp thread.
                                String result = response.body().string();
                                BankInfoBean bankInfoBean = new Gson().fromJson(result, BankInfoBean.class);
                                // The bank code from the response selects the display name; a code
                                // missing from the table leaves the bank name null.
                                bankInfoBean.setBankName(bankNames.get(bankInfoBean.getBank()));
                                // A response that parses but reports the card as not validated is
                                // treated as a failure, so only validated cards reach
                                // showBankInfo.
                                if (bankInfoBean.isValidated()) {
                                    emitter.onNext(bankInfoBean);
                                } else {
                                    emitter.onError(new Throwable("http:error"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                            emitter.onComplete();
                        } else {
                            // The status code is kept in the error text, so a 404 gives
                            // "http:404", but the error consumer never reads that text.
                            emitter.onError(new Throwable("http:" + response.code()));
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BankInfoBean>() {
            @Override
            public void accept(BankInfoBean info) {
                // The loading indicator is hidden before the bank info is shown.
                if (mView != null) {
                    mView.dismissLoading();
                    mView.showBankInfo(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (mView != null) {
                    mView.dismissLoading();
                    // Every kind of failure ends in this same localized message: network, HTTP
                    // status, parse error or an unvalidated card.
                    mView.showMessage(mContext.getString(R.string.bank_get_info_failed));
                }
            }
        });
    }

    /**
     * 绑定银行卡
     */
    public void bindCard(String bankCard, String bankNo, String mobile, String bankAddress, int bankDefault) {
        // Unlike validateCard, hiding the indicator here is left to onComplete below rather than
        // to each outcome.
        if (mView != null) {
            mView.showLoading();
        }
        // The user id is read from UserPrefs at call time. The API takes bankNo before bankCard,
        // the reverse of this method's parameter order, and bankDefault is passed through
        // unchanged.
        addApiCallback(ApiManager.getApi().bindBankCard(UserPrefs.getUserId(mContext), bankNo, bankCard, mobile, bankAddress, bankDefault),
                new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        if (mView != null) {
                            // The Integer status from the server is forwarded as is, and the view
                            // decides what it means.
                            mView.showCardBound(status);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mView != null) {
                            // The server's own message text is shown, unlike the fixed string that
                            // validateCard uses.
                            mView.showMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            // The loading indicator started at the top of bindCard is hidden here,
                            // once the call finishes.
                            mView.dismissLoading();
                        }
                    }
                });
    }

    /**
     * Maps the bank codes that the card-bin response returns to Chinese display names. A repeated
     * key would overwrite the earlier entry, since a HashMap keeps one value per key.
     */
    private void initBankNames() {
        bankNames.put("SRCB", "深圳农村商业银行");
        bankNames.put("BGB", "广西北部湾银行");
        bankNames.put("SHRCB", "上海农村商业银行");
        bankNames.put("BJBANK", "北京银行");
        bankNames.put("WHCCB", "威海市商业银行");
        bankNames.put("BOZK", "周口银行");
        bankNames.put("KORLABANK", "库尔勒市商业银行");
        bankNames.put("SPABANK", "平安银行");
        bankNames.put("SDEB", "顺德农商银行");
        bankNames.put("HURCB", "湖北省农村信用社");
        bankNames.put("WRCB", "无锡农村商业银行");
        bankNames.put("BOCY", "朝阳银行");
        bankNames.put("CZBANK", "浙商银行");
        bankNames.put("HDBANK", "邯郸银行");
        bankNames.put("BOC", "中国银行");
        bankNames.put("BOD", "东莞银行");
        bankNames.put("CCB", "中国建设银行");
        bankNames.put("ZYCBANK", "遵义市商业银行");
        bankNames.put("SXCB", "绍兴银行");
        bankNames.put("GZRCU", "贵州省农村信用社");
        bankNames.put("ZJKCCB", "张家口市商业银行");
        bankNames.put("BOJZ", "锦州银行");
        bankNames.put("BOP", "平顶山银行");
        bankNames.put("HKB", "汉口银行");
        bankNames.put("SPDB", "上海浦东发展银行");
        bankNames.put("NXRCU", "宁夏黄河农村商业银行");
        bankNames.put("NYNB", "广东南粤银行");
        bankNames.put("GRCB", "广州农商银行");
        bankNames.put("BOSZ", "苏州银行");
        bankNames.put("HZCB", "杭州银行");
        bankNames.put("HSBK", "衡水银行");
        bankNames.put("HBC", "湖北银行");
        bankNames.put("JXBANK", "嘉兴银行");
        bankNames.put("HRXJB", "华融湘江银行");
        bankNames.put("BODD", "丹东银行");
        bankNames.put("AYCB", "安阳银行");
        bankNames.put("EGBANK", "恒丰银行");
        bankNames.put("CDB", "国家开发银行");
        bankNames.put("TCRCB", "江苏太仓农村商业银行");
        bankNames.put("NJCB", "南京银行");
        bankNames.put("ZZBANK", "郑州银行");
        bankNames.put("DYCB", "德阳商业银行");
        bankNames.put("YBCCB", "宜宾市商业银行");
        bankNames.put("SCRCU", "四川省农村信用");
        bankNames.put("KLB", "昆仑银行");
        bankNames.put("LSBANK", "莱商银行");
        bankNames.put("YDRCB", "尧都农商行");
        bankNames.put("CCQTGB", "重庆三峡银行");
        bankNames.put("FDB", "富滇银行");
        bankNames.put("JSRCU", "江苏省农村信用联合社");
        bankNames.put("JNBANK", "济宁银行");
        bankNames.put("CMB", "招商银行");
        bankNames.put("JINCHB", "晋城银行JCBANK");
        bankNames.put("FXCB", "阜新银行");
        bankNames.put("WHRCB", "武汉农村商业银行");
        bankNames.put("HBYCBANK", "湖北银行宜昌分行");
        bankNames.put("TZCB", "台州银行");
        bankNames.put("TACCB", "泰安市商业银行");
        bankNames.put("XCYH", "许昌银行");
        bankNames.put("CEB", "中国光大银行");
        bankNames.put("NXBANK", "宁夏银行");
        bankNames.put("HSBANK", "徽商银行");
        bankNames.put("JJBANK", "九江银行");
        bankNames.put("NHQS", "农信银清算中心");
        bankNames.put("MTBANK", "浙江民泰商业银行");
        bankNames.put("LANGFB", "廊坊银行");
        bankNames.put("ASCB", "鞍山银行");
        bankNames.put("KSRB", "昆山农村商业银行");
        bankNames.put("YXCCB", "玉溪市商业银行");
        bankNames.put("DLB", "大连银行");
        bankNames.put("DRCBCL", "东莞农村商业银行");
        bankNames.put("GCB", "广州银行");
        bankNames.put("NBBANK", "宁波银行");
        bankNames.put("BOYK", "营口银行");
        bankNames.put("SXRCCU", "陕西信合");
        bankNames.put("GLBANK", "桂林银行");
        bankNames.put("BOQH", "青海银行");
        bankNames.put("CDRCB", "成都农商银行");
        bankNames.put("QDCCB", "青岛银行");
        bankNames.put("HKBEA", "东亚银行");
        bankNames.put("HBHSBANK", "湖北银行黄石分行");
        bankNames.put("WZCB", "温州银行");
        bankNames.put("TRCB", "天津农商银行");
        bankNames.put("QLBANK", "齐鲁银行");
        bankNames.put("GDRCC", "广东省农村信用社联合社");
        bankNames.put("ZJTLCB", "浙江泰隆商业银行");
        bankNames.put("GZB", "赣州银行");
        bankNames.put("GYCB", "贵阳市商业银行");
        bankNames.put("CQBANK", "重庆银行");
        bankNames.put("DAQINGB", "龙江银行");
        bankNames.put("CGNB", "南充市商业银行");
        bankNames.put("SCCB", "三门峡银行");
        bankNames.put("CSRCB", "常熟农村商业银行");
        bankNames.put("SHBANK", "上海银行");
        bankNames.put("JLBANK", "吉林银行");
        bankNames.put("CZRCB", "常州农村信用联社");
        bankNames.put("BANKWF", "潍坊银行");
        bankNames.put("ZRCBANK", "张家港农村商业银行");
        bankNames.put("FJHXBC", "福建海峡银行");
        bankNames.put("ZJNX", "浙江省农村信用社联合社");
        bankNames.put("LZYH", "兰州银行");
        bankNames.put("JSB", "晋商银行");
        bankNames.put("BOHAIB", "渤海银行");
        bankNames.put("CZCB", "浙江稠州商业银行");
        bankNames.put("YQCCB", "阳泉银行");
        bankNames.put("SJBANK", "盛京银行");
        bankNames.put("XABANK", "西安银行");
        bankNames.put("BSB", "包商银行");
        bankNames.put("JSBANK", "江苏银行");
        bankNames.put("FSCB", "抚顺银行");
        bankNames.put("HNRCU", "河南省农村信用");
        bankNames.put("COMM", "交通银行");
        bankNames.put("XTB", "邢台银行");
        bankNames.put("CITIC", "中信银行");
        bankNames.put("HXBANK", "华夏银行");
        bankNames.put("HNRCC", "湖南省农村信用社");
        bankNames.put("DYCCB", "东营市商业银行");
        bankNames.put("ORBANK", "鄂尔多斯银行");
        bankNames.put("BJRCB", "北京农村商业银行");
        bankNames.put("XYBANK", "信阳银行");
        bankNames.put("ZGCCB", "自贡市商业银行");
        bankNames.put("CDCB", "成都银行");
        bankNames.put("HANABANK", "韩亚银行");
        bankNames.put("CMBC", "中国民生银行");
        bankNames.put("LYBANK", "洛阳银行");
        bankNames.put("GDB", "广东发展银行");
        bankNames.put("ZBCB", "齐商银行");
        bankNames.put("CBKF", "开封市商业银行");
        bankNames.put("H3CB", "内蒙古银行");
        bankNames.put("CIB", "兴业银行");
        bankNames.put("CRCBANK", "重庆农村商业银行");
        bankNames.put("SZSBK", "石嘴山银行");
        bankNames.put("DZBANK", "德州银行");
        bankNames.put("SRBANK", "上饶银行");
        bankNames.put("LSCCB", "乐山市商业银行");
        bankNames.put("JXRCU", "江西省农村信用");
        bankNames.put("ICBC", "中国工商银行");
        bankNames.put("JZBANK", "晋中市商业银行");
        bankNames.put("HZCCB", "湖州市商业银行");
        bankNames.put("NHB", "南海农村信用联社");
        bankNames.put("XXBANK", "新乡银行");
        bankNames.put("JRCB", "江苏江阴农村商业银行");
        bankNames.put("YNRCC", "云南省农村信用社");
        bankNames.put("ABC", "中国农业银行");
        bankNames.put("GXRCU", "广西省农村信用");
        bankNames.put("PSBC", "中国邮政储蓄银行");
        bankNames.put("BZMD", "驻马店银行");
        bankNames.put("ARCU", "安徽省农村信用社");
        bankNames.put("GSRCU", "甘肃省农村信用");
        bankNames.put("LYCB", "辽阳市商业银行");
        bankNames.put("JLRCU", "吉林农信");
        bankNames.put("URMQCCB", "乌鲁木齐市商业银行");
        bankNames.put("XLBANK", "中山小榄村镇银行");
        bankNames.put("CSCB", "长沙银行");
        bankNames.put("JHBANK", "金华银行");
        bankNames.put("BHB", "河北银行");
        bankNames.put("NBYZ", "鄞州银行");
        bankNames.put("LSBC", "临商银行");
        bankNames.put("BOCD", "承德银行");
        bankNames.put("SDRCU", "山东农信");
        bankNames.put("NCB", "南昌银行");
        bankNames.put("TCCB", "天津银行");
        bankNames.put("WJRCB", "吴江农商银行");
        bankNames.put("CBBQS", "城市商业银行资金清算中心");
        bankNames.put("HBRCU", "河北省农村信用社");
    }
}
