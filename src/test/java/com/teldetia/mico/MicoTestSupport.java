/*
 * Shared base for the window tests. Before each test it disposes every window, deletes database/
 * and the pictures folder, and nulls the instance field of three singletons by reflection, so
 * start() sees only the files that test wrote. The helpers fall into event-thread calls (on, run),
 * polling (waitFor) and searches of the component tree (findAll, find, button, dialog). run and on
 * block until the event thread finishes, so a step that may open a modal dialog must be queued
 * with invokeLater and answered through dialog().
 */
package com.teldetia.mico;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the program in the scratch working directory with a fresh database/ and fresh singletons,
 * and drives its window the way a user would.
 */
abstract class MicoTestSupport {

    /**
     * Resolved once against the working directory, so the same absolute path can be handed to the
     * folder chooser.
     */
    static final File pictures = new File("pictures").getAbsoluteFile();

    @BeforeEach
    void freshState() throws Exception {
        // Each dispose runs on the event thread; disposing also ends a modal show left open by an
        // earlier failed test.
        for (Window window : Window.getWindows()) {
            SwingUtilities.invokeAndWait(window::dispose);
        }
        delete(new File("database"));
        delete(pictures);
        // Each of these classes keeps its object in a static field named instance. Nulling it
        // drops the object a previous test loaded.
        for (Class type : new Class[] {EntryIndex.class, CategoryStore.class, ThumbnailCache.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @AfterEach
    void closeWindows() throws Exception {
        for (Window window : Window.getWindows()) {
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }

    static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion. Children
        // go first because File.delete does not remove a folder that still has entries.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    static void write(String path, String... lines) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // With no lines this writes an empty file; otherwise every line ends in a newline, so
        // write(p, "a", "b") writes "a\nb\n".
        Files.write(file.toPath(), lines.length == 0 ? new byte[0] : (String.join("\n", lines) + "\n").getBytes());
    }

    static List<String> read(String path) throws Exception {
        return Files.readAllLines(new File(path).toPath());
    }

    /**
     * Writes a 64x48 picture of one colour and gives its absolute path.
     */
    static String picture(String name, Color color) throws Exception {
        File file = new File(pictures, name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        // The format name comes from the extension: "more/blue.png" gives "png".
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file.getAbsolutePath();
    }

    /**
     * Runs Mico.main and waits until the window shows and the index has loaded.
     */
    static MainFrame start() throws Exception {
        // main returns after queuing the window's creation, so the frame is polled for.
        Mico.main(new String[0]);
        MainFrame frame = waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrame && f.isShowing()) {
                    return (MainFrame) f;
                }
            }
            return null;
        });
        // A hidden JProgressBar inside the frame is taken as the sign that loading has finished.
        waitFor(() -> on(() -> find(frame, Component.class, c -> c instanceof javax.swing.JProgressBar && !c.isVisible())));
        return frame;
    }

    static <T> T on(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // An exception thrown on the event thread is carried back and rethrown here, so the test
        // fails on its own thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void run(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Polls until the call gives something other than null or false, for at most 20 seconds.
     */
    static <T> T waitFor(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T value = call.call();
            // Boolean.FALSE counts like null, so the call may be a plain condition; any other
            // value, Boolean.TRUE included, is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked only after a call, so the call always runs at least once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static <T> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // Depth-first with the root before its children, so find returns the first match in that
        // order.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type, test));
            }
        }
        return found;
    }

    static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        return found.isEmpty() ? null : found.get(0);
    }

    static <T> T find(Component root, Class<T> type) {
        return find(root, type, c -> true);
    }

    static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
        return find(root, type, b -> text.equals(b.getText()));
    }

    /**
     * Selects the tab and gives its component.
     */
    static Component tab(MainFrame frame, String title) throws Exception {
        return on(() -> {
            JTabbedPane tabs = find(frame, JTabbedPane.class);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return tabs.getSelectedComponent();
        });
    }

    /**
     * Waits for a modal dialog that the event thread is showing.
     */
    static JDialog dialog(Predicate<JDialog> test) throws Exception {
        return waitFor(() -> on(() -> {
            for (Window window : Window.getWindows()) {
                // Window.getWindows also lists disposed windows, so only showing ones count.
                if (window instanceof JDialog && window.isShowing() && test.test((JDialog) window)) {
                    return (JDialog) window;
                }
            }
            return null;
        }));
    }

    /**
     * Answers the folder chooser that the event thread is showing with the folder.
     */
    static void chooseFolder(File folder) throws Exception {
        JDialog dialog = dialog(d -> find(d, JFileChooser.class) != null);
        run(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            // approveSelection closes the chooser as if the folder had been accepted, which lets
            // the queued click's handler go on.
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
    }

    static String text(Component root) {
        StringBuilder builder = new StringBuilder();
        // Labels come first and text areas after, and each text ends in a newline, so callers
        // check with contains.
        for (javax.swing.JLabel label : findAll(root, javax.swing.JLabel.class, l -> true)) {
            builder.append(label.getText()).append('\n');
        }
        for (javax.swing.JTextArea area : findAll(root, javax.swing.JTextArea.class, l -> true)) {
            builder.append(area.getText()).append('\n');
        }
        return builder.toString();
    }

    static List<String> lines(String... lines) {
        return Arrays.asList(lines);
    }
}
