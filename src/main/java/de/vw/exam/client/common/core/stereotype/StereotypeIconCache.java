/*
 * Keeps stereotype view data (icon descriptor, colors, font) per server and per stereotype id,
 * built from server transfer objects, so that model element lookups avoid repeated server calls. A
 * weak map keyed by server holds a map from stereotype id to view data, where a null value marks
 * an id that was looked up but has nothing to show. The singleton listens to project lifecycle
 * events: opening reloads all data in bulk, closing empties the cache, and getData fills missing
 * ids one at a time. Static helpers turn font and color settings into texts, fonts and colors for
 * editing widgets.
 */
package de.vw.exam.client.common.core.stereotype;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.IProjectLifecycleListener;
import de.vw.exam.client.utilities.util.project.ProjectLifecycleNotifier;
import de.vw.exam.client.utilities.util.util.Util;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.types.StereotypeViewDataTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Caches stereotype icon stuff on client side in order to reduce server hits.
 */
public class StereotypeIconCache implements IProjectLifecycleListener {

    /**
     * Outer keys are weak, so a server no longer referenced elsewhere can drop out together with
     * its entries; in the inner maps a present key with a null value is a cached "nothing to
     * show", which is why containsKey and get are checked separately.
     */
    private static final Map<ExamServer, Map<String, StereotypeViewData>> MAP =
        new WeakHashMap<ExamServer, Map<String, StereotypeViewData>>();

    public static final String BOLD = "Bold";
    public static final String ITALIC = "Italic";
    public static final String WINDOWS_DEFAULT = "(Windows Default)";
    public static final String DEFAULT_FONT = "(Default Font)";

    /**
     * Singleton.
     */
    public static final StereotypeIconCache INSTANCE = new StereotypeIconCache();

    /**
     * File dialog filter for stereotype icon files.
     */
    public static final String[] ICONFILE_EXTENSIONS = { "*.gif;*.png;*.jpg;*.bmp" };

    /**
     * Private constructor.
     */
    private StereotypeIconCache() {
        // Register me at the project lifecycle notifier
        ProjectLifecycleNotifier.register(this);

        // Is there a project opened at this moment?
        final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
        // Fills the cache right away when a server is already available, rather than waiting for
        // the next projectOpened event.
        if (server != null) {
            this.updateCache(server);
        }
    }

    /**
     * Inits or updates the cache.
     */
    public void updateCache(final ExamServer server) {
        // A missing or disconnected server leaves the current cache untouched.
        if(server == null|| !server.isConnected()){
            // If I'm already disconnected, I'm done return immediately
            return;
        }

        Collection<StereotypeViewDataTO> data = null;
        try {
            // The server call runs before the lock is taken, and on failure the method returns
            // before the remove, so the cache for this server keeps its old contents.
            data = server.model().getStereotypeViewData(Collections.emptyList());
        } catch (final ExamException | RemoteException e1) {
            Log.logger(this).warn(
                    "Unable build stereotype icon cache. Stereotype images may not be shown correctly. "
                            + e1.getMessage(), e1);
            return;
        }

        synchronized (MAP) {
            // Dropping the whole inner map discards stereotypes the server no longer returns; the
            // two-argument updateCache creates a fresh map on the first entry, so an empty result
            // leaves no inner map and getData then returns null for every id of this server.
            MAP.remove(server);

            if (data != null) {
                for (final StereotypeViewDataTO stereotypeData : data) {

                    try {
                        // An SWTException for one stereotype is logged and skipped, so the
                        // remaining stereotypes still load.
                        this.updateCache(server, stereotypeData);
                    } catch (final SWTException e) {
                        Log.logger(this).warn(
                                "Could not create icon for stereotype with ID '"
                                        + stereotypeData.getStereotypeId() + "'. ", e);
                    }

                }
            }
        }
    }

    /**
     * Sets a stereotypes view data.
     */
    public void updateCache(final ExamServer server, final StereotypeViewDataTO stereotype) {
        // The stereotype must not be null; an entry without an id is ignored. This method takes no
        // lock itself; both callers in this class call it inside synchronized (MAP).
        final String id = stereotype.getStereotypeId();

        if (id == null) {
            return;
        }

        Map<String, StereotypeViewData> subMap = MAP.get(server);
        if (subMap == null) {
            subMap = new HashMap<String, StereotypeViewData>();
            MAP.put(server, subMap);
        }

        ImageDescriptor descriptor = null;
        final byte[] iconData = stereotype.getIconData();
        // An empty icon array counts as no icon.
        if (iconData != null && iconData.length > 0) {
            descriptor = ImageHelper.getImageDescriptor(iconData);
        }

        final String bgColorString = stereotype.getBgColor();
        RGB bgColor = null;
        if (bgColorString != null) {
            bgColor = ColorHelper.toRGBColor(bgColorString);
        }

        final String fgColorString = stereotype.getFgColor();
        RGB fgColor = null;
        if (fgColorString != null) {
            fgColor = ColorHelper.toRGBColor(fgColorString);
        }

        final String fontName = stereotype.getFontName();
        final Integer fontSize = stereotype.getFontSize();
        final Integer fontStyle = stereotype.getFontStyle();
        FontData fontData = null;
        // A font is only built when the name is filled and size and style are both given, unlike
        // getFontDescriptorFromStereotype, which turns a missing size or style into 0.
        if (Util.isFilled(fontName) && fontSize != null && fontStyle != null) {
            fontData = new FontData(fontName, fontSize, fontStyle);
        }

        // With nothing to show, null is stored under the id instead of an empty object, so getData
        // returns null but containsKey still stops a refetch.
        if (descriptor == null && bgColor == null && fgColor == null && fontData == null) {
            subMap.put(id, null);
        } else {
            final StereotypeViewData stereotypeViewData = new StereotypeViewData(
                    descriptor, bgColor, fgColor, fontData);
            subMap.put(id, stereotypeViewData);
        }
    }

    /**
     * Creates a new <tt>FontData</tt> from stereotype data
     */
    public static FontData getFontDescriptorFromStereotype(final StereotypeViewDataTO stereotype) {
        final String name = stereotype.getFontName();
        final Integer size = stereotype.getFontSize();
        final Integer style = stereotype.getFontStyle();

        if (Util.isFilled(name)) {
            // For example, name "Arial", size null and style 1 give FontData("Arial", 0, 1); a
            // null or unfilled name gives null.
            return new FontData(name, size == null ? 0 : size, style == null ? 0 : style);
        } else {
            return null;
        }
    }

    /**
     * Gets or creates a color object in the global Color registry
     *
     * @param hexColor
     * @return the color, or <tt>null</tt> if the string is no valid color
     */

    public static Color getColorFromRegistry(final String hexColor) {
        final RGB rgb = ColorHelper.toRGBColor(hexColor);
        // A string ColorHelper cannot parse yields null before the color registry is touched.
        if (rgb == null) {
            return null;
        }
        return ColorHelper.getOrCreate(null, rgb);

    }

    private static final FontRegistry FONT_REGISTRY =
        JFaceResources.getFontRegistry();

    /**
     * A single key is shared by every call, so each applyFontDescription with a font replaces the
     * font the previous call registered under it.
     */
    private static final String FONT_REGISTRY_KEY =
        "TemporaryStereotypePropertyFont";

    /**
     * Shows fd in fontText, applies it to exampleText and writes it into stereotype; a null fd
     * means the default font and clears the stereotype's font fields. Each of the three targets
     * may be null and is then skipped.
     */
    public static void applyFontDescription(final FontData fd, final CLabel fontText,
        final CLabel exampleText, final StereotypeViewDataTO stereotype) {

        if (fd != null) {
            FONT_REGISTRY.put(FONT_REGISTRY_KEY, new FontData[] { fd });

            // update font text
            if (fontText != null) {
                final StringBuilder b = new StringBuilder();
                b.append(fd.getName());
                b.append(' ');
                b.append(fd.getHeight());
                // Style bits are tested separately, so fd ("Arial", 10, SWT.BOLD | SWT.ITALIC)
                // gives "Arial 10 Bold Italic", and a plain style gives "Arial 10".
                if ((fd.getStyle() & SWT.BOLD) != 0) {
                    b.append(' ');
                    b.append(BOLD);
                }
                if ((fd.getStyle() & SWT.ITALIC) != 0) {
                    b.append(' ');
                    b.append(ITALIC);
                }
                fontText.setText(b.toString());
            }

            // update example text
            if (exampleText != null) {

                exampleText.setFont(FONT_REGISTRY.get(FONT_REGISTRY_KEY));
            }

            if (stereotype != null) {
                stereotype.setFontName(fd.getName());
                stereotype.setFontStyle(fd.getStyle());
                stereotype.setFontSize(fd.getHeight());
            }
        } else {
            // update font text
            if (fontText != null) {
                // Display.getCurrent returns null outside the UI thread, in which case the system
                // font name cannot be read and the fixed default text is shown.
                final Display d = Display.getCurrent();
                if (d != null) {
                    final StringBuilder b = new StringBuilder();
                    b.append(d.getSystemFont().getFontData()[0].getName());
                    b.append(' ');
                    b.append(WINDOWS_DEFAULT);
                    fontText.setText(b.toString());
                } else {
                    fontText.setText(DEFAULT_FONT); // Default font
                }
            }

            // update example text
            if (exampleText != null) {
                // A null font lets the label fall back to its default font.
                exampleText.setFont(null);
            }

            if (stereotype != null) {
                stereotype.setFontName(null);
                stereotype.setFontStyle(null);
                stereotype.setFontSize(null);
            }
        }

    }

    /**
     * Gets stereotype view data.
     *
     * @return <tt>null</tt> in the case of some error occurs.
     */
    public StereotypeViewData getData(final ModelElementTO element) {
        // Returns null for a null element, a missing or null icon stereotype id, no available
        // server, no inner map for the server, or a cached null entry.
        if (element == null) {
            return null;
        }

        final String iconStereotypeId = element.getIconStereotypeId();

        if ((iconStereotypeId == null) || (IdUtil.isNull(iconStereotypeId))) {
            return null;
        }

        synchronized (MAP) {
            final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
            if (server == null) {
                return null;
            }

            StereotypeViewData stereotypeViewData;
            Map<String, StereotypeViewData> subMap = MAP.get(server);
            if (subMap == null) {
                // Without an inner map no bulk load has filled this server, and no single fetch is
                // tried; only ids missing from an existing map are fetched.
                return null;
            }

            // Now - what is inside?
            stereotypeViewData = subMap.get(iconStereotypeId);

            // A null value with the key present is a known "nothing to show" and is returned
            // without asking the server again.
            if (stereotypeViewData == null && !subMap.containsKey(iconStereotypeId)) {
                // Stereotype view data not cached, so query it from server
                StereotypeViewDataTO data = null;
                try {
                    data = server.model().getStereotypeViewData(iconStereotypeId);
                } catch (ExamException | RemoteException e) {
                    Log.logger(this).warn(
                            "Unable to get icon stereotype data from server. " + e.getMessage(),
                            e);
                    // A failed request is cached as null, so this id is not retried until the next
                    // bulk updateCache or projectClosed.
                    subMap.put(iconStereotypeId, null);
                    return null;
                }

                if (data != null) {
                    // there are stereotype data
                    try {
                        // The lock on MAP is already held here; Java monitors are reentrant, so
                        // this call does not block. If the SWTException comes before the put, no
                        // entry exists and the next getData fetches the id again.
                        updateCache(server, data);
                    } catch (final SWTException e) {
                        Log.logger(this).warn(
                                "Could not create icon for stereotype with ID '" + iconStereotypeId + "'. ", e);
                    }
                } else {
                    subMap.put(iconStereotypeId, null);
                }

                // Re-read because updateCache has stored the new value, which may itself be null
                // when the data has nothing to show.
                stereotypeViewData = subMap.get(iconStereotypeId);
            }

            return stereotypeViewData;
        }
    }

    @Override
    public void projectClosed(final IProject project) {
        synchronized (MAP) {
            // Empties the cache for every server, not only the one behind the closed project.
            MAP.clear();
        }
    }

    @Override
    public void projectOpened(final IProject project) {
        // Is there a project opened at this moment?
        final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
        if (server != null) {
            // Same bulk reload as in the constructor; a missing server leaves the cache empty
            // until the next open.
            this.updateCache(server);
        }
    }

    @Override
    public void projectCreated(final IProject project) {
    }

    @Override
    public void projectDeleted(final IProject project) {
    }
}
