package com.daltedex.business.func.carrack;

import android.content.Context;
import android.util.AttributeSet;

import com.eldedor.android.mediation.compat.MaterialViewCompat;

/**
 * The container the ad layer renders an embedded material into through its own layout.
 */
public class BBaseMaterialViewCompat extends MaterialViewCompat {
    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
