/*
 * When ARouter injects the list screen, this reads its "isFormUserCenter" extra into
 * `fromUserCenter`. If the extra is missing, the field keeps its current value.
 */
package com.jaldaza.huiyou.ui.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LocationListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LocationListActivity substitute = (LocationListActivity)target;
    substitute.fromUserCenter = substitute.getIntent().getBooleanExtra("isFormUserCenter", substitute.fromUserCenter);

  }
}
