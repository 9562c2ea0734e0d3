/*
 * Reads settings from an array of "key=value" strings and splits delimited text. findValue is the
 * shared lookup: getInt parses what it finds as decimal or as 0x-prefixed hex, and getStringArray
 * splits it on commas. splitWithOptions turns the Vector built by splitToVector into an array;
 * split and splitBytes take the same path but first reject null or empty input.
 */
package unnamed;

import java.util.Vector;

public final class ConfigParser {
    /**
     * Returns -1 when configs is null or the key is absent, so a stored -1 looks the same as a
     * missing key. Example: the entry "speed=0x1F" yields "0x1F", which is parsed in base 16 as
     * 31. A value that is not a number makes parseInt throw NumberFormatException, which is left
     * to the caller.
     */
    public static final int getInt(String[] configs, String key) {
        if (configs == null) {
            return -1;
        }


        String rawValue;
        if ((rawValue = findValue(configs, key)) == null) {
            return -1;
        }


        int value = 0;

        if (rawValue.startsWith("0x") || rawValue.startsWith("0X")) {
            value = Integer.parseInt(rawValue.substring(2), 16);
        } else {

            value = Integer.parseInt(rawValue);
        }

        return value;
    }




    public static final String findValue(String[] configs, String key) {
        if (configs == null || key == null || key.equals("")) {
            return null;
        }
        for (int i = 0; i < configs.length; i++) {
            // Matching on the key plus "=" keeps key "a" from matching "ab=1"; the first matching
            // entry wins.
            if (configs[i] != null && !configs[i].equals("") && configs[i].startsWith(key + "=")) {
                return configs[i].substring(key.length() + 1);
            }

        }
        return null;
    }

    public static final String[] getStringArray(String[] configs, String key) {
        String rawValue;
        if ((rawValue = findValue(configs, key)) == null) {
            return null;
        }
        return splitWithOptions(rawValue, ",", false);
    }


    public static final String[] split(String raw, String delimiter) {
        return splitWithOptions(raw, delimiter, true);
    }

    /**
     * checkEmpty is false only for getStringArray, so an empty value such as "key=" reaches
     * splitToVector, gives an empty Vector and still comes back as null.
     */
    private static final String[] splitWithOptions(String raw, String delimiter, boolean checkEmpty) {
        if (checkEmpty && (raw == null || raw.equals("") || delimiter == null || delimiter.equals(""))) {
            return null;
        }
        Vector vector;
        if ((vector = splitToVector(raw, delimiter)) == null) {
            return null;
        }

        String[] values = null;
        if (vector.size() != 0) {

            values = new String[vector.size()];
            for (int i = 0; i < vector.size(); i++) {

                values[i] = (String) vector.elementAt(i);
            }
        }
        return values;
    }

    public static final byte[] splitBytes(String raw, String delimiter) {
        String[] values;
        byte[] result = new byte[(values = split(raw, delimiter)).length];
        int i = 0;
        while (i < values.length) {
            result[i] = Byte.parseByte(values[i]);

            ++i;
        }

        return result;
    }

    public static final Vector splitToVector(String raw, String delimiter) {
        Vector vector = new Vector<>();
        int start = 0;
        int index = 0;
        // With delimiter ",", the text "1,,2," gives "1", "" and "2". Empty pieces between
        // delimiters are kept, but a trailing delimiter adds nothing because start then equals the
        // length.
        while (index != -1) {


            if ((index = raw.indexOf(delimiter, start)) != -1) {


                vector.addElement(raw.substring(start, index));
                start = index + delimiter.length();
            } else if (start < raw.length()) {
                vector.addElement(raw.substring(start, raw.length()));
            }
        }
        return vector;
    }
}
