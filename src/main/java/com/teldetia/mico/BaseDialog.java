package com.teldetia.mico;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Common base of the program's dialogs.
 */
class BaseDialog extends JDialog {
	
	public BaseDialog(JFrame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	
}
