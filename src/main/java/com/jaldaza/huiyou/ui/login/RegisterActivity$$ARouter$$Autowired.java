/*
 * Runs when ARouter injects RegisterActivity. It copies the "phoneNumber" string extra into
 * phoneNumber, which becomes null if the extra is missing, and copies the "showLogin" boolean
 * extra into showLogin, keeping the field's current value when that extra is absent.
 */
package com.jaldaza.huiyou.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterActivity substitute = (RegisterActivity)target;
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
    substitute.showLogin = substitute.getIntent().getBooleanExtra("showLogin", substitute.showLogin);
  }
}
