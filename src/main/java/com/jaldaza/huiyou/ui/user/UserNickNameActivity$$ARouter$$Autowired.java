/*
 * Copies the launching intent's oldNickName string extra into the oldNickName field of a
 * UserNickNameActivity when ARouter.inject is called on it. The field is null when the extra is
 * absent.
 */
package com.jaldaza.huiyou.ui.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserNickNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserNickNameActivity substitute = (UserNickNameActivity)target;
    substitute.oldNickName = substitute.getIntent().getStringExtra("oldNickName");
  }
}
