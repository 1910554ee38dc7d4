/*
 * When inject is called on a WithDrawalRecommendActivity, fills its three public String fields
 * from the launch intent's extras with matching keys; any other target type fails the cast.
 */
package com.jaldaza.huiyou.ui.my;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithDrawalRecommendActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WithDrawalRecommendActivity substitute = (WithDrawalRecommendActivity) target;
        // getStringExtra returns null for a missing key, so an absent extra leaves its field null.
        substitute.bankName = substitute.getIntent().getStringExtra("bankName");
        substitute.bankCard = substitute.getIntent().getStringExtra("bankCard");
        substitute.drawalAmount = substitute.getIntent().getStringExtra("drawalAmount");
    }
}
