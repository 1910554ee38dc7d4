/*
 * Sets GoodsDetailsActivity's productSku from the "product_sku" extra of the intent that launched
 * it, and also obtains a SerializationService from ARouter when injecting.
 */
package com.jaldaza.huiyou.ui.category;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailsActivity substitute = (GoodsDetailsActivity)target;
    // With no extras bundle, productSku is set to null rather than left at its earlier value.
    substitute.productSku = substitute.getIntent().getExtras() == null ? null : substitute.getIntent().getExtras().getString("product_sku");
  }
}
