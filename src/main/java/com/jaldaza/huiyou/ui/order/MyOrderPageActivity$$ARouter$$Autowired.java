/*
 * Copies the "mCurrentItem" int extra from the launching Intent into
 * MyOrderPageActivity.currentItem when ARouter injection runs.
 */
package com.jaldaza.huiyou.ui.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyOrderPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyOrderPageActivity substitute = (MyOrderPageActivity)target;
    // The field's current value is the fallback, so a missing extra leaves currentItem at 0 and
    // the first tab is shown.
    substitute.currentItem = substitute.getIntent().getIntExtra("mCurrentItem", substitute.currentItem);
  }
}
