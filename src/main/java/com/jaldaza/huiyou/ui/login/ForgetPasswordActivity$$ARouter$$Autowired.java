package com.jaldaza.huiyou.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired cycle inject.
 */
public class ForgetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  /**
   * Copies the "phoneNumber" extra onto the activity. A missing extra leaves the field null.
   */
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPasswordActivity substitute = (ForgetPasswordActivity)target;
    // The key must match the extra name used when navigating to this route.
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
  }
}
