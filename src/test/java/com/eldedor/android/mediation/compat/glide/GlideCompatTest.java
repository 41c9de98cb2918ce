/*
 * Checks that GlideCompat.loadImage leaves on an ImageView the same Glide request that a direct
 * Glide.with(app).load(url).into(view) would. Glide keeps a view's request in the view's tag, so a
 * new DrawableImageViewTarget on each view reads it back. isEquivalentTo then has to match for the
 * same URL and differ for another.
 */
package com.eldedor.android.mediation.compat.glide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideCompatTest {

    private static Request requestOf(ImageView view) {
        return new DrawableImageViewTarget(view).getRequest();
    }

    @Test
    public void loadImageLeavesGlidesRequestForTheUrlOnTheView() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        GlideCompat.loadImage(view, "http://img.invalid/a.png");

        ImageView same = new ImageView(app);
        Glide.with(app).load("http://img.invalid/a.png").into(same);
        ImageView other = new ImageView(app);
        Glide.with(app).load("http://img.invalid/b.png").into(other);
        assertTrue(requestOf(view).isEquivalentTo(requestOf(same)));
        assertFalse(requestOf(view).isEquivalentTo(requestOf(other)));
    }
}
