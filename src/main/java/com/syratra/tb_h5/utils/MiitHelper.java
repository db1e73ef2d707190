/*
 * Asks the OAID SDK for the device OAID and hands it, together with the support flag, to the
 * AppIdsUpdater given at construction. The SDK answers through OnSupport.
 */
package com.syratra.tb_h5.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟(MSA)的OAID服务获取设备OAID
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier is passed on as an empty id, still with the reported support flag.
        String oaid = supplier == null ? "" : supplier.getOAID();
        appIdsUpdater.OnIdsAvailed(oaid, isSupport);
    }

    public interface AppIdsUpdater {
        void OnIdsAvailed(String ids, boolean isSupport);
    }
}
