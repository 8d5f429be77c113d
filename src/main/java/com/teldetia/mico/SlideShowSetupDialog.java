/*
 * Dialog that collects slide show options in four titled groups (coloring, order, pause, repeat
 * count) laid out side by side above a note and Ok/Cancel buttons. Each group is a ButtonGroup, so
 * choosing one check box clears the others in that group. Ok marks the dialog confirmed and closes
 * it, Cancel only closes it; the caller then checks isConfirmed and reads the choices through
 * getSettings, which still works after dispose because the check boxes keep their selected state.
 */
package com.teldetia.mico;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

 public final class SlideShowSetupDialog extends BaseDialog {
	
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set only by confirm; Cancel leaves it false.
	 */
	private boolean confirmed;
	
	private JCheckBox colorDefault;
	private JCheckBox colorBlackWhite;
	private JCheckBox colorRandom;
	
	private JCheckBox orderSearch;
	private JCheckBox orderRandom;

	private JCheckBox pause3;
	private JCheckBox pause5;
	private JCheckBox pause7;
	private JCheckBox pause10;

	private JCheckBox repeatContinuous;
	private JCheckBox repeat1;
	private JCheckBox repeat3;
	private JCheckBox repeat5;
	private JCheckBox repeat10;
	
	/**
	 * Places the four option panels left to right in one horizontal box, with the buttons at the
	 * bottom, then packs to preferred size. The create methods also assign the check box fields
	 * that getSettings reads.
	 */
	public SlideShowSetupDialog(JFrame owner) {
		super(owner, "MICO - Slide Show Setup", true);
		
		JPanel coloringPanel = createColoringPanel();
		JPanel orderPanel = createOrderPanel();
		JPanel pausePanel = createPausePanel();
		JPanel repeatPanel = createRepeatPanel();
		
		Box horizontalBox = Box.createHorizontalBox();
		horizontalBox.setBorder(Borders.defaultBorder());
		horizontalBox.add(coloringPanel);
		horizontalBox.add(orderPanel);
		horizontalBox.add(pausePanel);
		horizontalBox.add(repeatPanel);
		
		JPanel buttonPanel = createButtonPanel();
		
		Container contentPane = getContentPane();
		contentPane.add(horizontalBox, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		pack();
	}
	
	/**
	 * Default colorization starts selected.
	 */
	private JPanel createColoringPanel() {
		colorDefault = new JCheckBox("Default colorization");
		colorDefault.setSelected(true);
		colorBlackWhite = new JCheckBox("All black/white shading");
		colorRandom = new JCheckBox("Random");
		
		Box colorBox = Box.createVerticalBox();
		colorBox.add(colorDefault);
		colorBox.add(colorBlackWhite);
		colorBox.add(colorRandom);
		
		// A ButtonGroup only enforces one selection and does no layout, so the same check boxes
		// are also added to the vertical Box above for display.
		ButtonGroup colorGroup = new ButtonGroup();
		colorGroup.add(colorDefault);
		colorGroup.add(colorBlackWhite);
		colorGroup.add(colorRandom);
		
		JPanel coloringPanel = new JPanel(new BorderLayout());
		coloringPanel.setBorder(BorderFactory.createTitledBorder("Image coloring"));
		coloringPanel.add(colorBox, BorderLayout.CENTER);
		
		return coloringPanel;
	}
	
	/**
	 * Search order starts selected.
	 */
	private JPanel createOrderPanel() {
		orderSearch = new JCheckBox("Search Order");
		orderSearch.setSelected(true);
		orderRandom = new JCheckBox("Random Order");
		
		Box orderBox = Box.createVerticalBox();
		orderBox.add(orderSearch);
		orderBox.add(orderRandom);
		
		ButtonGroup orderGroup = new ButtonGroup();
		orderGroup.add(orderSearch);
		orderGroup.add(orderRandom);
		
		JPanel orderPanel = new JPanel(new BorderLayout());
		orderPanel.setBorder(BorderFactory.createTitledBorder("Show order"));
		orderPanel.add(orderBox, BorderLayout.CENTER);
		
		return orderPanel;
	}
	
	/**
	 * 3 seconds starts selected; SlideShowWindow treats anything other than 3, 5 or 7 as 10
	 * seconds.
	 */
	private JPanel createPausePanel() {
		pause3 = new JCheckBox("3 Seconds");
		pause3.setSelected(true);
		pause5 = new JCheckBox("5 Seconds");
		pause7 = new JCheckBox("7 Seconds");
		pause10 = new JCheckBox("10 Seconds");
		
		Box pauseBox = Box.createVerticalBox();
		pauseBox.add(pause3);
		pauseBox.add(pause5);
		pauseBox.add(pause7);
		pauseBox.add(pause10);
		
		ButtonGroup pauseGroup = new ButtonGroup();
		pauseGroup.add(pause3);
		pauseGroup.add(pause5);
		pauseGroup.add(pause7);
		pauseGroup.add(pause10);
		
		JPanel pausePanel = new JPanel(new BorderLayout());
		pausePanel.setBorder(BorderFactory.createTitledBorder("Pause"));
		pausePanel.add(pauseBox, BorderLayout.CENTER);
		
		return pausePanel;
	}
	
	/**
	 * Continuous starts selected; with it the show never counts passes.
	 */
	private JPanel createRepeatPanel() {
		repeatContinuous = new JCheckBox("Continuous");
		repeatContinuous.setSelected(true);
		repeat1 = new JCheckBox("1 repeat");
		repeat3 = new JCheckBox("3 repeats");
		repeat5 = new JCheckBox("5 repeats");
		repeat10 = new JCheckBox("10 repeats");
		
		Box repeatBox = Box.createVerticalBox();
		repeatBox.add(repeatContinuous);
		repeatBox.add(repeat1);
		repeatBox.add(repeat3);
		repeatBox.add(repeat5);
		repeatBox.add(repeat10);
		
		ButtonGroup repeatGroup = new ButtonGroup();
		repeatGroup.add(repeatContinuous);
		repeatGroup.add(repeat1);
		repeatGroup.add(repeat3);
		repeatGroup.add(repeat5);
		repeatGroup.add(repeat10);
		
		JPanel repeatPanel = new JPanel(new BorderLayout());
		repeatPanel.setBorder(BorderFactory.createTitledBorder("Repeat Count"));
		repeatPanel.add(repeatBox, BorderLayout.CENTER);
		
		return repeatPanel;
	}
	
	/**
	 * Passes all fourteen selections by position: three coloring, two order, four pause, then five
	 * repeat flags, in the order RotationPolicy's constructor takes them.
	 */
	public final RotationPolicy getSettings() {
		return new RotationPolicy(colorDefault.isSelected(), colorBlackWhite.isSelected(), colorRandom.isSelected(), 
			orderSearch.isSelected(), orderRandom.isSelected(), pause3.isSelected(), pause5.isSelected(), 
			pause7.isSelected(), pause10.isSelected(), repeatContinuous.isSelected(), repeat1.isSelected(), 
			repeat3.isSelected(), repeat5.isSelected(), repeat10.isSelected()
		);
	}
	
	/**
	 * Stacks the ESC note, a separator and the right-aligned Ok and Cancel buttons; the note
	 * matters because SlideShowWindow stops only on a released Escape key or when its repeat count
	 * runs out.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		okButton = new JButton("Ok");
		okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				confirm();
			}
		});
		
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				close();
			}
		});
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		JLabel label = new JLabel("<html><b>To exit out of the slide show, hit the ESC key on the keyboard.</b></html>");
		JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		warningPanel.add(label);
		
		JSeparator separator = new JSeparator();
		
		JPanel wrappingPanel = new JPanel(new BorderLayout());
		wrappingPanel.add(warningPanel, BorderLayout.NORTH);
		wrappingPanel.add(separator, BorderLayout.CENTER);
		wrappingPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		return wrappingPanel;
	}
	
	/**
	 * Hides then disposes; the check boxes keep their state for later reads.
	 */
	private void close() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Sets the flag before closing, so any code reacting to the close already sees it true.
	 */
	private void confirm() {
		confirmed = true;
		
		close();
	}
	
	public final boolean isConfirmed() {
		return confirmed;
	}
	
}
