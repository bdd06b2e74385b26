package util;

/**
 * A sound's display name from its file name: "Soothing_Sea.mp3" reads "Soothing Sea".
 */
public class NameFormatter {

    public static String format(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        return name.replace('_', ' ');
    }
}
