/*
 * Tests the two actions offered once a search has results, a slide show and a copy, and the slide
 * show setup. The setup tests check which checkboxes set which RotationPolicy flags, and how a
 * policy turns black and white on or off in an ImageView. startWithResults builds a frame whose
 * search found red.jpg and blue.png, and pixel and isRed read a painted view back as a color. Both
 * action tests expect the action combo to return to no selection once the action ends.
 */
package com.teldetia.mico;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SlideShowCopyTest extends MicoTestSupport {

    @Test
    void aSlideShowOfOneRepeatShowsTheFirstResultAndStops() throws Exception {
        MainFrame frame = startWithResults();

        // The selection is queued with invokeLater rather than run, so the test can go on to find
        // and work the setup dialog that the selection brings up.
        SwingUtilities.invokeLater(() -> frame.actionCombo.setSelectedItem("Slide show"));
        JDialog setup = dialog(d -> d instanceof SlideShowSetupDialog);
        run(() -> {
            button(setup, JCheckBox.class, "1 repeat").doClick();
            button(setup, JButton.class, "Ok").doClick();
        });

        // Returns null until a slide show window is showing, so the wait lasts until one appears.
        SlideShowWindow show = waitFor(() -> on(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof SlideShowWindow && window.isShowing()) {
                    return (SlideShowWindow) window;
                }
            }
            return null;
        }));
        // Red is the first of the two results, so the show starts on it. With one repeat, the
        // window then closes by itself.
        assertTrue(isRed(on(() -> pixel(find(show, ImageView.class)))));
        waitFor(() -> on(() -> !show.isShowing()));
        assertEquals(-1, on(() -> frame.actionCombo.getSelectedIndex()));
    }

    @Test
    void copyTheResultsUnderThePrefix() throws Exception {
        MainFrame frame = startWithResults();
        File destination = new File(pictures, "copies");
        destination.mkdirs();

        SwingUtilities.invokeLater(() -> frame.actionCombo.setSelectedItem("Copy"));
        chooseFolder(destination);
        JDialog copy = dialog(d -> d instanceof CopyDialog);
        // The copy dialog shows the file name prefix, beginning mico_, that each copy gets.
        String prefix = on(() -> find(copy, JLabel.class, l -> l.getText() != null && l.getText().startsWith("mico_")).getText());
        run(() -> button(copy, JButton.class, "Copy").doClick());
        waitFor(() -> on(() -> find(copy, JLabel.class, l -> "Success".equals(l.getText()))));
        run(() -> button(copy, JButton.class, "Cancel").doClick());

        // Each copy must match its source byte for byte and be named the prefix followed by the
        // source name.
        for (String name : new String[] {"red.jpg", "blue.png"}) {
            assertArrayEquals(Files.readAllBytes(new File(pictures, name).toPath()),
                Files.readAllBytes(new File(destination, prefix + name).toPath()));
        }
        assertEquals(-1, on(() -> frame.actionCombo.getSelectedIndex()));
    }

    @Test
    void theSetupFlagsReachThePolicyInTheirOrder() throws Exception {
        MainFrame frame = start();
        SlideShowSetupDialog setup = on(() -> new SlideShowSetupDialog(frame));
        RotationPolicy defaults = on(() -> setup.getSettings());
        // The flags read in this order: disabled, forced, random order, 3 seconds, continuous, 5
        // seconds, 7 seconds, 1 repeat, 3 repeats. By default shading is disabled, and 3 seconds
        // and continuous are on.
        assertEquals("true false false true true false false false false", flags(defaults));

        RotationPolicy chosen = on(() -> {
            for (String box : new String[] {"All black/white shading", "Random Order", "5 Seconds", "3 repeats"}) {
                button(setup, JCheckBox.class, box).doClick();
            }
            return setup.getSettings();
        });
        // Ticking 5 Seconds cleared 3 seconds and ticking 3 repeats cleared continuous, so a
        // choice in the pause or repeat group replaces the earlier one. Ticking the shading box
        // swapped disabled for forced.
        assertEquals("false true true false false true false false true", flags(chosen));
        RotationPolicy longest = on(() -> {
            button(setup, JCheckBox.class, "7 Seconds").doClick();
            button(setup, JCheckBox.class, "10 repeats").doClick();
            return setup.getSettings();
        });
        // After these two clicks, 7 seconds and 10 repeats are set, and neither 1 nor 5 repeats
        // is.
        assertTrue(longest.isPause7() && longest.isRepeat10() && !longest.isRepeat5() && !longest.isRepeat1());
    }

    @Test
    void blackAndWhiteIsForcedOrDisabledByThePolicy() throws Exception {
        String red = picture("red.jpg", Color.RED);
        // The two policies differ only in their first two arguments.
        RotationPolicy forced = new RotationPolicy(false, true, false, true, false, true, false, false, false, true, false, false, false, false);
        RotationPolicy disabled = new RotationPolicy(true, false, false, true, false, true, false, false, false, true, false, false, false, false);

        assertTrue(isRed(on(() -> pixel(show(red, disabled)))));
        int gray = on(() -> pixel(show(red, forced)));
        // A gray pixel has equal red, green and blue bytes, and it must no longer pass as red.
        assertEquals(gray & 0xff, (gray >> 8) & 0xff);
        assertEquals(gray & 0xff, (gray >> 16) & 0xff);
        assertFalse(isRed(gray));
    }

    /**
     * Joins nine getters in one fixed order, so a single string compare checks them all.
     */
    static String flags(RotationPolicy p) {
        return p.isDisabled() + " " + p.isForced() + " " + p.isRandomOrder() + " " + p.isPause3() + " " + p.isContinuous()
            + " " + p.isPause5() + " " + p.isPause7() + " " + p.isRepeat1() + " " + p.isRepeat3();
    }

    /**
     * An ImageView set up as the slide show sets up its own, showing the picture.
     */
    static ImageView show(String path, RotationPolicy policy) {
        ImageView view = new ImageView();
        view.configure(true, new Dimension(300, 300), new JPanel());
        view.setRotationPolicy(policy);
        view.select(path, 0);
        return view;
    }

    /**
     * Red as a JPEG gives it back, give or take a little.
     */
    static boolean isRed(int rgb) {
        // The channels come from the packed RGB int: bits 16 to 23 are red, 8 to 15 green and 0 to
        // 7 blue.
        return ((rgb >> 16) & 0xff) > 240 && ((rgb >> 8) & 0xff) < 16 && (rgb & 0xff) < 16;
    }

    static int pixel(Component view) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        // The view is made at least 20 by 20 so that the sampled point (10, 10), counted from its
        // top left corner, falls inside both the view and the 20 by 20 image.
        view.setSize(Math.max(20, view.getWidth()), Math.max(20, view.getHeight()));
        view.paint(image.getGraphics());
        return image.getRGB(10, 10);
    }

    MainFrame startWithResults() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("blue.png", Color.BLUE);
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>", blue + "^0^<Animals^Dogs>");
        write("database/categories/Animals", "Dogs");
        MainFrame frame = start();
        Component search = tab(frame, "Search");
        CategorizeTest.tick(on(() -> find(search, ListTable.class)), "Dogs");
        // Both pictures carry Dogs, so match all returns both in catalog order. Only after that is
        // the action combo checked as enabled.
        assertEquals(lines(red, blue), SearchTest.search(frame, frame.matchAllButton));
        assertTrue(on(() -> frame.actionCombo.isEnabled()));
        return frame;
    }
}
