/*
 * Makes a display label from a name by dropping everything from the first dot and turning
 * underscores into spaces. "my_song.mp3" gives "my song", and a null or empty name gives "".
 */
package util;

import android.text.TextUtils;

public class TextUtil {
    public static String getShowName(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            if (name.contains(".")) {
                int index = name.indexOf(".");
                String substring = name.substring(0, index);
                substring = substring.replaceAll("_", " ");
                return substring;
            }
            return name.replaceAll("_", " ");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
