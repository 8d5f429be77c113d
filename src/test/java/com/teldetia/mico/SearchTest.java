/*
 * Drives the Search tab end to end: it writes a catalog and category files, starts the main
 * window, ticks categories in the picker, and checks the paths each match mode returns. It then
 * checks the thumbnails made for a result. SlideShowCopyTest also uses the search helper to reach
 * a window with results.
 */
package com.teldetia.mico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class SearchTest extends MicoTestSupport {

    @Test
    void searchInEachMode() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("blue.jpg", Color.BLUE);
        String green = picture("green.jpg", Color.GREEN);
        String yellow = picture("yellow.jpg", Color.YELLOW);
        // Red has only Dogs, blue has Dogs and Beach, green has only Beach and yellow has none, so
        // the three modes give three different answers.
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>", blue + "^0^<Animals^Dogs><Trips^Beach>",
            green + "^0^<Trips^Beach>", yellow + "^0^");
        write("database/categories/Animals", "Dogs");
        write("database/categories/Trips", "Beach");
        MainFrame frame = start();
        Component search = tab(frame, "Search");
        ListTable picker = on(() -> find(search, ListTable.class));

        CategorizeTest.tick(picker, "Dogs");
        CategorizeTest.tick(picker, "Beach");
        // With Dogs and Beach ticked, match all keeps only blue, the one picture carrying both.
        // Match any keeps red, blue and green but not yellow, which has no categories.
        assertEquals(lines(blue), search(frame, frame.matchAllButton));
        assertEquals(lines(red, blue, green), search(frame, frame.matchAnyButton));
        // The expected result holds only if ticking Beach again leaves Dogs alone ticked: match
        // exactly then gives red alone, because blue also carries Beach.
        CategorizeTest.tick(picker, "Beach");
        assertEquals(lines(red), search(frame, button(search, JRadioButton.class, "Match exactly")));
        assertEquals("1", on(() -> frame.countLabel.getText()));

        // Selecting the first result row brings up a label holding red's full path.
        run(() -> frame.fileTable.setRowSelectionInterval(0, 0));
        waitFor(() -> on(() -> find(frame, JLabel.class, l -> red.equals(l.getText()))));
    }

    @Test
    void thumbnailsOfTheResultsAreMadeAndShown() throws Exception {
        String red = picture("red.jpg", Color.RED);
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>");
        write("database/categories/Animals", "Dogs");
        MainFrame frame = start();
        Component search = tab(frame, "Search");
        CategorizeTest.tick(on(() -> find(search, ListTable.class)), "Dogs");
        search(frame, frame.matchAllButton);

        // Turning thumbnails on writes an index line of path^tn_0.jpg and a 100 by 75 JPEG, and
        // shows a cell labelled with the bare file name. Turning it off again hides the cell.
        run(() -> frame.thumbnailsCheckBox.doClick());

        waitFor(() -> new File("database/thumbnails/thumbnails").exists());
        assertEquals(lines(red + "^tn_0.jpg"), read("database/thumbnails/thumbnails"));
        BufferedImage thumbnail = ImageIO.read(new File("database/thumbnails/tn_0.jpg"));
        assertEquals(100, thumbnail.getWidth());
        assertEquals(75, thumbnail.getHeight());
        ThumbnailCell cell = on(() -> find(search, ThumbnailCell.class));
        assertTrue(on(() -> cell.isShowing()));
        assertEquals("red.jpg", on(() -> find(cell, JLabel.class).getText()));

        run(() -> frame.thumbnailsCheckBox.doClick());
        assertFalse(on(() -> cell.isShowing()));
    }

    /**
     * Picks the mode, presses Search and gives the paths found once it is done.
     */
    static List<String> search(MainFrame frame, JRadioButton mode) throws Exception {
        run(() -> {
            mode.doClick();
            frame.searchButton.doClick();
        });
        // Both clicks go in one run. The helper waits until the Search button is enabled again
        // before reading the filter model row by row, so the rows are those of the finished
        // search.
        waitFor(() -> on(() -> frame.searchButton.isEnabled()));
        return on(() -> {
            List<String> found = new ArrayList<>();
            for (int i = 0; i < frame.filterModel.getRowCount(); i++) {
                found.add(frame.filterModel.getFilename(i));
            }
            return found;
        });
    }
}
