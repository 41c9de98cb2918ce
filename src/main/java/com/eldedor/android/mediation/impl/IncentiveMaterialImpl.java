package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;

/**
 * An incentive ad: its reward, video end and early close reach the IncentiveMaterialListener.
 */
public abstract class IncentiveMaterialImpl extends MaterialImpl implements IIncentiveMaterial {
    private IncentiveMaterialListener incentiveListener;

    @Override
    public void setIncentiveMaterialListener(IncentiveMaterialListener listener) {
        incentiveListener = listener;
    }

    public void onRewarded(float amount, String name) {
        IncentiveMaterialListener l = incentiveListener;
        if (l != null) l.onRewarded(amount, name);
    }

    public void onVideoComplete() {
        IncentiveMaterialListener l = incentiveListener;
        if (l != null) l.onVideoComplete();
    }

    /** Closed before the reward or the video's end. */
    public void onDismiss() {
        IncentiveMaterialListener l = incentiveListener;
        if (l != null) l.onDismiss();
    }
}
