/*
 * Carries the display settings for one stereotype, keyed by its id, as plain getter and setter
 * pairs with no validation or conversion; every field starts as null, so a reader must treat null
 * as not set.
 */
package de.vw.exam.shared.ws1.types;

/**
 * How elements of a stereotype are shown: icon (image bytes), colours (hex strings like "#FF0000")
 * and font (name, size, SWT style bits).
 */
public class StereotypeViewDataTO {

    private String stereotypeId;
    private byte[] iconData;
    private String bgColor;
    private String fgColor;
    private String fontName;
    /**
     * Boxed Integer fields let an unset size or style stay null instead of defaulting to zero.
     */
    private Integer fontSize;
    private Integer fontStyle;

    public String getStereotypeId() {
        return stereotypeId;
    }

    public void setStereotypeId(String stereotypeId) {
        this.stereotypeId = stereotypeId;
    }

    public byte[] getIconData() {
        return iconData;
    }

    /**
     * Stores the given array reference as is, so later changes to that array show through
     * getIconData.
     */
    public void setIconData(byte[] iconData) {
        this.iconData = iconData;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(Integer fontStyle) {
        this.fontStyle = fontStyle;
    }
}
