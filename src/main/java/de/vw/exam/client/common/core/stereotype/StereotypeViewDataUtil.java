package de.vw.exam.client.common.core.stereotype;

import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.types.StereotypeViewDataTO;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Handy util class with static methods to create, copy etc. stereotype view data objects.
 */
public class StereotypeViewDataUtil {
    
    /**
     * Only static methods; not meant to be instantiated.
     */
    private StereotypeViewDataUtil() {
        // not used
    }
    
    /**
     * Loads icon data.
     * 
     * @param iconPath
     * 
     * @return the byte icon.
     */
    public static byte[] loadIconData(final String iconPath) {
        // null or empty path
        if(iconPath == null || iconPath.isEmpty()) {
            return null;
        }
        
        // load data
        try {
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Any readable image is scaled to 16x16 and re-encoded as PNG, without keeping the
            // aspect ratio: a 32x16 source is squeezed to 16x16.
            final Dimension dim = new Dimension(16, 16);
            final BufferedImage source = ImageIO.read(new File(iconPath));
            if (source == null) {
                // no image reader supports the file
                return null;
            }
            final Image newImg = source
                .getScaledInstance(dim.width, dim.height, Image.SCALE_SMOOTH);
            // Pre-multiplied ARGB keeps the source's transparency.
            final BufferedImage buffImage = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB_PRE);
            
            // draw the scaled image into the buffer
            buffImage.createGraphics().drawImage(newImg, 0, 0, null);
            ImageIO.write(buffImage, "PNG", bos);
            final byte[] icon = bos.toByteArray();
            bos.close();
            
            return icon;
            
        } catch (final SWTException e) {
            // Read or encode failures print the trace and give null, the same result as an empty
            // path or an unreadable format.
            e.printStackTrace();
            return null;
        } catch (final IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the data to the widgets.
     * 
     * @param stereotype
     * @param fd
     * @param controls All view widgets of a stereotype view element data.
     */
    public static void copyStereotypeFdToWidgets(final StereotypeViewDataTO stereotype, final FontData fd, final Control[] controls) {
        // Expects at least five controls in this order: icon label, font text, example text,
        // background and foreground swatch composites. Other types fail the casts.
        final CLabel iconLabel = (CLabel)controls[0];
        final CLabel fontText = (CLabel)controls[1];
        final CLabel exampleText = (CLabel)controls[2];
        final Composite bgColor = (Composite)controls[3];
        final Composite fgColor = (Composite)controls[4];

        // update icon
        if (iconLabel.getImage() != null) {
            // The previous image is disposed before replacement; SWT images hold native resources
            // the label does not free.
            iconLabel.getImage().dispose();
        }

        final byte[] icon = stereotype.getIconData();

        if (icon != null && icon.length > 0) {
            iconLabel.setVisible(true);
            iconLabel.setImage(ImageHelper.getImageDescriptor(icon)
                .createImage());
        } else {
            iconLabel.setImage(null);
        }

        // update font, font text and example text
        StereotypeIconCache.applyFontDescription(fd, fontText, exampleText, null);

        // update bg color
        String hex = stereotype.getBgColor();
        if (hex != null) {
            // An invalid hex yields a null color, which resets the background to the default.
            final Color color = StereotypeIconCache.getColorFromRegistry(hex);
            bgColor.setBackground(color);
            bgColor.setVisible(true);
            exampleText.setBackground(color);
        } else {
            bgColor.setVisible(false);
            exampleText.setBackground((Color) null);
        }

        // update fg color
        hex = stereotype.getFgColor();
        if (hex != null) {
            final Color color = StereotypeIconCache.getColorFromRegistry(hex);
            fgColor.setBackground(color);
            fgColor.setVisible(true);
            exampleText.setForeground(color);
        } else {
            fgColor.setVisible(false);
            exampleText.setForeground(null);
        }
        
        // redraw
        iconLabel.redraw();
        bgColor.redraw();
        fgColor.redraw();
        fontText.redraw();
        exampleText.redraw();

    }

}
