package de.vw.exam.client.utilities.util.color;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Colour helpers.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * @param hex a colour as "#RRGGBB" or "RRGGBB"
     * @return the colour, or null if the string is no valid colour
     */
    public static RGB toRGBColor(String hex) {
        if (hex == null) {
            return null;
        }
        String digits = hex.trim();
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        }
        if (!digits.matches("[0-9a-fA-F]{6}")) {
            return null;
        }
        int value = Integer.parseInt(digits, 16);
        return new RGB(value >> 16 & 0xFF, value >> 8 & 0xFF, value & 0xFF);
    }

    /**
     * Gets or creates a color in the global Color registry. To be called on the UI thread.
     * 
     * @param key the registry key, or null to use the colour's own value as key
     * @param rgb the colour
     * @return the registered color
     */
    public static Color getOrCreate(String key, RGB rgb) {
        ColorRegistry registry = JFaceResources.getColorRegistry();
        String name = key != null ? key : rgb.toString();
        if (!registry.hasValueFor(name)) {
            registry.put(name, rgb);
        }
        return registry.get(name);
    }
}
