package com.game.matrix.happyboss.resources;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        /** <p>May be a color value, in the form of &quot;<code>#<i>rgb</i></code>&quot;,
<code>#<i>argb</i></code>, &quot;<code>#<i>rrggbb</i></code>&quot;, or
&quot;<code>#<i>aarrggbb</i></code>&quot;.
         */
        public static final int cardBackgroundColor=0x7f040078;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp" 
         */
        public static final int cardCornerRadius=0x7f040079;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp" 
         */
        public static final int cardElevation=0x7f04007a;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp" 
         */
        public static final int cardMaxElevation=0x7f04007c;
        /** <p><code>true</code> or <code>false</code> value.
         */
        public static final int cardPreventCornerOverlap=0x7f04007d;
        /** <p><code>true</code> or <code>false</code> value.
         */
        public static final int cardUseCompatPadding=0x7f04007e;
        /** <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int cardViewStyle=0x7f04007f;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp"
         */
        public static final int contentPadding=0x7f0400cf;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp"
         */
        public static final int contentPaddingBottom=0x7f0400d0;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp"
         */
        public static final int contentPaddingLeft=0x7f0400d1;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp"
         */
        public static final int contentPaddingRight=0x7f0400d2;
        /** <p>May be a dimension value, which is a float followed by a unit suffix required. Available units are: px (pixels), dp (device-independent pixels), sp (scaled pixels based on preferred font size), in (inches), mm (millimeters). Example: "14.5sp"
         */
        public static final int contentPaddingTop=0x7f0400d3;
    }
    public static final class color {
        private color() {}
        public static final int cardview_dark_background=0x7f06003b;
        public static final int cardview_light_background=0x7f06003c;
        public static final int cardview_shadow_end_color=0x7f06003d;
        public static final int cardview_shadow_start_color=0x7f06003e;
    }
    public static final class dimen {
        private dimen() {}
        public static final int cardview_compat_inset_shadow=0x7f070064;
        public static final int cardview_default_elevation=0x7f070065;
        public static final int cardview_default_radius=0x7f070066;
    }
    public static final class drawable {
        private drawable() {}
        public static final int bg_cta_button=0x7f08007c;
        public static final int bg_right_image=0x7f080081;
        public static final int icon_infoflow_close_small=0x7f08011f;
        public static final int icon_infoflow_leftimage_close=0x7f080120;
        public static final int icon_popup_close=0x7f080121;
        public static final int infoflow_leftimage_bg=0x7f080123;
    }
    public static final class id {
        private id() {}
        public static final int ad_choice=0x7f090045;
        public static final int ad_compliance=0x7f090046;
        public static final int ad_compliance_developer=0x7f090047;
        public static final int ad_compliance_permission=0x7f090048;
        public static final int ad_compliance_privacy=0x7f090049;
        public static final int ad_compliance_version=0x7f09004a;
        public static final int banner=0x7f090060;
        public static final int bottomview=0x7f090070;
        public static final int close=0x7f09009c;
        public static final int cta=0x7f09011c;
        public static final int description=0x7f09012f;
        public static final int flurry_brand_logo=0x7f090175;
        public static final int icon=0x7f09019a;
        public static final int img_wrapper=0x7f0901a4;
        public static final int opt_out_view=0x7f0905cc;
        public static final int tag=0x7f09064e;
        public static final int title=0x7f09066f;
        public static final int unitygame_splash_ad_container=0x7f0906b4;
    }
    public static final class layout {
        private layout() {}
        public static final int layout_infoflow_bigimage=0x7f0c019f;
        public static final int layout_infoflow_leftimage=0x7f0c01a0;
        public static final int layout_infoflow_popup=0x7f0c01a1;
        public static final int layout_infoflow_popup_fullscreen=0x7f0c01a2;
        public static final int layout_infoflow_rightimage=0x7f0c01a3;
        public static final int layout_infoflow_rightimage_full=0x7f0c01a4;
        public static final int v_ad_compliance_info=0x7f0c020a;
    }
    public static final class style {
        private style() {}
        public static final int Base_CardView=0x7f120017;
        public static final int CardView=0x7f1200eb;
        public static final int CardView_Dark=0x7f1200ec;
        public static final int CardView_Light=0x7f1200ed;
    }
    public static final class styleable {
        private styleable() {}
        /** Attributes that can be used with a CardView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
         <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
         <tr><td><code>{@link #CardView_cardBackgroundColor cardBackgroundColor}</code></td><td>Background color for CardView.</td></tr>
         <tr><td><code>{@link #CardView_cardCornerRadius cardCornerRadius}</code></td><td>Corner radius for CardView.</td></tr>
         <tr><td><code>{@link #CardView_cardElevation cardElevation}</code></td><td>Elevation for CardView.</td></tr>
         <tr><td><code>{@link #CardView_cardMaxElevation cardMaxElevation}</code></td><td>Maximum Elevation for CardView.</td></tr>
         <tr><td><code>{@link #CardView_cardPreventCornerOverlap cardPreventCornerOverlap}</code></td><td>Add padding to CardView on v20 and before to prevent intersections between the Card content and rounded corners.</td></tr>
         <tr><td><code>{@link #CardView_cardUseCompatPadding cardUseCompatPadding}</code></td><td>Add padding in API v21+ as well to have the same measurements with previous versions.</td></tr>
         <tr><td><code>{@link #CardView_contentPadding contentPadding}</code></td><td>Inner padding between the edges of the Card and children of the CardView.</td></tr>
         <tr><td><code>{@link #CardView_contentPaddingBottom contentPaddingBottom}</code></td><td></td></tr>
         <tr><td><code>{@link #CardView_contentPaddingLeft contentPaddingLeft}</code></td><td></td></tr>
         <tr><td><code>{@link #CardView_contentPaddingRight contentPaddingRight}</code></td><td></td></tr>
         <tr><td><code>{@link #CardView_contentPaddingTop contentPaddingTop}</code></td><td></td></tr>
         </table>
         @see #CardView_android_minWidth
         @see #CardView_android_minHeight
         @see #CardView_cardBackgroundColor
         @see #CardView_cardCornerRadius
         @see #CardView_cardElevation
         @see #CardView_cardMaxElevation
         @see #CardView_cardPreventCornerOverlap
         @see #CardView_cardUseCompatPadding
         @see #CardView_contentPadding
         @see #CardView_contentPaddingBottom
         @see #CardView_contentPaddingLeft
         @see #CardView_contentPaddingRight
         @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = {
            0x0101013f, 0x01010140, 0x7f040078, 0x7f040079,
            0x7f04007a, 0x7f04007c, 0x7f04007d, 0x7f04007e,
            0x7f0400cf, 0x7f0400d0, 0x7f0400d1, 0x7f0400d2,
            0x7f0400d3
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minWidth}
          attribute's value can be found in the {@link #CardView} array.
          @attr name android:minWidth
        */
        public static final int CardView_android_minWidth = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minHeight}
          attribute's value can be found in the {@link #CardView} array.
          @attr name android:minHeight
        */
        public static final int CardView_android_minHeight = 1;
        /**
          <p>Background color for CardView.
          <p>May be a color value, in the form of <code>#<i>rgb</i></code>,
<code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
<code>#<i>aarrggbb</i></code>.
          This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name cardBackgroundColor
        */
        public static final int CardView_cardBackgroundColor = 2;
        /**
          <p>Corner radius for CardView.
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name cardCornerRadius
        */
        public static final int CardView_cardCornerRadius = 3;
        /**
          <p>Elevation for CardView.
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name cardElevation
        */
        public static final int CardView_cardElevation = 4;
        /**
          <p>Maximum Elevation for CardView.
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name cardMaxElevation
        */
        public static final int CardView_cardMaxElevation = 5;
        /**
          <p>Add padding to CardView on v20 and before to prevent intersections between
the Card content and rounded corners.
          <p>This may be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
<p>This is a boolean value.
          @attr name cardPreventCornerOverlap
        */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**
          <p>Add padding in API v21+ as well to have the same measurements with previous
versions.
          <p>This may be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
<p>This is a boolean value.
          @attr name cardUseCompatPadding
        */
        public static final int CardView_cardUseCompatPadding = 7;
        /**
          <p>Inner padding between the edges of the Card and children of the
CardView.
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name contentPadding
        */
        public static final int CardView_contentPadding = 8;
        /**
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name contentPaddingBottom
        */
        public static final int CardView_contentPaddingBottom = 9;
        /**
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name contentPaddingLeft
        */
        public static final int CardView_contentPaddingLeft = 10;
        /**
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name contentPaddingRight
        */
        public static final int CardView_contentPaddingRight = 11;
        /**
          <p>May be a dimension value, which is a float followed by a unit suffix
required. Available units are: px (pixels), dp (device-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).
Example: "14.5sp".
This may also be a reference to a resource (in the form
<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code> or
<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>) containing a value of
this type.
          @attr name contentPaddingTop
        */
        public static final int CardView_contentPaddingTop = 12;
    }
    public static final class string {
        private string() {}
        public static final int compliance_permission=0x7f110074;
        public static final int compliance_privacy=0x7f110075;
    }
}
