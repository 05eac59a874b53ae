/*
 * Holds shared fonts, color tables and spacing values, all set once in the static initializer.
 * rowHeight depends on GameCanvas.height at the moment Theme is first loaded, so a later change of
 * screen height does not change it.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Theme {

    private static char measureChar = '滕';

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private static Font metricsFont;
    public static final Font labelFont;
    public static final int[] panelColors;
    public static final int[] accentColors;
    public static byte spacing;
    public static byte margin;
    public static final byte rowHeight;

    static {
        mediumFont.charWidth(measureChar);
        textFont.charWidth(measureChar);
        textFont.getHeight();
        metricsFont = textFont;
        labelFont = mediumFont;
        panelColors = new int[]{1197672, 2171169, 9157837, 12933246};
        
        int[] paleColors = new int[]{14086142, 13027014, 14873594, 16573678};
        int[] vividColors = new int[]{1730198, 5197647, 7325942, 15164039};
        int[] softColors = new int[]{7390199, 9605778, 12642815, 16485804};
        int[] brightColors = new int[]{12049393, 16692513, 16773577, 16639983};
        
        int[] darkColors = new int[]{1657708, 2368291, 16309383, 16035017};
        // accentColors[0] colors the value text drawn by LabeledItem.
        accentColors = new int[]{8535, 0, 8535, 7929894};
        int[] altAccentColors = new int[]{10868211, 10066329, 8535, 7929894};
        int[] mutedColors = new int[]{3113913, 6447714, 2396354, 10168646};

        // Screens under 240 pixels high get spacing 2 instead of 10.
        spacing = 10;
        margin = 4;
        if (engine.base.GameCanvas.height < 240) {
            spacing = 2;
        }

        // rowHeight is 5 plus the medium font's height plus spacing: a 16-pixel font gives 31, or
        // 23 on a short screen.
        rowHeight = (byte)((byte)(5 + metricsFont.getHeight()) + spacing);
    }
}
