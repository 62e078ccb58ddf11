package de.vw.exam.client.common.core.stereotype;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Data object to wrap all view relevant stereotype data.
 */
public class StereotypeViewData {

    /**
     * The icon.
     */
    protected ImageDescriptor icon;

    /**
     * The background color.
     */
    protected RGB bgColor;

    /**
     * The foreground color.
     */
    protected RGB fgColor;

    /**
     * The font data.
     */
    protected FontData fontData;

    /**
     * Ctor. Sets everything.
     *
     * @param icon
     * @param bgColor
     * @param fgColor
     * @param fontData
     */
    public StereotypeViewData(final ImageDescriptor icon, final RGB bgColor, final RGB fgColor,
            final FontData fontData) {
        // Any of the four parts may be null. The cache never builds an instance with all four
        // null; it stores a null entry instead.
        this.icon = icon;
        this.bgColor = bgColor;
        this.fgColor = fgColor;
        this.fontData = fontData;
    }

    /**
     * @return the icon
     */
    public ImageDescriptor getIcon() {
        return this.icon;
    }

    /**
     * @return the bgColor
     */
    public RGB getBgColor() {
        return this.bgColor;
    }

    /**
     * @return the fgColor
     */
    public RGB getFgColor() {
        return this.fgColor;
    }

    /**
     * @return the fontData
     */
    public FontData fontData() {
        return this.fontData;
    }
}
