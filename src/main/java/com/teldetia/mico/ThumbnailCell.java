/*
 * Shows one row of the main frame's file table as a 100 by 75 thumbnail with the file name below
 * it. showItem must run before loadThumbnail, since loadThumbnail uses the path that showItem
 * stores; it looks up the row's rotation in EntryIndex and hands path and rotation to the
 * Thumbnail.
 */
package com.teldetia.mico;

import java.awt.Dimension;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ThumbnailCell extends JPanel {
    protected Thumbnail thumbnail;
    private int index;
    protected String path;
    private String fileName;
    private JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    final MainFrame mainFrame;
    
    public ThumbnailCell(MainFrame frame)
    {
        super();
        mainFrame = frame;
        thumbnail = new Thumbnail();
        // Setting size, minimum, maximum and preferred size to the same value pins the thumbnail
        // at 100 by 75 whatever the layout.
        Dimension dimension = new Dimension(100, 75);
        thumbnail.setSize(dimension);
        thumbnail.setMaximumSize(dimension);
        thumbnail.setMinimumSize(dimension);
        thumbnail.setPreferredSize(dimension);
        thumbnail.setThumbnailScale(1);
        // JPanel's default layout is FlowLayout, which ignores the "Center" and "South" strings,
        // so the thumbnail and label appear in the order they are added.
        add(thumbnail, "Center");
        add(nameLabel, "South");
    }

    protected final void showItem(int row) {
        index = row;
        path = (String) mainFrame.fileTable.getValueAt(index, 0);
	// Pattern.quote makes split treat the separator literally, even a regex character such as a
	// backslash; the last piece is the file name.
	String[] info = this.path.split(Pattern.quote(AppConstants.fileSeparator));
        fileName = info[info.length - 1];
        nameLabel.setText(fileName);
        nameLabel.setToolTipText(fileName);
        thumbnail.setToolTipText(this.path);
    }

    protected final void loadThumbnail() {
        int rotation = EntryIndex.getInstance().findRotation(path);
        thumbnail.select(path, rotation);
    }
}
