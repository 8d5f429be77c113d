/*
 * Acts on the choice in the main frame's action combo: "Slide show" opens the slide show and
 * clears the selection, "Copy" opens the copy dialog, and any other item, including null, does
 * nothing.
 */
package com.teldetia.mico;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeSelectListener implements ActionListener
{
    final MainFrame mainFrame;
    
    ModeSelectListener(MainFrame frame)
    {
        super();
        mainFrame = frame;
    }

    public final void actionPerformed(ActionEvent event)
    {
        String selectedItem = (String) mainFrame.actionCombo.getSelectedItem();
        if ("Slide show".equals(selectedItem)) {
            mainFrame.showSlideShow();
            // Clearing the selection lets "Slide show" be chosen again; a null item matches
            // neither branch.
            mainFrame.actionCombo.setSelectedIndex(-1);
        } else if ("Copy".equals(selectedItem)) {
            mainFrame.showCopyDialog();
        }
    }
}
