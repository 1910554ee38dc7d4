/*
 * When ARouter injects LoginByCodeActivity, this copies the intent's "phoneNumber" string extra
 * into the activity's phoneNumber field, which becomes null if the extra is absent; the
 * serialization service is looked up but not used for this field.
 */
package com.jaldaza.huiyou.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginByCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginByCodeActivity substitute = (LoginByCodeActivity)target;
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
  }
}
