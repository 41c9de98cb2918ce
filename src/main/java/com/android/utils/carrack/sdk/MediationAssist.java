package com.android.utils.carrack.sdk;

import com.android.utils.carrack.assist.Assist;
import com.eldedor.android.mediation.api.IMediationAssist;

/**
 * The host's Assist as the mediation SDK gets it; the SDK asks nothing of it yet.
 */
public class MediationAssist implements IMediationAssist {
    public MediationAssist(Assist assist) {
    }
}
