/*
 * Copies the orderCode, isSampleOrder and pageType extras from the target activity's launch Intent
 * into its fields when ARouter injects it.
 */
package com.jaldaza.huiyou.ui.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyOrderDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyOrderDetailsActivity substitute = (MyOrderDetailsActivity)target;
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCode");
    // The field's current value is passed as the default, so a missing extra leaves the field
    // unchanged.
    substitute.isSampleOrder = substitute.getIntent().getIntExtra("isSampleOrder", substitute.isSampleOrder);
    substitute.pageType = substitute.getIntent().getIntExtra("pageType", substitute.pageType);
  }
}
