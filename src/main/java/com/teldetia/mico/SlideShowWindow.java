/*
 * Full-screen, black, borderless window that shows the images of an ImageList one at a time in an
 * ImageView. start stores the list, its row count and the RotationPolicy, and must come before
 * setVisible(true), which builds the display order, shows the first image at once and starts a
 * Swing Timer that calls showNext every 3, 5, 7 or 10 seconds. Hiding the window, by the Escape
 * key or by the repeat limit in showNext, stops that timer.
 */
package com.teldetia.mico;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

 public final class SlideShowWindow extends JWindow {

	private ImageList imageList;
	private Timer timer;
	/**
	 * Images shown since the last show began; index % count is the position in order.
	 */
	private int index;
	private int count;
	private ImageView imageView;
	private JPanel outerPanel;
	private JPanel innerPanel;
	
	private RotationPolicy settings;
	/**
	 * Full passes begun, -1 before the first; reset on every show or hide.
	 */
	private int passCount = -1;
	
	private int[] order;
	private Random random;
	
	
	/**
	 * Sizes the window and the ImageView to the whole screen at the origin; focusable so the
	 * Escape key listener gets events.
	 */
	public SlideShowWindow(JFrame owner) {	
		super(owner);
		
		setFocusable(true);
		getContentPane().setLayout(null);
		setLocation(0, 0);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension adjustedScreenSize = new Dimension((int) screenSize.getWidth(), (int) screenSize.getHeight());
		setSize(adjustedScreenSize);
		
		innerPanel = new JPanel(new BorderLayout());
		innerPanel.setBackground(Color.black);
		
		imageView = new ImageView();
		innerPanel.add(imageView, BorderLayout.CENTER);
		imageView.configure(true, adjustedScreenSize, innerPanel);
		imageView.setSize(adjustedScreenSize);
		imageView.setMaximumSize(adjustedScreenSize);
		imageView.setMinimumSize(adjustedScreenSize);
		imageView.setPreferredSize(adjustedScreenSize);
		
		System.out.println("DBUG: SlideShowWindow:aSize.w:'" + adjustedScreenSize.getWidth() + "'  " + "aSize.h:'" + adjustedScreenSize.getHeight() + "'");
		
		outerPanel = new JPanel(new BorderLayout());
		outerPanel.setBackground(Color.black);
		outerPanel.add(innerPanel, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(outerPanel, BorderLayout.CENTER);
		
		// Bottom strip with two bold white labels, one left and one right, on black.
		JPanel buttonPanel = new JPanel(new BorderLayout());
		Font boldFont = new Font(AppConstants.sansFont.getName(), Font.BOLD, AppConstants.sansFont.getSize());
		JLabel label = new JLabel("http://www.picture-catalog.example");
		
		label.setFont(boldFont);
		label.setForeground(Color.white);
		
		buttonPanel.add(label, BorderLayout.WEST);
		label = new JLabel("http://www.gallery-hub.example");
		label.setForeground(Color.white);
		label.setFont(boldFont);
		
		buttonPanel.setBorder(Borders.createBorder(10));
		buttonPanel.setBackground(Color.black);
		buttonPanel.add(label, BorderLayout.EAST);
		
		add(buttonPanel, BorderLayout.SOUTH);
		
		setBackground(Color.black);
		
		System.out.println("DBUG: screenSize:'" + screenSize + "'");
		
		addKeyListener(new KeyListener() {
			
			public final void keyReleased(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					stopShow();
				}
			}
			
			public final void keyPressed(KeyEvent event) {
				
			}
			
			public final void keyTyped(KeyEvent event) {
				
			}
		});
	}
	
	private void stopShow() {
		setVisible(false);
	}
	
	/**
	 * Hiding relies on the timer made by an earlier show, since it is only created in the true
	 * branch.
	 */
	@Override
	public final void setVisible(boolean val) {
		super.setVisible(val);
		
		passCount = -1;
		if (!val) {
			timer.stop();
		}
		else {
			random = new Random(System.currentTimeMillis());
			
			if (passCount == -1) {
				order = new int[count];
				
				for (int i = 0; i < count; i++) {
					order[i] = i;
				}
				
				// shuffle the display order when random order is selected
				if (settings.isRandomOrder()) {
					// Swaps each position with a random one; e.g. count 3, i 0, rand 2 turns
					// [0,1,2] into [2,1,0].
					for (int i = 0; i < count; i++) {
						int rand = Math.abs(random.nextInt()) % count;
						
						int temp = order[rand];
						order[rand] = order[i];
						order[i] = temp;
					}
				}
			}
			
			
			index = 0;
			// Runs before the timer exists so the first image appears at once; at index 0
			// passCount only rises to 0, so this call never stops the show.
			showNext();
			
			int tickSeconds;
			if (settings.isPause3()) {
				tickSeconds = 3;
			}
			else if (settings.isPause5()) {
				tickSeconds = 5;
			}
			else if (settings.isPause7()) {
				tickSeconds = 7;
			}
			else {
				tickSeconds = 10;
			}
			
			// The delay is in milliseconds: 5 seconds gives 5000.
			timer = new Timer(1000 * tickSeconds, new ActionListener() {
				public final void actionPerformed(ActionEvent event) {
					showNext();
				}
			});
			
			timer.setRepeats(true);
			timer.start();
		}
	}
	
	private void showNext() {
		int i = index % count;
		
		boolean go = true;
		// at the start of each pass, stop once the chosen repeat count is reached
		if (index % count == 0) {
			if (!settings.isContinuous()) {
				passCount++;
				
				if (settings.isRepeat1() && passCount == 1) {
					go = false;
				}
				else if (settings.isRepeat3() && passCount == 3) {
					go = false;
				}
				else if (settings.isRepeat5() && passCount == 5) {
					go = false;
				}
				else if (settings.isRepeat10() && passCount == 10) {
					go = false;
				}
			}
		}
		
		if (go) {
			String selected = imageList.getFilename(order[i]);
			int rotation = EntryIndex.getInstance().findRotation(selected);
			
			imageView.select(selected, rotation);
		}
		else {
			// Stopping goes through setVisible(false), which also stops the timer and resets
			// passCount.
			timer.setRepeats(false);
			stopShow();
		}
		
		// Advances even on the stopping call; the next show resets it to 0.
		index++;
	}
	
	public final void start(ImageList images, RotationPolicy policy) {
		imageList = images;
		// The row count is read once here; later changes to the list are not seen until start runs
		// again.
		count = imageList.getRowCount();
		
		imageView.setRotationPolicy(policy);
		
		settings = policy;
	}

}
