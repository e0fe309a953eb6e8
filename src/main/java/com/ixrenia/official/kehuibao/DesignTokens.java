/*
 * Holds the app's palette, spacing, corner radii, control heights and font sizes as plain int
 * constants in a holder that cannot be instantiated. The colour, spacing and radius values match
 * the literals in the CSS custom properties that MainActivity injects into the page, so the two
 * must be kept in step by hand.
 */
package com.ixrenia.official.kehuibao;

import android.graphics.Color;

final class DesignTokens {
    static final int PAGE = Color.WHITE;
    static final int SURFACE = Color.WHITE;
    static final int SURFACE_SUBTLE = Color.rgb(244, 244, 244);
    static final int TEXT_PRIMARY = Color.rgb(13, 13, 13);
    static final int TEXT_SECONDARY = Color.rgb(103, 103, 103);
    static final int ACCENT = Color.rgb(13, 13, 13);
    static final int ACCENT_PRESSED = Color.rgb(45, 45, 45);
    static final int BORDER = Color.rgb(224, 224, 224);
    static final int ERROR = Color.rgb(190, 52, 52);
    /**
     * Black with alpha 0x52 out of 0xFF, a translucent overlay colour.
     */
    static final int SCRIM = 0x52000000;

    /**
     * Plain numbers with no unit attached; the n in SPACE_n gives the value as n times 4 (SPACE_6
     * = 24, SPACE_8 = 32), as with --khb-s1 to --khb-s8 in the injected CSS.
     */
    static final int SPACE_1 = 4;
    static final int SPACE_2 = 8;
    static final int SPACE_3 = 12;
    static final int SPACE_4 = 16;
    static final int SPACE_6 = 24;
    static final int SPACE_8 = 32;
    static final int RADIUS_SM = 12;
    static final int RADIUS_MD = 16;
    static final int RADIUS_LG = 20;
    static final int RADIUS_XL = 28;
    static final int RADIUS_FULL = 32;
    static final int INPUT_HEIGHT = 52;
    static final int BUTTON_HEIGHT = 44;
    static final int ICON = 20;
    static final int FONT_CAPTION = 13;
    static final int FONT_BODY = 16;
    static final int FONT_TITLE = 24;

    private DesignTokens() {}
}
