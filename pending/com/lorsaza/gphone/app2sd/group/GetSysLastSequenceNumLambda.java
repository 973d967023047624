package com.lorsaza.gphone.app2sd.group;

import android.content.pm.ChangedPackages;
import android.content.pm.PackageManager;

import unnamed.AndroidApi;
import unnamed.ffp;
import unnamed.gbo;
import unnamed.gvl;
import unnamed.hak;
import unnamed.ns;
import unnamed.x;

@gbo(c = "com.lorsaza.gphone.app2sd.group.MyAppsDb$Companion$_GetSysLastSequenceNum$2", f = "MyAppsDb.kt", l = {}, m = "invokeSuspend")
public final class GetSysLastSequenceNumLambda extends hak implements gvl {
    public final PackageManager $packageManager;
    public final int $uid;

    public GetSysLastSequenceNumLambda(PackageManager packageManager, int uid, ns<? super GetSysLastSequenceNumLambda> continuation) {
        super(2, (ns) continuation);
        this.$packageManager = packageManager;
        this.$uid = uid;
    }

    @Override
    public final Object 孎(Object coroutineScope, Object continuation) {
        return ((GetSysLastSequenceNumLambda) (Object) 纊(coroutineScope, (ns) continuation)).鸆(ffp.黂);
    }

    @Override
    public final ns<ffp> 纊(Object obj, ns<?> continuation) {
        // Each call builds a fresh instance carrying the same package manager and number.
        return (ns<ffp>) (ns) new GetSysLastSequenceNumLambda(this.$packageManager, this.$uid, (ns) continuation);
    }

    @Override
    public final Object 鸆(Object obj) {
        x.黂(obj);
        // The stored number is passed as the sequence number to query changes since.
        ChangedPackages changedPackages = AndroidApi.getChangedPackages(this.$packageManager, this.$uid);
        // When no ChangedPackages is returned, the input number comes back unchanged. For example,
        // passing 17 with nothing changed yields 17.
        int sequenceNumber = changedPackages != null ? changedPackages.getSequenceNumber() : this.$uid;
        return new Integer(sequenceNumber);
    }
}
