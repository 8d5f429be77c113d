/*
 * Reads a group's text file, checks and rewrites characters at configured positions, and writes it
 * back with random printable characters scattered elsewhere. Positions are counts that skip line
 * breaks, found by codeAt and changed by replaceAt; the first and second positions come from
 * decoded configuration values and the four trailer positions from Mico fields. writeEncoded runs
 * read, fixContent and writeWithNoise in that order, while isMarked, hasSignature and hasTrailer
 * only read content.
 */
package com.teldetia.mico;

import java.util.Random;

abstract class TextMarker 
{
    public static String pathFor(String group, String type)
    {
        // The path is the directory mapped to the group, a forward slash, then the type.
        return Mico.directories.get(group) + "/" + type;
    }

    protected final void writeEncoded(String group, String type)
    {
        String p = pathFor(group, type);
        // encode only returns the file's contents as read.
        String c = encode(p);
        c = fixContent(c);
        writeWithNoise(p, c);
    }

    // Overwrites random characters outside the protected positions before writing.
    private static void writeWithNoise(String path, String content)
    {
        // Seeded with the current time, so each write changes a different set of characters.
        Random rn = new Random(System.currentTimeMillis());
        // Between 0 and 249 random edits are attempted.
        int nr = Math.abs(rn.nextInt()) % 250;

        int[] exceptions = {Integer.parseInt(ConfigReader.decode(Mico.firstCodeIndex)), 
        		Integer.parseInt(ConfigReader.decode(Mico.secondCodeIndex)),
                Mico.trailerIndexA,
                Mico.trailerIndexB,
                Mico.trailerIndexC,
                Mico.trailerIndexD
                };

        for (int i = 0; i < nr; i++) {
            // Candidate positions are 0 to 12799, so content must be long enough for charAt and
            // substring here, or they throw StringIndexOutOfBoundsException.
            int ri = Math.abs(rn.nextInt()) % 12800;
            boolean dontTouch = false;
            for (int e = 0; !dontTouch && e < exceptions.length; e++)
                dontTouch = (exceptions[e] == ri);
            // Protected positions and line breaks are skipped; the check uses ri before the shift
            // below.
            if (dontTouch || (content.charAt(ri) == '\n')) {
                continue;
            }
            // Picks a printable ASCII code from 32 to 126; a backslash (92) becomes ']' (93) and a
            // slash (47) becomes '0' (48), so neither is ever written.
            int mc = 32 + Math.abs(rn.nextInt()) % 95;
            if (mc == 92)
                mc = 93;
            else if (mc == 47)
                mc = 48;
            // If each line holds 128 characters plus a break, this turns a break-free count into a
            // raw index: 300 becomes 302.
            ri += ri / 128;
            // Replaces exactly one character, so the content length never changes.
            content = new StringBuilder(content.substring(0, ri)).append((char) mc).append(
                    new StringBuilder(content.substring(ri + 1, content.length()))).toString();
        }
        FileUtil.writeFile(path, content);
    }

    public static String encode(String path)
    {
        return FileUtil.readFile(path);
    }

    public final char firstCode(String content)
    {
        // The index is stored encoded in configuration and decoded on each call.
        return codeAt(Integer.parseInt(ConfigReader.decode(Mico.firstCodeIndex)), content);
    }

    public final char secondCode(String content)
    {
        return codeAt(Integer.parseInt(ConfigReader.decode(Mico.secondCodeIndex)), content);
    }

    // Returns the character at the given position, not counting line breaks.
    private static char codeAt(int position, String content) {
        // A position past the end of the content yields a space.
        char c = ' ';
        int i = 0;
        int j = content.length();
        boolean bool = false;
        for (int k = 0; !bool && k < j; k++) {
            char cc = content.charAt(k);
            if (i == position) {
                bool = true;
                c = cc;
            }
            if (cc != '\n')
                i++;
        }
        return c;
    }

    private String stripMarker(String content) {
        return replaceAt(Integer.parseInt(ConfigReader.decode(Mico.firstCodeIndex)), content, false, ' ', ' ');
    }

    /**
     * If the two codes do not form the expected decoded pair, and the second code equals the
     * marker, the character at the first position is first moved to its successor. The second
     * position then gets the replacement code if it holds the marker, or else its successor.
     * Content already matching the pair is returned unchanged.
     */
    public final String fixContent(String content) {

        char b = secondCode(content);
        char a = firstCode(content);

        String newContent = content;

        String pattern = EntryIndex.decode(Mico.expectedCodes);
        String value = new String(new Character(a).toString() + new Character(b).toString());

        if (!pattern.equals(value)) {

            if (new Character((char) Mico.markerCode[0]).equals(new Character(b))) {
                content = stripMarker(content);
            }
            newContent = replaceAt(Integer.parseInt(ConfigReader.decode(Mico.secondCodeIndex)), content, true, new Character((char) Mico.markerCode[0]).charValue(), new Character(
                    (char) Mico.replacementCode[0]).charValue());
        }

        b = secondCode(newContent);
        a = firstCode(newContent);

        return newContent;
    }

    // Replaces the character at the given position (line breaks not counted) with its successor,
    // or with the replacement if requested and it equals the match.
    private static String replaceAt(int p, String orig, boolean useIndex, char match, char replace) {

        // If p is never reached, sr stays 0 and a NUL character is appended at the end.
        char sr = 0;
        boolean replaced = false;
        StringBuilder prev = new StringBuilder();
        StringBuilder next = new StringBuilder();
        int i = 0;
        int len = orig.length();
        char[] ca = new char[len];

        for (int j = 0; j < len; j++) {
            ca[j] = orig.charAt(j);
        }
        for (char s : ca) {
            StringBuilder sb = replaced ? next : prev;
            int curp = i;
            if (curp == p) {
                replaced = true;
                char m = s;
                if (useIndex) {
                    if (m == match) {
                        m = replace;
                        sr = m;
                    } else {
                        sr = (char) (m + 1);
                    }
                } else {
                    // Without useIndex the character always becomes its successor: for "ab\ncd"
                    // and p 3, 'd' becomes 'e', giving "ab\nce".
                    sr = (char) (m + 1);
                }
                i++;
            } else {
                sb.append(s);
                // Line breaks are copied but not counted, so positions match codeAt.
                i += '\n' == s ? 0 : 1;
            }
        }
        return (prev.toString() + (char) sr + next.toString());
    }

    public final boolean isMarked(String content) {
        return hasSignature(content);
    }

    public final boolean hasSignature(String content) {
        try {
            char c2 = secondCode(content);
            char c1 = firstCode(content);
            // True only when both positions hold the signature code.
            return ((c2 == Mico.signatureCode[0]) && (c1 == Mico.signatureCode[0])) ? true : false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any Throwable while reading, such as a bad configuration value, makes this return true.
        return true;
    }

    public final boolean hasTrailer(String content) {
        try {
            char trailerA = codeAt(Mico.trailerIndexA, content);
            char trailerB = codeAt(Mico.trailerIndexB, content);
            char trailerC = codeAt(Mico.trailerIndexC, content);
            char trailerD = codeAt(Mico.trailerIndexD, content);

            // All four trailer positions must hold their expected codes.
            return ((Mico.trailerCodeA[0] == trailerA) && (Mico.trailerCodeB[0] == trailerB) && (Mico.trailerCodeC[0] == trailerC) && (Mico.trailerCodeD[0] == trailerD));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any Throwable while checking makes this return false.
        return false;
    }
}
