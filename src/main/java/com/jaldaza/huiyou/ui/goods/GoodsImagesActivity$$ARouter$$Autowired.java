/*
 * When ARouter injects a GoodsImagesActivity, copies the intent extras goodsImagesJson and
 * position into its imagesJson and position fields.
 */
package com.jaldaza.huiyou.ui.goods;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsImagesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsImagesActivity substitute = (GoodsImagesActivity)target;
    substitute.imagesJson = substitute.getIntent().getStringExtra("goodsImagesJson");

    // A missing position extra keeps the field's current value, which is 0 unless set earlier.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);

  }
}
