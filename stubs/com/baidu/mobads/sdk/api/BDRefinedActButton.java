// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.Button;

/** The SDK's call-to-action button: once given an ad, a click on it reports the ad's click. */
public class BDRefinedActButton extends Button {
    public BDRefinedActButton(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse ad) {
        setOnClickListener(v -> ((XAdNativeResponse) ad).click());
    }
}
