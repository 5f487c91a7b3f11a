/*
 * Abstract titled activity that fills its routed fields from the launching intent in initView,
 * then sets the title and passes the id to initPage, which only logs here and which subclasses can
 * override. As a CodeProvider it reports the id as its code and the parcelable list as its extra
 * list. Its extra data is the parcelable, or the serializable object when the parcelable is null.
 */
package com.ixrera.idol.common;

import android.os.Parcelable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.k.CodeProvider;
import com.ixrera.idol.base.BaseTitleActivity;
import com.ixrivex.common_data.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseCommonActivity extends BaseTitleActivity implements CodeProvider {
    protected static final String TAG = "CommonActivity";

    @Autowired(name = "id")
    int commonId = -1;

    @Autowired(name = "title")
    String title;

    @Autowired(name = "attr_object")
    Parcelable attrObject;

    @Autowired(name = "attr_object_list")
    ArrayList<? extends Parcelable> attrObjectList;

    @Autowired(name = "frag_path")
    String fragPath;

    @Autowired(name = "attr_frag_object")
    Serializable fragObject;

    protected void initPage(int commonId) {
        LogUtils.info(TAG, title + " initPage() called with: commonId = [" + commonId + "]");
    }

    @Override
    public Object getExtraData() {
        return attrObject != null ? attrObject : fragObject;
    }

    @Override
    public int getCode() {
        return commonId;
    }

    @Override
    public ArrayList<? extends Parcelable> getExtraList() {
        return attrObjectList;
    }

    @Override
    public void initView() {
        // Injection has to come first: without it setTitle would get a null title and initPage
        // would receive the default id of -1.
        ARouter.getInstance().inject(this);
        setTitle(title);
        initPage(commonId);
    }

}
