/*
 * Formats text for a Swing formatted field and checks it against a regular expression. Each
 * conversion tests the whole string with one reused matcher and reports the result to a
 * FlagListener, then converts the value whatever the result.
 */
package com.teldetia.mico;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

public final class RegexFormatter extends DefaultFormatter {

    private FlagListener validator;
    private String regex;
    private Matcher matcher;
    private Pattern pattern;

    public RegexFormatter(FlagListener validator, String regex) {
        this.validator = validator;
        setOverwriteMode(false);
        this.regex = regex;
        // Compiling here means a malformed regex throws PatternSyntaxException when the formatter
        // is built.
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher("");
    }

    @Override
    public final Object stringToValue(String s) throws ParseException {
        if (s == null) {
            return null;
        }
        matcher.reset(s);
        boolean flag = matcher.matches();
        validator.changed(flag);
        return super.stringToValue(s);
    }
}
