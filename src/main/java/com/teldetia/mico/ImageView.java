/*
 * Swing panel that shows one image, decoded either with ImageIO or through ThumbnailCache, and
 * paints it stretched to a computed display size. loadImage, which the select listener callback
 * also reaches, decodes the file or falls back to a shared not-found image, then calls
 * layoutImage. layoutImage calls reloadImage to optionally re-decode and to apply grayscale and a
 * quarter-turn rotation, then sets displayWidth and displayHeight for paint. configure should run
 * first: scale-to-fit layout reads panelSize and borderPanel, and configure also sets the
 * thumbnail divisor. Layout off the event thread is queued with invokeLater.
 */
package com.teldetia.mico;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImageView 
extends JPanel
implements SelectionListener {

	private BufferedImage image = null;
	private BufferedImage notFoundImage = null;

	private int thumbScale;

	private int displayWidth;
	private int displayHeight;

	private boolean sizeToContent;

	/**
	 * -1 means no turn. Only 90, 180 and 270 rotate the image in reloadImage; any other value
	 * leaves it as decoded.
	 */
	private int rotation = -1;

	private String imagePath;

	private boolean scaleToFit;
	private Dimension panelSize;
	private int offsetX;
	private int offsetY;

	private JPanel borderPanel;

	private boolean usingFallback;
	private boolean useDecoder;

	private RotationPolicy rotationPolicy;
	private Random random;
	private boolean grayscale;

	public ImageView() {
		this(true, false);
	}

	public ImageView(boolean sizeToContent, boolean useDecoder) {
		super();

		this.sizeToContent = sizeToContent;
		this.useDecoder = useDecoder;

		random = new Random(System.currentTimeMillis());
	}

	public final void setGrayscale(boolean grayscale) {
		this.grayscale = grayscale;
	}
	
	public final void setRotationPolicy(RotationPolicy rotationPolicy) {
		this.rotationPolicy = rotationPolicy;
	}

	public final void configure(boolean scaleToFit, Dimension panelSize, JPanel borderPanel) {
		this.borderPanel = borderPanel;
		this.panelSize = panelSize;
		this.scaleToFit = scaleToFit;
		setThumbnailScale(4);
		setBackground(Color.black);
	}

	public final boolean isUsingFallback() {
		return usingFallback;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		if (image != null) {
			Graphics2D g2d = (Graphics2D)g;

			// Draws at the origin, stretched to displayWidth by displayHeight. Centring in
			// scale-to-fit mode comes from the border placed on borderPanel, not from this call.
			g2d.drawImage(image, 0, 0, displayWidth, displayHeight, this);
		}
	}

	public final void setRotation(int rotation) {

		setRotation(rotation, true);
	}

	public final void setRotation(int rotation, boolean reload) {

		this.rotation = rotation;

		if (reload) {
			layoutImage(true);
			Borders.refresh(this);
		}
	}

	/**
	 * Divisor used for the non-fit size: with 4, a 1600x1200 image shows at 400x300. Setting it
	 * also re-decodes the current file from disk.
	 */
	public final void setThumbnailScale(int value) {
		thumbScale = value;
		layoutImage(true);
		Borders.refresh(this);
	}

	/**
	 * Hook for subclasses, called on a failed decode while the not-found image is still unloaded.
	 * If loading that image also fails, it stays null and the hook runs again on the next failure.
	 */
	protected void onLoadFailed() {
	}

	public final int getRotation() {
		return rotation;
	}

	public void select(String imagePath, int rotation) {

		loadImage(imagePath, rotation, false);
	}

	public final void loadImage(String imagePath, int rotation, boolean forceReloadImage) {

		setRotation(rotation, forceReloadImage);

		// -- If we are in the event thread then show the image is being processed.
		if ((imagePath != null) && SwingUtilities.isEventDispatchThread()) {
			BusyIndicator.setCursor(Cursor.WAIT_CURSOR, this);
		}

		try
		{
			File file = null;

			if (imagePath != null) {
				file = new File(imagePath);
			}

			try {
				this.imagePath = imagePath;

				// ImageIO.read returns null for a file that no registered reader accepts. Such a
				// file leaves image null without entering the catch, so the panel takes the 10x10
				// no-image size rather than the fallback image.
				image = imagePath == null ? null : decode(file);

				usingFallback = false;
			}
			catch (Exception ex) {
				// -- Fall back to the not-found image.
				File imageNotFoundFile = new File("images"+AppConstants.fileSeparator+"imageNotFound.jpg");

				if (notFoundImage == null) {

					onLoadFailed();

					try {
						notFoundImage = imagePath == null ? null : decode(imageNotFoundFile);
					}
					catch (Exception ex2) {
					}
				}

				image = notFoundImage;
				usingFallback = true;
			}

			if (SwingUtilities.isEventDispatchThread()) {

			// Passing false skips a second decode but still applies grayscale and rotation to the
			// image just decoded.
			layoutImage(false);

			Borders.refresh(this);

			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public final void run() {

						ImageView.this.layoutImage(false);

						Borders.refresh(ImageView.this);
					}
				});
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		if ((imagePath != null) && SwingUtilities.isEventDispatchThread()) {
			BusyIndicator.setCursor(Cursor.DEFAULT_CURSOR, this);
		}
	}

	private void reloadImage(boolean forceReloadImage) {
		if (forceReloadImage) {
			try {
				File file = null;

				if (imagePath != null) {
					file = new File(imagePath);
				}

				image = imagePath == null ? null : decode(file);

				usingFallback = false;
			}
			catch (Exception ex) {
				// -- Fall back to the not-found image.
				File imageNotFoundFile = new File("images"+AppConstants.fileSeparator+"imageNotFound.jpg");

				if (notFoundImage == null) {

					onLoadFailed();

					try {
						notFoundImage = imagePath == null ? null : decode(imageNotFoundFile);
					}
					catch (Exception ex2) {
					}
				}

				image = notFoundImage;

				usingFallback = true;
			}
		}

		applyGrayscale();

		// -- Turn the image by a quarter, half or three quarter turn.
		if (!(isUsingFallback()) && (image != null) && ((rotation == 90) || (rotation == 180) || (rotation == 270))) {

			int height = image.getHeight();
			int width = image.getWidth();

			BufferedImage rotatedImage = null;
			Graphics2D g2d = null;

			System.out.println("DBG: _bufferedImage.TYPE_CUSTOM:'"+BufferedImage.TYPE_CUSTOM+"'");
			System.out.println("DBG: _bufferedImage.getType():'"+image.getType()+"'");

			// Each branch makes a TYPE_INT_RGB canvas, so any alpha or gray colour space is
			// replaced by opaque RGB. For 90 the sides swap and the origin moves to the right
			// edge: with width 400 and height 300 the canvas is 300x400, and source corner (0,0)
			// lands at (300,0), a clockwise quarter turn.
			if (rotation == 90) {
				rotatedImage = new BufferedImage(height, width, BufferedImage.TYPE_INT_RGB);
				g2d = rotatedImage.createGraphics();
				g2d.translate(height, 0);
			}
			else if (rotation == 180) {
				// Keeps the size and moves the origin to the far corner, so source (0,0) lands at
				// (width, height).
				rotatedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				g2d = rotatedImage.createGraphics();
				g2d.translate(width, height);
			}
			else if (rotation == 270) {
				// Swaps the sides like 90 but moves the origin to the bottom-left, which turns the
				// image counter-clockwise.
				rotatedImage = new BufferedImage(height, width, BufferedImage.TYPE_INT_RGB);
				g2d = rotatedImage.createGraphics();
				g2d.translate(0, width);
			}

			double radians = Math.toRadians(rotation);

			System.out.println("DBG:["+Thread.currentThread().getName()+"]:{computeImageRotation():calling g2d.rotate(radians);");
			g2d.rotate(radians);
			System.out.println("DBG:["+Thread.currentThread().getName()+"]:}computeImageRotation():calling g2d.rotate(radians);");

			long before = System.currentTimeMillis();
			g2d.drawImage(image, 0, 0, width, height, null);
			long after = System.currentTimeMillis();

			System.out.println("DBG:rotate:["+Thread.currentThread().getName()+"]:TIMEIT:g2d.drawImage():'"+(after - before)+"'");

			image = rotatedImage;
			usingFallback = false;
		}
	}

	public final void applyGrayscale() {
		// Leaves the shared not-found image unconverted. ColorConvertOp.filter with a null
		// destination returns a new image in the gray colour space.
		if (image != null && image != notFoundImage && grayscale) {
			ColorSpace grayscaleColorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
			ColorConvertOp grayscaleOp = new ColorConvertOp(grayscaleColorSpace, null);
			image = grayscaleOp.filter(image, null);
		}
	}
	 
	private void layoutImage(boolean forceReloadImage) {

		reloadImage(forceReloadImage);

		boolean layoutOK = false;

		if (scaleToFit && image != null && image != notFoundImage) {
			
			// -- Unless the policy decides, gray out half of the images at random.
			boolean gray = false;

			// With no policy, gray stays false. grayscale is overwritten below either way, so a
			// scale-to-fit layout replaces whatever setGrayscale stored.
			if (rotationPolicy != null) {
				if (rotationPolicy.isDisabled()) {
					gray = false;
				}
				else if (rotationPolicy.isForced()) {
					gray = true;
				}
				else {
					// Math.abs(Integer.MIN_VALUE) stays negative, but its remainder by 2 is still
					// 0, so that value counts as even like any other.
					gray = Math.abs(random.nextInt()) % 2 == 0;
				}
			}

			grayscale = gray;

			if (gray) {
				applyGrayscale();
			}

			// The usable area is the panel less 30 pixels in width and 90 in height.
			double width = panelSize.getWidth() - 30;
			double height = panelSize.getHeight() - 60 - 30;

			displayWidth = image.getWidth();
			displayHeight = image.getHeight();

			double scale = 1.0f;

			// -- Shrink in steps of one percent until the image fits.
			while (displayWidth > width || displayHeight > height) {

				// Example: a 1000x500 image in an 800x600 panel must fit within 770x510. The loop
				// stops near scale 0.77, about 770x385. The offsets then centre it at (800-770)/2
				// = 15 across and (600-385)/2 = 107 down.
				scale -= 0.01;

				displayWidth = (int)(image.getWidth() * scale);
				displayHeight = (int)(image.getHeight() * scale);
			}

			offsetX = (int)(Math.abs((panelSize.getWidth() - displayWidth)) / 2);
			offsetY = (int)(Math.abs((panelSize.getHeight() - displayHeight)) / 2);

			borderPanel.setBorder(Borders.emptyBorder(offsetY, offsetX, 0, 0));

			layoutOK = true;
		}

		if (!layoutOK) {

			if (image != null) {

				// -- Set the image to a fraction of its size.
				displayHeight = image.getHeight() / thumbScale;
				displayWidth = image.getWidth() / thumbScale;
			}
			else {
				// -- If there is no image use a small placeholder size.
				displayHeight = 10;
				displayWidth = 10;
			}
		}

		// setPreferredSize lets the parent's layout manager size the panel to the image, and
		// setSize applies that size at once.
		if (sizeToContent) {
			final Dimension size = new Dimension(displayWidth, displayHeight);

			setSize(size);
			setPreferredSize(size);
		}
	}

	private BufferedImage decode(File file) 
	throws Exception {

		if (useDecoder) {
			// getCanonicalPath can throw IOException, which sends loadImage and reloadImage to the
			// not-found fallback.
			return ThumbnailCache.getInstance().loadThumbnail(file.getCanonicalPath());
		}

		return ImageIO.read(file);
	}
}
