package com.lorsaza.gphone.app2sd.widget.ClearCache;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.ArrayList;

import unnamed.AppGroup;
import unnamed.ffp;
import unnamed.gbo;
import unnamed.gvl;
import unnamed.hak;
import unnamed.hwi;
import unnamed.ns;
import unnamed.x;

@gbo(c = "com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheConfWnd$MyViewModel$__ReLoad$bSuccess$1", f = "WidgetClearCacheConfWnd.kt", l = {}, m = "invokeSuspend")
public final class ReLoadSuccessAction extends hak implements gvl {
    public final WidgetClearCacheConfWnd.GroupViewModel viewModel;

    public ReLoadSuccessAction(WidgetClearCacheConfWnd.GroupViewModel groupViewModel, ns<? super ReLoadSuccessAction> continuation) {
        super(2, (ns) continuation);
        this.viewModel = groupViewModel;
    }

    @Override
    public final Object 孎(Object obj, Object obj2) {
        ((ReLoadSuccessAction) (Object) 纊((hwi) obj, (ns) obj2)).鸆(ffp.黂);
        // Always yields true, whatever the body returns.
        return Boolean.TRUE;
    }

    @Override
    public final ns<ffp> 纊(Object obj, ns<?> continuation) {
        // Each invocation gets a new instance bound to the same view model. The receiver argument
        // is not kept.
        return (ns<ffp>) (ns) new ReLoadSuccessAction(this.viewModel, (ns) continuation);
    }

    @Override
    public final Object 鸆(Object obj) {
        x.黂(obj);
        // The list is rebuilt from the database on every run.
        ArrayList groups = AppGroup.AppGroupLoader.createGroupList(MyAppsDb.Companion.getInstance().getDeviceDao());
        this.viewModel.adapter.setGroups(groups);
        return Boolean.TRUE;
    }
}
