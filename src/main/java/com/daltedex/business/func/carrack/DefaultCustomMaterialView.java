package com.daltedex.business.func.carrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.compat.glide.GlideCompat;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

/**
 * The host's own layout for an embedded material, given as a layout id or as a view. Its views are
 * found by id: title, description, cta (texts), icon (image), banner (a ViewGroup for the media or
 * the big image), ad_choice (the network's logo) and close.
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
        Context context = container.getContext();
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(layoutId, container, false);
        }
        TextView title = text(R.id.title, material.getTitle());
        TextView description = text(R.id.description, material.getDescription());
        ImageView icon = image(rootView.findViewById(R.id.icon), material.getIconUrl());
        if (!(material instanceof EmbeddedMaterialImpl)) {
            return rootView;
        }
        EmbeddedMaterialImpl impl = (EmbeddedMaterialImpl) material;
        TextView cta = text(R.id.cta, impl.getActionTitle());
        ViewGroup banner = rootView.findViewById(R.id.banner);
        if (banner != null) {
            // The network's media (a video or images), else the big image.
            ISSPMedia media = impl.getMedia(context, true);
            View mediaView = media != null ? media.getMediaView() : image(new ImageView(context), impl.getBannerUrl());
            banner.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (media != null) {
                media.loadMedia();
            }
        }
        if (this instanceof BBaseCustomView) {
            // The ad's height is its width over the width-to-height ratio given.
            float ratio = ((BBaseCustomView) this).widthHeightRatio();
            rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int height = Math.round((right - left) / ratio);
                if (v.getLayoutParams().height != height) {
                    v.getLayoutParams().height = height;
                    v.post(v::requestLayout);
                }
            });
        }
        ImageView adChoice = rootView.findViewById(R.id.ad_choice);
        if (adChoice != null) {
            impl.setUpExtraLogo(adChoice);
        }
        impl.registerView(context, rootView);
        if (cta != null) {
            impl.registerView(context, cta);
        }
        return impl.wrapMaterialView(rootView, title, icon, banner, description, cta);
    }

    /** The text into the layout's view of that id, when both are there. */
    private TextView text(int id, String value) {
        TextView view = rootView.findViewById(id);
        if (view != null && value != null) {
            view.setText(value);
        }
        return view;
    }

    private static ImageView image(ImageView view, String url) {
        if (view != null && url != null) {
            GlideCompat.loadImage(view, url);
        }
        return view;
    }

    public View getRootView() {
        return rootView;
    }

    public View getCloseView() {
        return rootView == null ? null : rootView.findViewById(R.id.close);
    }
}
