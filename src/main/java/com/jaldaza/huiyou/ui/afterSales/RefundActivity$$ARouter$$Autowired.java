/*
 * Copies the orderNo, orderDetailsJson and returnType intent extras into the RefundActivity passed
 * to inject, after looking up the router's serialization service.
 */
package com.jaldaza.huiyou.ui.afterSales;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RefundActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RefundActivity substitute = (RefundActivity)target;
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    substitute.orderDetailsJson = substitute.getIntent().getStringExtra("orderDetailsJson");
    // When the returnType extra is absent, the field's current value is kept as the default rather
    // than being reset to zero.
    substitute.returnType = substitute.getIntent().getIntExtra("returnType", substitute.returnType);
  }
}
