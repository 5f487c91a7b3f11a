/*
 * Copies the launch arguments from the activity's Intent into its three @Autowired fields, using
 * the same keys as those annotations, so it must run once the Intent is available.
 */
package com.ixrera.idol.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class WebBaseTitleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebBaseTitleActivity substitute = (WebBaseTitleActivity) target;
    substitute.attrObject = substitute.getIntent().getParcelableExtra("attr_object");
    // The list is read as a Serializable and cast unchecked, so it must have been stored as a
    // serializable ArrayList; a missing key leaves the field null.
    substitute.attrObjectList =
        (ArrayList)
            substitute.getIntent().getSerializableExtra("attr_object_list");
    substitute.attrFragObject = substitute.getIntent().getSerializableExtra("attr_frag_object");
  }
}
