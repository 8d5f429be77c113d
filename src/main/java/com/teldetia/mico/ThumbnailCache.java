package com.teldetia.mico;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Responsible for quickly retrieving the image thumbnail for a preset list of
 * pictures. If a thumbnail is not found, it will be saved to disk and
 * referenced from the cache in the future (here).
 */
public final class ThumbnailCache {

    /**
     * The index file has one "originalPath^tn_N.jpg" line per thumbnail. entriesByCounter and
     * entriesByName hold the same entries.
     */
    private static final Object LOCK = new Object();
    private static ThumbnailCache instance;
    /**
     * The highest number in use. -1 means none yet, so the first thumbnail becomes tn_0.jpg.
     */
    private long counter = -1;
    private Hashtable entriesByCounter;
    private Hashtable entriesByName;

    private ThumbnailCache() {
        String[] thumbnailIndex = FileUtil.readLines(AppConstants.thumbnailCacheDir);

        entriesByCounter = new Hashtable();
        entriesByName = new Hashtable();

        for (int i = 0; i < thumbnailIndex.length; i++) {
            String line = thumbnailIndex[i];
            String[] parts = line.split("\\^");
            String path = parts[0]; // The pre-thumbnail image path
            String fileName = parts[1]; // The thumbnail file name

            // Parse the counter out of the thumbnail file name
            long nameCounter = parseCounter(fileName);
            if (nameCounter > counter) {
                counter = nameCounter;
            }
            // entriesByCounter.put() and entriesByName.put()
            createEntry(path, fileName, nameCounter);
        }
    }

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock so that only one instance is built.
                if (instance == null) {
                    instance = new ThumbnailCache();
                }
            }
        }
        return instance;
    }

    /**
     * pathName must already have an entry, because entry is used without a null check.
     */
    public final synchronized void removeThumbnail(String pathName) {
        ThumbnailEntry entry = (ThumbnailEntry) entriesByName.get(pathName);

        // Remove entry from names and counter caches
        entriesByName.remove(pathName);
        entriesByCounter.remove(new Long(entry.getCounter()));

        // remove thumbnail from disk if it exists
        String thumbnailPathName = AppConstants.thumbnailsDir + AppConstants.fileSeparator
                + entry.getFileName();

        File file = new File(thumbnailPathName);
        if (file.exists()) {
            file.delete();
        }

        // Update cache by rewriting to disk with deleted lines forever gone...
        saveIndex();
    }

    /**
     * Returns null when the original can't be read (ImageIO.read also gives null for unknown
     * formats) or when writing or reading the thumbnail fails.
     */
    public final synchronized BufferedImage loadThumbnail(String pathName) {
        ThumbnailEntry item = null;
        BufferedImage image = null;
        boolean dirty = false;

        if (entriesByName.containsKey(pathName)) {
            item = (ThumbnailEntry) entriesByName.get(pathName);
        } else {
            // Load Image from disk and create thumbnail
            Image original = null;
            try {
                original = ImageIO.read(new File(pathName));
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (original != null) {
                String newName = persistThumbnail(pathName, original);
                if (newName != null) {
                    item = createEntry(pathName, newName, parseCounter(newName));
                    // Moves the counter past the number just used, so saveIndex, which writes
                    // counters below counter, includes the new entry.
                    nextCounter();
                    dirty = true;
                }
            }
        }

        if (item != null) {
            try {
                // If found, read thumbnail from disk
                String thumbnailPathName = AppConstants.thumbnailsDir + AppConstants.fileSeparator
                        + item.getFileName();
                image = ImageIO.read(new File(thumbnailPathName));

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // If a new entry was written, update cache by rewriting to disk
        if (dirty == true) {
            saveIndex();
        }

        return image;
    }

    private void saveIndex() {
        Vector lines = new Vector();
        // Lines are written in counter order, and gaps left by removals are skipped.
        for (long c = 0; c < counter; c++) {
            Long cLong = new Long(c);
            ThumbnailEntry item = (ThumbnailEntry) entriesByCounter.get(cLong);
            if (item != null) {
                lines.add(item.toRecord());
            }
        }
        FileUtil.writeLines(AppConstants.thumbnailCacheDir, lines.toArray());
    }

    /*
     Parses the counter out of a thumbnail file name of the form
     tn_<counter>.jpg.
     The index has a line for each thumbnail in the following format:
     ORIGINAL_PATH^THUMBNAIL_FILE_NAME
     For example: /home/user/Pictures/photo.jpg^tn_12.jpg
     */
    private static long parseCounter(String fileName) {
        // "tn_12.jpg" gives "12.jpg", then "12", then 12. A name without '_' or with a non-numeric
        // part throws.
        String part = fileName.split("_")[1];
        String number = part.split("\\.")[0];
        return Long.parseLong(number);
    }

    /*
     In memory record of the persistent thumbnail entry
     */
    private ThumbnailEntry createEntry(String path, String fileName, long counter) {
        // Create entry
        ThumbnailEntry entry = new ThumbnailEntry(path, fileName, counter);
        // Stores entry into the cache
        entriesByCounter.put(new Long(counter), entry);
        // A second entry for the same path replaces the name mapping.
        entriesByName.put(path, entry);
        return entry;
    }

    /*
     Increments the counter used to track how many thumbnails have been
     generated
     */
    private long nextCounter() {
        return ++counter;
    }

    /*
     Decrements the thumbnail counter if an exception was caught during
     the attempt to create a thumbnail
     */
    private void rollbackCounter() {
        // Gives the number back after a failed write, so the next thumbnail reuses it.
        --counter;
    }

    /*
     Scales image by the thumbnail factor while maintaining the original
     aspect ratio, then saves out thumbnail to disk as a JPG, returns file name 
     */
    private synchronized String persistThumbnail(String pathName, Image original) {
        // As part of the file name, the counter is used to generate unique names
        String newName = null;
        // The number is reserved before writing and rolled back if anything throws.
        long number = nextCounter();
        String fileName = "tn_" + number + ".jpg";
        String filePath = AppConstants.thumbnailsDir + AppConstants.fileSeparator + fileName;
        Graphics2D bGr = null;
        try {
            // Fits a 100x75 box. An 800x400 image (ratio 2.0) becomes 100x50; a 300x600 image
            // (ratio 0.5) becomes 37x75.
            double thumbRatio = (double) 100 / (double) 75;
            int imageWidth = original.getWidth(null);
            int imageHeight = original.getHeight(null);

            // What is the actual aspect ratio of the image?
            double imageRatio = (double) imageWidth / (double) imageHeight;

            // Decide whether the thumbnail should be scaled by width or height
            if (thumbRatio < imageRatio) {
                imageHeight = (int) (100 / imageRatio);
                imageWidth = 100;
            } else {
                imageWidth = (int) (75 * imageRatio);
                imageHeight = 75;
            }

            // Create a new Buffered Image
            BufferedImage bDest = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);

            // Get Graphics2D for target Buffered Image
            bGr = bDest.createGraphics();

            // Render to target Buffered Image

            long finish1 = System.currentTimeMillis();

            bGr.drawImage(original, 0, 0, imageWidth, imageHeight, null);

            long finish2 = System.currentTimeMillis();
            System.out.println("DEV:persistThumbnailImage():drawImage():TOTAL_TIME: " + (finish2 - finish1) + "(ms)");

            // Output the scaled buffered image as a JPG
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
            JPEGEncodeParam jParam = encoder.getDefaultJPEGEncodeParam(bDest);

            jParam.setQuality(1.0f, false);
            encoder.setJPEGEncodeParam(jParam);
            encoder.encode(bDest);

            // Close the file output stream
            out.close();

            // Stores the entry in the cache
            createEntry(pathName, fileName, number);
            newName = fileName;
        } catch (Exception exception) {
            rollbackCounter();
            exception.printStackTrace();
        }

        return newName;
    }

    /**
     * key is the original image path, and counter is the number in the thumbnail's name.
     */
    private static final class ThumbnailEntry {

        private String key;
        private String fileName;
        private long counter;

        ThumbnailEntry(String key, String fileName, long counter) {
            this.key = key;
            this.fileName = fileName;
            this.counter = counter;
        }

        public final String toRecord() {
            StringBuilder sb = new StringBuilder(key);
            sb.append("^");
            sb.append(fileName);
            return sb.toString();
        }

        public final String getFileName() {
            return fileName;
        }

        public final long getCounter() {
            return counter;
        }
    }
}
