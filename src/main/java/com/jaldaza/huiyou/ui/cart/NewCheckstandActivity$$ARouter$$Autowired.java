/*
 * Copies the launching intent's extras into NewCheckstandActivity's routed fields when ARouter
 * injection runs on it. Keys equal the field names. Absent numeric or boolean extras keep the
 * field's current value, while an absent orderCode becomes null.
 */
package com.jaldaza.huiyou.ui.cart;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewCheckstandActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewCheckstandActivity substitute = (NewCheckstandActivity)target;
    substitute.payType = substitute.getIntent().getIntExtra("payType", substitute.payType);
    substitute.payAmount = substitute.getIntent().getDoubleExtra("payAmount", substitute.payAmount);
    // With no default given, an intent lacking orderCode leaves the field null.
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCode");
    substitute.needJump = substitute.getIntent().getBooleanExtra("needJump", substitute.needJump);
    substitute.prizeId = substitute.getIntent().getIntExtra("prizeId", substitute.prizeId);
  }
}
