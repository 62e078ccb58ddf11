package de.vw.exam.client.utilities.util.image;

import java.io.ByteArrayInputStream;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * Image helpers.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * @param data the bytes of an image file (PNG, GIF, JPEG, BMP, ICO)
     * @return a descriptor of the image
     * @throws org.eclipse.swt.SWTException if the bytes are no image
     */
    public static ImageDescriptor getImageDescriptor(byte[] data) {
        ImageData imageData = new ImageData(new ByteArrayInputStream(data));
        return ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? imageData : null);
    }
}
