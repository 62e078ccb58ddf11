/*
 * Tests the stereotype view data cache: bulk and on-demand loading from the fixture's server,
 * cached misses, emptying when a project closes and refilling when one opens. It also covers the
 * font and colour helpers and loading and scaling icons into widgets. Widget work runs on the UI
 * thread through Fixture.ui.
 */
package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.core.stereotype.StereotypeIconCache;
import de.vw.exam.client.common.core.stereotype.StereotypeViewData;
import de.vw.exam.client.common.core.stereotype.StereotypeViewDataUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.StereotypeViewDataTO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 14 and 15: the stereotype view data cache and widgets. */
class StereotypeTest {

    /**
     * JUnit makes a new instance per test method, so each test gets a fresh fixture, while the
     * cache is one shared instance kept across tests.
     */
    private final Fixture f = new Fixture();
    private final StereotypeIconCache cache = StereotypeIconCache.INSTANCE;

    /**
     * Registers view data for an id on the server and returns an element that only refers to that
     * id; the element itself is not put on the server.
     */
    private ModelElementTO withStereotype(String id, String bgColor, byte[] icon) {
        StereotypeViewDataTO data = new StereotypeViewDataTO();
        data.setStereotypeId(id);
        data.setBgColor(bgColor);
        data.setIconData(icon);
        f.server.putViewData(data);
        ModelElementTO element = new ModelElementTO();
        element.setIconStereotypeId(id);
        return element;
    }

    @Test
    void job14CacheFilledLazilyAndPerProject() throws Exception {
        withStereotype("broken", null, new byte[] { 1, 2 });
        cache.updateCache(f.server); // the icon that is no image is left out, the rest cached
        StereotypeViewData data = cache.getData(f.login);
        assertEquals(new RGB(255, 0, 0), data.getBgColor());
        assertEquals("Sans", data.fontData().getName());
        // The data the fixture gave f.login loads with a red background and a Sans font but no
        // icon.
        assertNull(data.getIcon());

        ModelElementTO late = withStereotype("late", "#00FF00", null);
        // This entry was registered after the bulk load, so getData has to fetch it from the
        // server.
        assertEquals(new RGB(0, 255, 0), cache.getData(late).getBgColor()); // fetched on demand
        ModelElementTO missing = new ModelElementTO();
        missing.setIconStereotypeId("missing");
        assertNull(cache.getData(missing));
        withStereotype("missing", "#0000FF", null);
        // The earlier miss is remembered, so the newly registered data is not seen yet.
        assertNull(cache.getData(missing)); // the miss is cached
        // Loaded on demand, an entry whose icon is not an image gives null.
        assertNull(cache.getData(withStereotype("brokenLate", null, new byte[] { 1, 2 })));

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Stereotypes");
        project.create(null);
        project.open(null);
        // Closing a project is expected to empty the cache, so f.login is not found; reopening
        // refills it from the server, which now also holds "missing".
        project.close(null);
        assertNull(cache.getData(f.login));
        project.open(null);
        assertNotNull(cache.getData(f.login));
        assertNotNull(cache.getData(missing)); // refilled from the server

        Fixture.ui(() -> {
            Shell shell = new Shell();
            CLabel font = new CLabel(shell, SWT.NONE);
            StereotypeViewDataTO stereotype = new StereotypeViewDataTO();
            // The description text joins the font name, height and style words, and the style bits
            // are written into the transfer object.
            StereotypeIconCache.applyFontDescription(new FontData("Sans", 12, SWT.BOLD | SWT.ITALIC), font, font, stereotype);
            assertEquals("Sans 12 Bold Italic", font.getText());
            assertEquals(SWT.BOLD | SWT.ITALIC, stereotype.getFontStyle());
            // With no font data the description falls back to the system default font, and the
            // font name in the object is cleared.
            StereotypeIconCache.applyFontDescription(null, font, font, stereotype);
            assertTrue(font.getText().endsWith(" (Windows Default)"));
            assertNull(stereotype.getFontName());
            // Each hex pair gives one channel: 00 is 0, 80 is 128 and ff is 255; a colour name
            // such as "blue" is not parsed and yields null.
            assertEquals(new RGB(0, 128, 255), StereotypeIconCache.getColorFromRegistry("#0080ff").getRGB());
            assertNull(StereotypeIconCache.getColorFromRegistry("blue"));
            shell.dispose();
            return null;
        });
        // An object with no font set gives no font descriptor.
        assertNull(StereotypeIconCache.getFontDescriptorFromStereotype(new StereotypeViewDataTO()));
    }

    @Test
    void job15IconDataAndWidgets(@TempDir Path dir) throws Exception {
        Path image = dir.resolve("icon.png");
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
        byte[] icon = StereotypeViewDataUtil.loadIconData(image.toString());
        BufferedImage scaled = ImageIO.read(new ByteArrayInputStream(icon));
        // loadIconData scales the image to 16 by 16 without keeping its 4:3 aspect ratio and
        // returns encoded bytes that ImageIO can read again.
        assertEquals(16, scaled.getWidth());
        assertEquals(16, scaled.getHeight());
        // An empty path or a file that does not exist gives null rather than an exception.
        assertNull(StereotypeViewDataUtil.loadIconData(""));
        assertNull(StereotypeViewDataUtil.loadIconData(dir.resolve("missing.png").toString()));

        Fixture.ui(() -> {
            Shell shell = new Shell();
            // The position in this array decides what each control receives, as the assertions
            // below show: the image, the font text, a background, a background, and visibility.
            Control[] controls = { new CLabel(shell, SWT.NONE), new CLabel(shell, SWT.NONE), new CLabel(shell, SWT.NONE),
                    new Composite(shell, SWT.NONE), new Composite(shell, SWT.NONE) };
            StereotypeViewDataTO stereotype = new StereotypeViewDataTO();
            stereotype.setIconData(icon);
            stereotype.setBgColor("#FF0000");
            StereotypeViewDataUtil.copyStereotypeFdToWidgets(stereotype, new FontData("Sans", 9, SWT.BOLD), controls);
            assertEquals(16, ((CLabel) controls[0]).getImage().getBounds().width);
            assertEquals("Sans 9 Bold", ((CLabel) controls[1]).getText());
            assertEquals(new RGB(255, 0, 0), controls[3].getBackground().getRGB());
            assertEquals(new RGB(255, 0, 0), controls[2].getBackground().getRGB());
            assertFalse(controls[4].getVisible());
            shell.dispose();
            return null;
        });
    }
}
