/*
 * Fills PrizeSaleActivity's @Autowired fields from its launching Intent when ARouter injects it.
 * The two ints keep their current values when their extras are absent, while orderNo becomes null.
 */
package com.jaldaza.huiyou.ui.my;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrizeSaleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrizeSaleActivity substitute = (PrizeSaleActivity)target;
    substitute.saleType = substitute.getIntent().getIntExtra("saleType", substitute.saleType);
    substitute.prizeId = substitute.getIntent().getIntExtra("prizeId", substitute.prizeId);
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
  }
}
