/*
 * Fills GoodsSearchActivity.forResult from the boolean extra "isForResult" and keeps the field's
 * current value when the extra is absent; GoodsSearchActivity runs it through ARouter.inject in
 * initView.
 */
package com.jaldaza.huiyou.ui.goods;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsSearchActivity substitute = (GoodsSearchActivity)target;
    substitute.forResult = substitute.getIntent().getBooleanExtra("isForResult", substitute.forResult);
  }
}
