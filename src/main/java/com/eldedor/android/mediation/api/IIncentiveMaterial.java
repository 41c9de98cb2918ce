package com.eldedor.android.mediation.api;

import android.content.Context;

public interface IIncentiveMaterial extends IMaterial {
    /** The context may be an Activity or the application. */
    boolean show(Context context);

    void setIncentiveMaterialListener(IncentiveMaterialListener listener);
}
