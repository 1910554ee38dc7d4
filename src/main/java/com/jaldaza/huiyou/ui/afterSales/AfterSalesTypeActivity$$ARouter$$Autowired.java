/*
 * Copies the orderNo and orderDetailsJson string extras and the returnType int extra from the
 * target activity's intent into its fields. A missing returnType extra keeps the field's current
 * value as the default.
 */
package com.jaldaza.huiyou.ui.afterSales;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AfterSalesTypeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AfterSalesTypeActivity, or this cast throws.
    AfterSalesTypeActivity substitute = (AfterSalesTypeActivity)target;
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    substitute.orderDetailsJson = substitute.getIntent().getStringExtra("orderDetailsJson");
    substitute.returnType = substitute.getIntent().getIntExtra("returnType", substitute.returnType);
  }
}
