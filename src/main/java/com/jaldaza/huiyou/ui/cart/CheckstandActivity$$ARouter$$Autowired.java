/*
 * Copies the launching intent's extras into CheckstandActivity's routed fields when ARouter
 * injection runs on that activity. Each extra is read under a key equal to the field name. Numeric
 * and boolean extras fall back to the field's current value when absent, while orderCode is read
 * with no fallback.
 */
package com.jaldaza.huiyou.ui.cart;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckstandActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckstandActivity substitute = (CheckstandActivity)target;
    // An intent with no payType extra leaves the field at its current value, which is 0 for a
    // field never assigned.
    substitute.payType = substitute.getIntent().getIntExtra("payType", substitute.payType);
    substitute.payAmount = substitute.getIntent().getDoubleExtra("payAmount", substitute.payAmount);
    // Unlike the other reads, a missing orderCode sets the field to null.
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCode");
    substitute.needJump = substitute.getIntent().getBooleanExtra("needJump", substitute.needJump);
    substitute.storeCardId = substitute.getIntent().getIntExtra("storeCardId", substitute.storeCardId);
    substitute.prizeId = substitute.getIntent().getIntExtra("prizeId", substitute.prizeId);
  }
}
