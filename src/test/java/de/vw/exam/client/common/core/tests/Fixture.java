/*
 * Builds a small model on an in-memory server, registers the server in ExamServerRepo so client
 * code finds it, and records every change notification. Tests call the static helpers from their
 * own thread. async and ui post work to the SWT display thread, and await polls a condition. press
 * finds a visible dialog button by its label, presses it and returns the dialog's texts.
 * chooseFile drives the GTK file chooser directly through SWT's native bindings, so the helpers
 * need a running workbench with a window on GTK.
 */
package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.server.inmemory.InMemoryExamServer;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.StereotypeViewDataTO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The stand-in server with a small model, connected through ExamServerRepo as the example connects it,
 * and helpers that answer the dialogs a job opens through the display.
 */
final class Fixture {

    /**
     * The model is Tests (holding Login, Logout and the attachment Spec), Archive and the
     * stereotype TestCase at top level. Tests expect the top-level children in this insertion
     * order.
     */
    final InMemoryExamServer server = new InMemoryExamServer("TestModel");
    final PackageTO tests = server.add(null, named(new PackageTO(), "Tests"));
    final ModelElementTO login = server.add(tests, named(new ModelElementTO(), "Login"));
    final ModelElementTO logout = server.add(tests, named(new ModelElementTO(), "Logout"));
    final AttachedFileTO spec = server.add(tests, named(new AttachedFileTO(), "Spec"));
    final PackageTO archive = server.add(null, named(new PackageTO(), "Archive"));
    final StereotypeTO testCase = server.add(null, named(new StereotypeTO(), "TestCase"));
    /** What ElementChangedNotifier told, as "CHANGE name". */
    final List<String> changes = new CopyOnWriteArrayList<>();

    Fixture() {
        spec.setFileType("rtf");
        server.setFile(spec, "{\\rtf1 spec}".getBytes(StandardCharsets.US_ASCII));
        login.setIconStereotypeId(testCase.getId());
        StereotypeViewDataTO data = new StereotypeViewDataTO();
        data.setStereotypeId(testCase.getId());
        data.setBgColor("#FF0000");
        data.setFontName("Sans");
        data.setFontSize(10);
        data.setFontStyle(SWT.BOLD);
        server.putViewData(data);
        server.addModelDomain("Powertrain", "Latest [Main]");
        server.setVersioningActive(true);
        // Each new Fixture replaces the server in the repository, so the latest Fixture is the one
        // client code talks to.
        ExamServerRepo.INSTANCE.set(server);
        // Records each notification as the change followed by the element's display name, for
        // example "MODIFIED Spec".
        ElementChangedNotifier.addListener((change, element, source) -> changes.add(change + " " + element.getName().getDisplayText()));
    }

    /**
     * Sets the display name and returns the same element, so the call can wrap the argument of
     * server.add.
     */
    static <T extends ModelElementTO> T named(T element, String name) {
        element.setName(new NameTO(name));
        return element;
    }

    /** @return the names of the container's children on the server */
    List<String> names(ModelElementTO container) throws Exception {
        // ELEMENT_ALL asks for children of every kind, and a null container lists the top-level
        // elements.
        return server.getChildren(container, ElementKindUtil.ELEMENT_ALL).stream()
                .map(e -> e.getName().getDisplayText()).collect(Collectors.toList());
    }

    static Display display() {
        return PlatformUI.getWorkbench().getDisplay();
    }

    /** @return the workbench window's shell; on the UI thread */
    static Shell shell() {
        // Takes the first workbench window, so at least one window must be open.
        return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
    }

    /**
     * Runs on the UI thread and waits for the result. While a native file dialog runs, SWT runs such
     * messages from an idle handler that an asyncExec may miss: each further asyncExec adds it again.
     */
    static <T> T ui(Callable<T> call) {
        // Polls every 20 ms (20_000_000 ns) and posts an empty runnable each round, which keeps
        // the display waking up until the call has run.
        CompletableFuture<T> result = async(call);
        while (!result.isDone()) {
            LockSupport.parkNanos(20_000_000);
            display().asyncExec(() -> { });
        }
        // join rethrows a failure of the call wrapped in a CompletionException.
        return result.join();
    }

    /** Runs on the UI thread without waiting, e.g. code that opens a dialog. */
    static <T> CompletableFuture<T> async(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        display().asyncExec(() -> {
            try {
                // Any Throwable, including assertion errors, is passed on through the future
                // instead of staying on the UI thread.
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 50 ms between, about 10 seconds. It then checks once more, so
        // a condition that never holds fails with "timed out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /**
     * Waits for a dialog with a button of the given label and presses it.
     * 
     * @return the dialog's title and texts, a line each
     */
    static String press(String label) throws InterruptedException {
        // Up to 200 rounds of 50 ms each. Every round searches all shells on the UI thread, and
        // only visible shells count.
        for (int i = 0; i < 200; i++) {
            String text = ui(() -> {
                for (Shell shell : display().getShells()) {
                    Button button = shell.isVisible() ? find(shell, label) : null;
                    if (button != null) {
                        // The result starts with the shell title and adds each text on its own
                        // line. That is why tests use startsWith for titles and contains for
                        // messages.
                        StringBuilder texts = new StringBuilder(shell.getText());
                        collect(shell, texts);
                        // Sending a selection event runs the button's listeners as a click would.
                        button.notifyListeners(SWT.Selection, new Event());
                        return texts.toString();
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(50);
        }
        // fail throws, so this return only satisfies the compiler.
        return fail("no dialog with " + label);
    }

    private static Button find(Composite parent, String label) {
        for (Control child : parent.getChildren()) {
            // Ampersands mark mnemonics in SWT button text, so they are removed before comparing;
            // "&Yes" matches "Yes".
            if (child instanceof Button && label.equals(((Button) child).getText().replace("&", ""))) {
                return (Button) child;
            }
            // Depth-first search, in which the first match in child order wins.
            Button found = child instanceof Composite ? find((Composite) child, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(Composite parent, StringBuilder texts) {
        for (Control child : parent.getChildren()) {
            // Only Label, Text and CLabel texts are gathered; buttons and other controls add
            // nothing.
            String text = child instanceof Label ? ((Label) child).getText() : child instanceof Text ? ((Text) child).getText()
                    : child instanceof CLabel ? ((CLabel) child).getText() : null;
            if (text != null) {
                texts.append('\n').append(text);
            }
            if (child instanceof Composite) {
                collect((Composite) child, texts);
            }
        }
    }

    /** Waits for the GTK file chooser that a FileDialog opens, chooses the file and accepts. */
    static void chooseFile(File file, boolean save) throws InterruptedException {
        // A one-element array, so the lambda can store the chooser handle it finds on the UI
        // thread.
        long[] chooser = new long[1];
        await(() -> ui(() -> {
            // The list of toplevel windows is freed after the scan.
            long list = GTK.gtk_window_list_toplevels();
            for (int i = 0; i < OS.g_list_length(list); i++) {
                long window = OS.g_list_nth_data(list, i);
                // Checks both the native type name and visibility, so a hidden chooser left from
                // an earlier dialog is skipped.
                if ("GtkFileChooserDialog".equals(Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(window), false))
                        && GTK.gtk_widget_get_visible(window)) {
                    chooser[0] = window;
                    // Setting the URI selects the file. In save mode the name field is filled as
                    // well with the file's name.
                    GTK3.gtk_file_chooser_set_uri(window, Converter.javaStringToCString(file.toURI().toString()));
                    if (save) {
                        GTK.gtk_file_chooser_set_current_name(window, Converter.javaStringToCString(file.getName()));
                    }
                }
            }
            OS.g_list_free(list);
            return chooser[0] != 0;
        }));
        // A fixed pause of 500 ms lies between selecting the file and activating the dialog's
        // default button.
        Thread.sleep(500);
        ui(() -> GTK3.gtk_window_activate_default(chooser[0]));
    }
}
