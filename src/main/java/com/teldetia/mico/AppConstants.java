/*
 * Holds application-wide static values: relative paths under a database directory, regex patterns
 * for identifiers and names, fonts, default function-key strokes, and strings produced by
 * TextUtil.decode from integer tables. Every field is computed once, when the class is first
 * loaded, in the order the fields appear. A field may therefore only build on fields declared
 * above it. The paths are relative, so they resolve against the process's working directory.
 */
package com.teldetia.mico;

import java.awt.Font;
import java.io.File;

import javax.swing.JTable;
import javax.swing.KeyStroke;

//-- Application wide values used
//-- throughout the code.

public final class AppConstants {
	
	/**
	 * Sentinel -1 for "no index". It is not final, so code that uses it reads it at run time
	 * rather than having it inlined.
	 */
	static int noneIndex = -1;
	
	/**
	 * Snapshot of the file-system roots taken once at class load, so roots mounted later are not
	 * in it. File.listRoots returns an empty array when there are no roots and may return null if
	 * they cannot be determined.
	 */
	static File[] fileRoots = File.listRoots();

	// -- Two further encoded tables that are built but never decoded.
	static {
		int[] spareTable = {
IntSum.sumOfSeven(13, 13, IntSum.sumOfFour(4, 4, 4, 1), 13, IntSum.sumOfFive(3, 3, 3, 3, 1), 13, 5),
IntSum.sumOfSix(17, 17, IntSum.sumOfSix(3, 3, 3, 3, 3, 2), IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), IntSum.sumOfThree(4, 4, 0), 1), IntSum.sumOfSix(3, 3, 3, 3, 3, 2), 4),
IntSum.sumOfSix(16, 16, IntSum.sumOfFive(4, 4, 4, 4, 0), IntSum.sumOfThree(IntSum.sumOfThree(4, 4, 0), IntSum.sumOfFive(2, 2, 2, 2, 0), 0), 16, 3),
IntSum.sumOfFive(IntSum.sumOfSix(3, 3, 3, 3, 3, 2), IntSum.sumOfSix(3, 3, 3, 3, 3, 2), IntSum.sumOfFour(5, 5, 5, 2), IntSum.sumOfSix(3, 3, 3, 3, 3, 2), 0),
IntSum.sumOfSeven(12, IntSum.sumOfSix(2, 2, 2, 2, 2, 2), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 0), 12, 12, 12, 1),
IntSum.sumOfSeven(IntSum.sumOfSix(2, 2, 2, 2, 2, 3), 13, IntSum.sumOfFour(4, 4, 4, 1), IntSum.sumOfFive(3, 3, 3, 3, 1), 13, 13, 4)
		};
		int[] extraTable = {
IntSum.sumOfSeven(14, IntSum.sumOfSix(2, 2, 2, 2, 2, 4), IntSum.sumOfThree(IntSum.sumOfSix(1, 1, 1, 1, 1, 2), IntSum.sumOfFive(1, 1, 1, 1, 3), 0), IntSum.sumOfFive(3, 3, 3, 3, 2), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 2), 14, 3),
IntSum.sumOfThree(36, 36, 1),
IntSum.sumOfSeven(13, IntSum.sumOfFive(3, 3, 3, 3, 1), 13, 13, IntSum.sumOfFour(4, 4, 4, 1), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 1), 0),
IntSum.sumOfThree(34, IntSum.sumOfThree(17, 17, 0), 0),
IntSum.sumOfThree(IntSum.sumOfThree(IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0), IntSum.sumOfThree(9, 9, 0), 0), 36, 1),
IntSum.sumOfSix(IntSum.sumOfSix(3, 3, 3, 3, 3, 1), 16, IntSum.sumOfFour(5, 5, 5, 1), IntSum.sumOfThree(IntSum.sumOfFour(2, 2, 2, 2), 8, 0), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4), 2)
		};
	}
    
/**
 * Input to tertiaryText below. It must stay above that field because static initializers run in
 * textual order; declared lower, it would still be null when TextUtil.decode reads it.
 */
private static int[] packedTable = new int[]{
IntSum.sumOfSeven(14, IntSum.sumOfFour(4, 4, 4, 2), 14, 14, 14, 14, 2),
IntSum.sumOfSeven(16, 16, IntSum.sumOfFive(4, 4, 4, 4, 0), 16, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4), 16, 5),
IntSum.sumOfFive(IntSum.sumOfThree(14, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 2), 0), 28, IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 4), 28, 2),
IntSum.sumOfFour(38, 38, IntSum.sumOfFour(12, 12, 12, 2), 1),
IntSum.sumOfThree(IntSum.sumOfThree(26, IntSum.sumOfFive(IntSum.sumOfThree(3, 3, 0), IntSum.sumOfThree(3, 3, 0), IntSum.sumOfFive(1, 1, 1, 1, 2), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 2), 0), IntSum.sumOfSeven(IntSum.sumOfFive(2, 2, 2, 2, 0),  8, IntSum.sumOfThree(4, 4, 0), IntSum.sumOfFour(2, 2, 2, 2), 8, IntSum.sumOfThree(4, 4, 0), 4), 1),
IntSum.sumOfSix(22, 22, IntSum.sumOfSix(4, 4, 4, 4, 4, 2), IntSum.sumOfFive(5, 5, 5, 5, 2), 22, 1),
IntSum.sumOfThree(55, 55, 0),
IntSum.sumOfThree(47, 47, 1),
IntSum.sumOfFive(IntSum.sumOfFour(4, 4, 4, 0), IntSum.sumOfFive(3, 3, 3, 3, 0), IntSum.sumOfFive(3, 3, 3, 3, 0), 12, 1),
IntSum.sumOfThree(IntSum.sumOfFive(5, 5, 5, 5, 3), IntSum.sumOfSix(4, 4, 4, 4, 4, 3), 0),
IntSum.sumOfSeven(8, 8, 8, 8, 8, 8, 0),
};

/**
 * The int array goes to TextUtil.decode, and replaceAll then turns every underscore into a space.
 * The pattern "_" holds no regex metacharacters, so it matches literal underscores only.
 */
static String primaryText = TextUtil.decode(new int[]{
IntSum.sumOfFour(22, 22, 22, 1),
IntSum.sumOfSeven(IntSum.sumOfFive(4, 4, 4, 4, 2), 18, 18, 18, IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0), IntSum.sumOfFour( 6, IntSum.sumOfSix(1, 1, 1, 1, 1, 1), 6, 0), 3),
IntSum.sumOfSix(IntSum.sumOfFive(5, 5, 5, 5, 2), 22, 22, IntSum.sumOfFour(IntSum.sumOfFour(2, 2, 2, 1), 7, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1), 1), IntSum.sumOfFour(IntSum.sumOfFive(1, 1, 1, 1, 3), 7, 7, 1), 2),
IntSum.sumOfSeven(IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 2), IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 2), IntSum.sumOfSix(4, 4, 4, 4, 4, 0), 20, IntSum.sumOfFive(5, 5, 5, 5, 0), 20, 1),
IntSum.sumOfSeven(19, IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 1), IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 1), IntSum.sumOfSix(3, 3, 3, 3, 3, 4), 19, IntSum.sumOfFour(6, 6, IntSum.sumOfFive(1, 1, 1, 1, 2), 1), 0),
IntSum.sumOfThree(IntSum.sumOfFour(17, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 5), IntSum.sumOfThree(8, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), 1), 1), 52, 1),
IntSum.sumOfFour(34, IntSum.sumOfFive(8, IntSum.sumOfFive(2, 2, 2, 2, 0), IntSum.sumOfFive(2, 2, 2, 2, 0), 8, 2), IntSum.sumOfThree(17, 17, 0), 1),
IntSum.sumOfThree(IntSum.sumOfFour(IntSum.sumOfThree( 8, IntSum.sumOfThree(4, 4, 0), 1), IntSum.sumOfFive(4, 4, 4, 4, 1), 17, 1), IntSum.sumOfSeven(IntSum.sumOfFive(2, 2, 2, 2, 0), IntSum.sumOfSix(1, 1, 1, 1, 1, 3), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), 8, 8, IntSum.sumOfThree(4, 4, 0), 4), 0),
IntSum.sumOfSix(IntSum.sumOfSix(4, 4, 4, 4, 4, 3), 23, IntSum.sumOfFive(5, 5, 5, 5, 3), IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 5), 23, 1),
IntSum.sumOfFive(IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 5), 11, 1), 23, IntSum.sumOfSix(4, 4, 4, 4, 4, 3), IntSum.sumOfFour(7, IntSum.sumOfThree(3, 3, 1), IntSum.sumOfFive(1, 1, 1, 1, 3), 2), 3),
IntSum.sumOfSeven(8, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), 8, IntSum.sumOfThree(4, 4, 0), 8, IntSum.sumOfFour(2, 2, 2, 2), 2),
IntSum.sumOfSeven(8, 8, IntSum.sumOfSix(1, 1, 1, 1, 1, 3), 8, 8, IntSum.sumOfFour(2, 2, 2, 2), 0),
IntSum.sumOfFour(IntSum.sumOfFive(4, 4, 4, 4, 0), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4), 16, 0),
IntSum.sumOfSeven(IntSum.sumOfThree(4, 4, 0), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), IntSum.sumOfThree(4, 4, 0), 8, 8, 8, 5),
IntSum.sumOfThree(22, 22, 1),
IntSum.sumOfThree(25, 25, 0),
IntSum.sumOfThree(IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 0), 24, 0),
IntSum.sumOfThree(IntSum.sumOfSix(4, 4, 4, 4, 4, 4), IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 0), 0),
IntSum.sumOfThree(27, 27, 0)
}).replaceAll("_", " ");

/**
 * Built the same way as primaryText, from its own table, with the same underscore-to-space step.
 */
static String secondaryText = TextUtil.decode(new int[]{
IntSum.sumOfThree(32, IntSum.sumOfFour(IntSum.sumOfThree(5, 5, 0), IntSum.sumOfSix(2, 2, 2, 2, 2, 0), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 4), 2), 1),
IntSum.sumOfFour(36, 36, 36, 0),
IntSum.sumOfFour(IntSum.sumOfFour(12, 12, IntSum.sumOfSix(2, 2, 2, 2, 2, 2), 0), 36, IntSum.sumOfFive(IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 9, 9, IntSum.sumOfFour(3, 3, 3, 0), 0), 0),
IntSum.sumOfThree(IntSum.sumOfFour(IntSum.sumOfFour(5, 5, 5, 0), 15, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 3), 2), 47, 1),
IntSum.sumOfFive(IntSum.sumOfSix(4, 4, 4, 4, 4, 0), IntSum.sumOfFive(5, 5, 5, 5, 0), IntSum.sumOfThree(10, 10, 0), IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 2), 2),
IntSum.sumOfFive(IntSum.sumOfThree(IntSum.sumOfThree(6, IntSum.sumOfFive(1, 1, 1, 1, 2), 1), IntSum.sumOfSix(2, 2, 2, 2, 2, 3), 0), IntSum.sumOfFour(8, 8, IntSum.sumOfFive(2, 2, 2, 2, 0), 2), IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 2), IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 2), 1),
IntSum.sumOfSix(IntSum.sumOfSix(4, 4, 4, 4, 4, 0), IntSum.sumOfSix(4, 4, 4, 4, 4, 0), IntSum.sumOfFive(5, 5, 5, 5, 0), 20, IntSum.sumOfFive(5, 5, 5, 5, 0), 3),
IntSum.sumOfSeven(IntSum.sumOfThree(8, 8, 1), 17, IntSum.sumOfSix(3, 3, 3, 3, 3, 2), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 5), 17, 17, 2),
IntSum.sumOfSix(IntSum.sumOfFour(IntSum.sumOfFive(1, 1, 1, 1, 3), 7, IntSum.sumOfThree(3, 3, 1), 2), 23, 23, 23, IntSum.sumOfSix(4, 4, 4, 4, 4, 3), 1),
IntSum.sumOfThree(IntSum.sumOfSix(IntSum.sumOfThree(5, 5, 1), IntSum.sumOfThree(5, 5, 1), 11, IntSum.sumOfThree(5, 5, 1), IntSum.sumOfSix(2, 2, 2, 2, 2, 1), 2), 57, 1),
IntSum.sumOfSeven(IntSum.sumOfThree(7, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1), 1), IntSum.sumOfThree(7, IntSum.sumOfFive(1, 1, 1, 1, 3), 1), 15, IntSum.sumOfFour(5, 5, 5, 0), IntSum.sumOfFour(5, 5, 5, 0), IntSum.sumOfThree(7, 7, 1), 5),
IntSum.sumOfSeven(13, 13, IntSum.sumOfFour(4, 4, 4, 1), IntSum.sumOfSix(2, 2, 2, 2, 2, 3), 13, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 1), 4),
IntSum.sumOfFour(IntSum.sumOfThree(16, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4), 1), IntSum.sumOfThree(IntSum.sumOfSix(3, 3, 3, 3, 3, 1), 16, 1), IntSum.sumOfFive(8, IntSum.sumOfFour(2, 2, 2, 2), IntSum.sumOfFive(2, 2, 2, 2, 0), IntSum.sumOfSix(1, 1, 1, 1, 1, 3), 1), 2),
IntSum.sumOfFive(28, 28, IntSum.sumOfFive(7, IntSum.sumOfFive(1, 1, 1, 1, 3), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1), 7, 0), IntSum.sumOfThree(14, IntSum.sumOfThree(IntSum.sumOfFour(2, 2, 2, 1), IntSum.sumOfThree(3, 3, 1), 0), 0), 3),
IntSum.sumOfSix(20, IntSum.sumOfFive(5, 5, 5, 5, 0), 20, 20, IntSum.sumOfThree(10, IntSum.sumOfFour(3, 3, 3, 1), 0), 1),
IntSum.sumOfFour(IntSum.sumOfFour(12, 12, IntSum.sumOfSix(2, 2, 2, 2, 2, 2), 2), IntSum.sumOfSix(7, IntSum.sumOfFive(1, 1, 1, 1, 3), 7, 7, 7, 3), IntSum.sumOfThree(19, IntSum.sumOfFive(4, 4, 4, 4, 3), 0), 0),
IntSum.sumOfFive(IntSum.sumOfSix(5, 5, 5, 5, 5, 4), 29, IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 5), 29, 2),
IntSum.sumOfFour(IntSum.sumOfThree(16, IntSum.sumOfFive(4, 4, 4, 4, 0), 1), 33, 33, 2),
IntSum.sumOfThree(50, IntSum.sumOfSeven(IntSum.sumOfFive(2, 2, 2, 2, 0), IntSum.sumOfFive(2, 2, 2, 2, 0), 8, 8, IntSum.sumOfFive(2, 2, 2, 2, 0), IntSum.sumOfThree(4, 4, 0), 2), 0)

}).replaceAll("_", " ");

/**
 * Decodes the private packedTable declared above instead of an inline array, then applies the same
 * underscore replacement.
 */
static String tertiaryText = TextUtil.decode(packedTable).replaceAll("_", " ");

		/**
		 * Plain 14-point font, created once at class load under the family name "sans-serif".
		 */
		static final Font sansFont = new Font("sans-serif", Font.PLAIN, 14);

		// -- Default JTable font.
		static final Font tableFont = new JTable().getFont(); 
    
    /**
     * One-character string form of File.separatorChar, "/" on Unix-like systems and "\" on
     * Windows. It is not a compile-time constant, so each path built from it is assembled at class
     * load and must be declared after this line.
     */
    static final String fileSeparator = new Character(File.separatorChar).toString();	   	   
    
    /**
     * Relative path, resolved against the working directory; on Unix it reads database/categories.
     */
    static final String categoriesDir = 
    	"database" + AppConstants.fileSeparator + "categories";

    // -- Left over values that are never used.
    static {
    	int[] nameCodes = {100, 97, 116, 97, 98, 97, 115, 101};
    	String filesystemsFile = "database" + AppConstants.fileSeparator + "filesystems.txt";
    }
    
    /**
     * Assembled the same way; on Unix it reads database/hotkeys.
     */
    static final String hotkeysDir = 
    	"database" + AppConstants.fileSeparator + "hotkeys";
    
    /**
     * Ends in a separator, so the names appended to it need none of their own.
     */
    static final String databaseDir =
    	"database"+AppConstants.fileSeparator;
    
    /**
     * Relies on databaseDir already holding its value. If databaseDir were declared below this
     * line, the concatenation would read null and produce "nullcategorized_pictures".
     */
    static final String categorizedPicturesDir =
    	AppConstants.databaseDir + "categorized_pictures";
    
    /**
     * Gives database/filesystems.
     */
    static final String filesystemsDir =
    	AppConstants.databaseDir + "filesystems";
    
    static final String thumbnailsDir =
    	"database" + AppConstants.fileSeparator + "thumbnails";
    
    /**
     * Sits one level inside thumbnailsDir, as database/thumbnails/thumbnails on Unix, so anything
     * that removes thumbnailsDir also takes this directory with it.
     */
    static final String thumbnailCacheDir =
    	"database" + AppConstants.fileSeparator + "thumbnails" + AppConstants.fileSeparator + "thumbnails";
    
    /**
     * Upper-casing the text "a-z" gives "A-Z", a range that the character classes below can use.
     */
    static final String upperAlphabet = "a-z".toUpperCase();
    /**
     * Assembles to [a-zA-Z][0-9a-zA-Z_]*: a letter first, then any letters, digits or underscores.
     * Matched whole, "img_2" passes, while "2img" and "_img" fail.
     */
    static final String identifierPattern = "[" + "a-z" + upperAlphabet + "]" + "[" + "0-9" + "a-z" + upperAlphabet + "_" + "]*";
    /**
     * Assembles to [0-9a-zA-Z][0-9a-zA-Z-_ ]*. The first class admits only a letter or digit, so "
     * x" and "_x" fail even though spaces and underscores are accepted after the first character.
     */
    static final String namePattern = "[" + "0-9" + "a-z" + upperAlphabet + "]" + "[" + "0-9" + "a-z" + upperAlphabet + "-" + "_" + " " + "]*";
    
    /**
     * Three plain F2, F6 and F8 presses with no modifiers, parsed by
     * KeyStroke.getKeyStroke(String).
     */
    public static final KeyStroke[] defaultKeyStrokes = new KeyStroke[] {KeyStroke.getKeyStroke("F2"), KeyStroke.getKeyStroke("F6"), KeyStroke.getKeyStroke("F8")};
}
