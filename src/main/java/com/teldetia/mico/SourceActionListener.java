/*
 * Forwards every action event to the main frame's handleAction with the component that fired it,
 * so one instance can serve several sources.
 */
package com.teldetia.mico;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SourceActionListener implements ActionListener {
    final MainFrame mainFrame;
    
    SourceActionListener(MainFrame frame) {
        super();
        mainFrame = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        mainFrame.handleAction(event.getSource());
    }
}
