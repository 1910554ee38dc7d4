/*
 * Copies the "orderCode" string extra from the launching Intent into
 * OrderLogisticsInfoActivity.orderCode during ARouter injection; getStringExtra yields null when
 * the extra is missing.
 */
package com.jaldaza.huiyou.ui.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderLogisticsInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderLogisticsInfoActivity substitute = (OrderLogisticsInfoActivity)target;
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCode");
  }
}
