/*
 * When ARouter injects a GoodsMoreActivity, fills its recommendId and moreTitle from the intent
 * extras of the same names. An absent extra leaves its field null.
 */
package com.jaldaza.huiyou.ui.goods;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsMoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsMoreActivity substitute = (GoodsMoreActivity)target;
    substitute.recommendId = substitute.getIntent().getStringExtra("recommendId");

    substitute.moreTitle = substitute.getIntent().getStringExtra("moreTitle");

  }
}
