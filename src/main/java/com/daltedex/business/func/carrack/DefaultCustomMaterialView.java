package com.daltedex.business.func.carrack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

/**
 * The host's own layout for an embedded material, given as a layout id or as a view.
 */
public class DefaultCustomMaterialView {
    private final int layoutId;
    private View rootView;

    public DefaultCustomMaterialView(int layoutId) {
        this.layoutId = layoutId;
    }

    public DefaultCustomMaterialView(View view) {
        this.layoutId = 0;
        this.rootView = view;
    }

    /** Inflates the layout if needed and binds the material to it; gives the view to attach. */
    View bind(ViewGroup container, IEmbeddedMaterial material) {
        if (rootView == null) {
            rootView = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        }
        if (!(material instanceof EmbeddedMaterialImpl)) {
            return rootView;
        }
        EmbeddedMaterialImpl impl = (EmbeddedMaterialImpl) material;
        impl.registerView(container.getContext(), rootView);
        return impl.wrapMaterialView(rootView, null, null, null, null, null);
    }

    public View getRootView() {
        return rootView;
    }

    public View getCloseView() {
        return null;
    }
}
