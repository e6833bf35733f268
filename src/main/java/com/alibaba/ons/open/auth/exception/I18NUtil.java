/*
 * Looks up a message pattern in the message resource bundle under the decimal text of an integer
 * key and formats it with MessageFormat, always in the US locale.
 */
package com.alibaba.ons.open.auth.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18NUtil {

    private static final Locale LOCALE = Locale.US;
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("message", LOCALE);

    public static String getMessage(int key, Object... args) {
        String message = BUNDLE.getString(String.valueOf(key));

        MessageFormat messageFormat = new MessageFormat(message, LOCALE);
        List<Object> paramList = new ArrayList<Object>();
        // Needs at least one argument: with none, args[0] throws ArrayIndexOutOfBoundsException,
        // and an absent key fails earlier in getString.
        paramList.add(args[0]);
        paramList.addAll(Arrays.asList(args));
        return messageFormat.format(paramList.toArray());
    }
}
