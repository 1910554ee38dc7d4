/*
 * Copies the edit screen's extras from its launching intent into its `@Autowired` fields when
 * ARouter injects it. The int and boolean fields keep their current values when an extra is
 * missing, while `locationInfoJson` is overwritten with whatever `getStringExtra` returns, null
 * included.
 */
package com.jaldaza.huiyou.ui.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditLocationActivity substitute = (EditLocationActivity)target;
    // The extra keys "mCurrentModel" and "isFormUserCenter" differ from the field names, so a
    // caller must use these exact keys.
    substitute.currentModel = substitute.getIntent().getIntExtra("mCurrentModel", substitute.currentModel);
    substitute.fromUserCenter = substitute.getIntent().getBooleanExtra("isFormUserCenter", substitute.fromUserCenter);
    substitute.locationInfoJson = substitute.getIntent().getStringExtra("locationInfoJson");

  }
}
