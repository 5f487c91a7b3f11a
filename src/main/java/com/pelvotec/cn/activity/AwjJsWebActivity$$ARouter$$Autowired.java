/*
 * Fills an AwjJsWebActivity's routed fields from its launching Intent, keeping each field's
 * current value as the default when a key is absent.
 */
package com.pelvotec.cn.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AwjJsWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AwjJsWebActivity substitute = (AwjJsWebActivity)target;
        // title and url are read only when the Intent carries an extras Bundle and keep their
        // initial values otherwise, while has_nav relies on getBooleanExtra's own default.
        substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
        substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
        substitute.hasNav = substitute.getIntent().getBooleanExtra("has_nav", substitute.hasNav);
    }
}
