/*
 * Holds the design-space rectangles, on a 960×720 base, that FullPopupRootView imports statically
 * and passes through its coordinator. Each element is a width and height plus a left and top
 * offset inside that base.
 */
package com.norvilix.tomotv.activity.main.popup;

public class MainFullPopupUI {
    public static final int SCREEN_BG_WIDTH = 960;
    public static final int SCREEN_BG_HEIGHT = 720;
    /**
     * The close button spans x 885–942, leaving 18 units to the right edge.
     */
    static final int CLOSE_WIDTH = 57;
    static final int CLOSE_HEIGHT = 60;
    static final int CLOSE_MARGINLEFT = 885;
    static final int CLOSE_MARGINTOP = 16;
    static final int SINGLE_BUTTON1_WIDTH = 440;
    static final int SINGLE_BUTTON1_HEIGHT = 180;
    static final int SINGLE_BUTTON1_MARGINLEFT = 260;
    static final int SINGLE_BUTTON1_MARGINTOP = 530;
    /**
     * Both dual areas span x 630–950, ten units short of the 960 width.
     */
    static final int DUAL_BUTTON1_WIDTH = 320;
    static final int DUAL_BUTTON1_HEIGHT = 126;
    static final int DUAL_BUTTON1_MARGINLEFT = 630;
    static final int DUAL_BUTTON1_MARGINTOP = 229;
    static final int DUAL_BUTTON2_WIDTH = 320;
    static final int DUAL_BUTTON2_HEIGHT = 126;
    static final int DUAL_BUTTON2_MARGINLEFT = 630;
    /**
     * Button 2 ends at 584+126=710, ten units above the 720 base height.
     */
    static final int DUAL_BUTTON2_MARGINTOP = 584;
}
