/*
 * Copies the "phoneNumber" Intent extra into BindPhoneActivity's phoneNumber field when ARouter
 * injects the activity.
 */
package com.jaldaza.huiyou.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired cycle inject.
 */
public class BindPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target that is not a BindPhoneActivity fails this cast; a missing extra leaves
    // phoneNumber null.
    BindPhoneActivity substitute = (BindPhoneActivity)target;
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
  }
}
