/*
 * Copies four launch values from the intent into MyRechargeCardActivity: cardState, isSelectType,
 * orderAmount and cardListStr. The int, boolean and double extras fall back to the field's current
 * value when absent. cardListStr becomes null when its extra is missing.
 */
package com.jaldaza.huiyou.ui.recharge;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyRechargeCardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyRechargeCardActivity substitute = (MyRechargeCardActivity)target;
    substitute.cardState = substitute.getIntent().getIntExtra("cardState", substitute.cardState);
    substitute.isSelectType = substitute.getIntent().getBooleanExtra("isSelectType", substitute.isSelectType);
    substitute.orderAmount = substitute.getIntent().getDoubleExtra("orderAmount", substitute.orderAmount);
    substitute.cardListStr = substitute.getIntent().getStringExtra("cardListStr");
  }
}
