/*
 * Fills a GoodsListActivity from its launching intent: the int extra "categoryId" and the string
 * extra "productName".
 */
package com.jaldaza.huiyou.ui.category;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**AUTO INIT**/
public class GoodsListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GoodsListActivity substitute = (GoodsListActivity)target;
        // When "categoryId" is absent, the field keeps the value it already holds.
        substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
        substitute.productName = substitute.getIntent().getStringExtra("productName");
    }
}
