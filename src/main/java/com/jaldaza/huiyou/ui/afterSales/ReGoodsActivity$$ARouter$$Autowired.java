/*
 * Copies the orderNo and orderDetailsJson string extras and the returnType int extra from the
 * target's intent into a ReGoodsActivity's fields. A missing returnType keeps the field's current
 * value.
 */
package com.jaldaza.huiyou.ui.afterSales;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReGoodsActivity substitute = (ReGoodsActivity)target;
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    substitute.orderDetailsJson = substitute.getIntent().getStringExtra("orderDetailsJson");
    substitute.returnType = substitute.getIntent().getIntExtra("returnType", substitute.returnType);
  }
}
