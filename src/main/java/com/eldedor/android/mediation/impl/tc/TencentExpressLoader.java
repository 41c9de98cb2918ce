/*
 * Requests a batch of Tencent express ad views for a strip slot and wraps each view in a Material.
 * A map from view to material lets the SDK's exposure and click callbacks, which name only the
 * view, reach the right material. The load result lists the materials in arrival order, each
 * numbered by its place in the list. Each Material places its view in the host's container and
 * forwards bidding results to the SDK as truncated prices in hundredths.
 */
package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads express ads for strips: 300x250 for STRIP_300x250, otherwise full width and the content's
 * height. Each view is rendered as it arrives; the highest price of the batch is reported.
 */
class TencentExpressLoader extends StripLoadImpl implements NativeExpressAD.NativeExpressADListener {
    /**
     * Filled in onADLoaded and read by onADExposure and onADClicked. Entries are never removed
     * here, so the map keeps every view this loader received.
     */
    private final Map<NativeExpressADView, Material> materials = new HashMap<>();

    TencentExpressLoader(int sn, String placement, StripSize size, IMaterialLoaderType type) {
        super(sn, placement, size, type);
    }

    @Override
    public int getSSPId() {
        return TCLoaderTypes.SSP_ID;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public void requestMediation(Context context, int count) {
        ADSize size = mStripSize == StripSize.STRIP_300x250 ? new ADSize(300, 250) : new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        new NativeExpressAD(context, size, mPlacement, this).loadAD(count);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        // A null or empty batch reports one price failure and one load failure, not a success with
        // no materials.
        if (views == null || views.isEmpty()) {
            onEcpmUpdateFailed();
            onLoadFailed("load empty list");
            return;
        }
        List<Material> list = new ArrayList<>();
        Material best = null;
        for (NativeExpressADView view : views) {
            Material material = new Material(view);
            // sequence is the material's index in list, so the first view gets 0.
            material.sequence = list.size();
            list.add(material);
            materials.put(view, material);
            // The strict comparison keeps the earlier material on a tie. With prices 1.5, 3.0 and
            // 3.0, the second view is best.
            if (best == null || material.getEcpm() > best.getEcpm()) best = material;
            // Rendering starts before the load is reported. onRenderSuccess does nothing, so the
            // load never waits for a render.
            view.render();
        }
        // best cannot be null here because the batch is not empty. A negative parsed price fails
        // the price update, but the load still succeeds.
        if (best.getEcpm() >= 0) onEcpmUpdated(best.getEcpm(), best.view.getECPMLevel()); else onEcpmUpdateFailed();
        onLoadSucceed(list);
    }

    @Override
    public void onNoAD(AdError error) {
        onEcpmUpdateFailed();
        onLoadFailed(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        Material material = materials.get(view);
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(view, material);
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        Material material = materials.get(view);
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    static class Material extends StripMaterialImpl {
        final NativeExpressADView view;

        Material(NativeExpressADView view) {
            this.view = view;
        }

        @Override
        public int getMaterialType() {
            return 58;
        }

        @Override
        public Object getRawAd() {
            return view;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void destroy() {
            view.destroy();
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public double getEcpm() {
            return TCPlatform.parseEcpm(view.getECPM(), view.getECPMLevel());
        }

        @Override
        public void biddingWin(double price) {
            // The price is sent in hundredths and truncated: 12.5 sends 1250 and 0.019 sends 1. A
            // zero or negative price sends nothing.
            if (price > 0) view.sendWinNotification((int) (price * 100));
        }

        @Override
        public void biddingLoss(double price, String winnerSource) {
            // Scaled as in biddingWin. The winner source is mapped by TCPlatform.toPriceType, and
            // an empty string fills the last argument.
            if (price > 0) view.sendLossNotification((int) (price * 100), TCPlatform.toPriceType(winnerSource), "");
        }

        /** Moves the view from its former parent, keeping the size it was loaded with. */
        @Override
        public boolean addStrip(ViewGroup container) {
            // Detaching first matters because Android throws when a view that still has a parent
            // is added elsewhere. It also lets the same view move from one container to another.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return true;
        }
    }
}
