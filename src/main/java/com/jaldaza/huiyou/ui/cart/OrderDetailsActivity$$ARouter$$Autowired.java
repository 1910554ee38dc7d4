/*
 * Copies routed intent extras into an OrderDetailsActivity when ARouter injects it: the two int
 * fields keep their current values if the extra is missing, while goodsSku becomes null in that
 * case.
 */
package com.jaldaza.huiyou.ui.cart;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailsActivity substitute = (OrderDetailsActivity)target;
    substitute.isSampleOrder = substitute.getIntent().getIntExtra("isSampleOrder", substitute.isSampleOrder);
    substitute.goodsCount = substitute.getIntent().getIntExtra("goodsCount", substitute.goodsCount);
    substitute.goodsSku = substitute.getIntent().getStringExtra("goodsSku");
  }
}
