package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * What the Tencent loaders other than the strips' TencentExpressLoader share: the SSP id, the price
 * reported before the load result, and the failure report.
 */
abstract class TencentBaseLoader extends LoadImpl {

    TencentBaseLoader(int sn, String placement, IMaterialLoaderType type) {
        super(sn, placement, type);
    }

    @Override
    public int getSSPId() {
        return TCLoaderTypes.SSP_ID;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    /** ecpm is the best material's price, negative when there is none. */
    void loaded(double ecpm, String ecpmLevel, List<? extends MaterialImpl> materials) {
        if (ecpm >= 0) onEcpmUpdated(ecpm, ecpmLevel); else onEcpmUpdateFailed();
        onLoadSucceed(materials);
    }

    void failed(AdError error) {
        onEcpmUpdateFailed();
        onLoadFailed(error.getErrorCode(), error.getErrorMsg());
    }
}
