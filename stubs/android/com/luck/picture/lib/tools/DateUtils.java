// Stands in for PictureSelector 2.x's tools.DateUtils (the app's fork): texts for a validity in days and for a length-limited value.
package com.luck.picture.lib.tools;

public class DateUtils {
    /** A validity of the given number of days, as the app shows validities elsewhere ("%s天"). */
    public static String gettimeString(int days) {
        return days + "天";
    }

    /** The text cut to at most maxLength characters, "..." marking a cut. */
    public static String getString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }
}
