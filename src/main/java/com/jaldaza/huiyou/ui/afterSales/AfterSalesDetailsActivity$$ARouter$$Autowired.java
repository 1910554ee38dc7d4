/*
 * Copies the "applyId" intent extra into an AfterSalesDetailsActivity when ARouter injects it.
 */
package com.jaldaza.huiyou.ui.afterSales;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AfterSalesDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AfterSalesDetailsActivity substitute = (AfterSalesDetailsActivity)target;
    // getIntExtra falls back to the field's current value, so a launch without the extra leaves
    // applyId as it was.
    substitute.applyId = substitute.getIntent().getIntExtra("applyId", substitute.applyId);
  }
}
