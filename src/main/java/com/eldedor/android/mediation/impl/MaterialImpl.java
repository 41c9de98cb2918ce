package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.Map;

/**
 * A loaded ad. The network's callbacks call onSSPShown, onClick and onClose, which reach the
 * engine's Observer and the host's listeners. The engine stamps where the material comes from.
 */
public abstract class MaterialImpl implements IMaterial {
    /** Hears the events of a material (the engine). */
    public interface Observer {
        void onShown(MaterialImpl material);

        void onClick(MaterialImpl material);

        /** A landing url that the network opened for this material. */
        void onCallToAction(MaterialImpl material, String url);
    }

    /** Set by the loaders: the index in the loader's answer (some loaders: the answer's size). */
    public int sequence;

    private int materialSpace;
    private int configId;
    private int sspId;
    private String placement;
    private int outerGroupIndex;
    private int innerGroupIndex;
    private String searchId;
    private double updatedEcpm = -1;
    private Observer observer;
    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;

    public abstract int getMaterialType();

    public abstract Object getRawAd();

    public abstract void destroy();

    @Override
    public double getEcpm() {
        return -1;
    }

    /** The network's own price level; "" when none. */
    public String getEcpmLevel() {
        return "";
    }

    /** @param winEcpm the price that won, in the mediation unit */
    public void biddingWin(double winEcpm) {
    }

    /** @param reason why it lost, e.g. "LOW_PRICE" */
    public void biddingLoss(double ecpm, String reason) {
    }

    /** How long the material may stay cached, in ms. */
    public long getDefaultExpireTime() {
        return 3600000;
    }

    public String getPkgName() {
        return null;
    }

    public void onSSPShown() {
        Observer o = observer;
        if (o != null) o.onShown(this);
    }

    public void onClick() {
        Observer o = observer;
        if (o != null) o.onClick(this);
        OnMaterialClickListener l = clickListener;
        if (l != null) l.onMaterialClick();
    }

    public void onClose() {
        OnMaterialCloseListener l = closeListener;
        if (l != null) l.onMaterialClose();
    }

    public void onCallToAction(String url) {
        Observer o = observer;
        if (o != null) o.onCallToAction(this, url);
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        closeListener = listener;
    }

    /** Stamped by the engine when the material is loaded. */
    public void stamp(int materialSpace, int configId, int sspId, String placement, int outerGroupIndex,
                      int innerGroupIndex, String searchId) {
        this.materialSpace = materialSpace;
        this.configId = configId;
        this.sspId = sspId;
        this.placement = placement;
        this.outerGroupIndex = outerGroupIndex;
        this.innerGroupIndex = innerGroupIndex;
        this.searchId = searchId;
    }

    /** Stamped by the engine: the price the material went out with. */
    public void setUpdatedEcpm(double updatedEcpm) {
        this.updatedEcpm = updatedEcpm;
    }

    /** The networks that take extras override this. */
    @Override
    public void setSSPExtras(Map<String, Object> extras) {
    }

    public int getMaterialSpace() {
        return materialSpace;
    }

    public int getConfigId() {
        return configId;
    }

    public int getSSPId() {
        return sspId;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    /** The tier of the space's config that the loader was in. */
    public int getOuterGroupIndex() {
        return outerGroupIndex;
    }

    /** The loader's place within its tier. */
    public int getInnerGroupIndex() {
        return innerGroupIndex;
    }

    public String getSearchId() {
        return searchId;
    }

    public double getUpdatedEcpm() {
        return updatedEcpm;
    }
}
