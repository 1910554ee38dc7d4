/*
 * Fills BuyRechargeActivity's buyType from the launching intent's "buyType" int extra, keeping the
 * field's current value when the extra is absent. It runs when ARouter.inject is called on the
 * activity.
 */
package com.jaldaza.huiyou.ui.recharge;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BuyRechargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BuyRechargeActivity substitute = (BuyRechargeActivity)target;
    substitute.buyType = substitute.getIntent().getIntExtra("buyType", substitute.buyType);
  }
}
