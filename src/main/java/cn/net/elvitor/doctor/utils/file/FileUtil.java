/*
 * Formats a byte count with 1024-based units up to TB and two decimals.
 */
package cn.net.elvitor.doctor.utils.file;

import java.util.Locale;

public class FileUtil {
    /**
     * A byte count as text: "512B", "1.50KB", "2.25MB", "1.00GB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int i = -1;
        do {
            value /= 1024;
            i++;
        } while (value >= 1024 && i < units.length - 1);
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
