/*
 * Splits URL paths into segments and compares two paths from their ends. Any bracketed or
 * all-digit segment is treated as a wildcard that matches another wildcard.
 */
package app.communication;

import java.net.URI;
import java.util.ArrayList;

public final class PathSegment {

    private boolean bracketed;
    private boolean numeric;
    private String value;

    private PathSegment(String segment) {
        value = segment;
        numeric = isNumeric(value);
        bracketed = value.startsWith("[") &&
                value.endsWith("]");
    }

    public static ArrayList<PathSegment> parse(String path) {
        String[] splitItems = path.split("/");
        ArrayList<PathSegment> segments = new ArrayList<>(splitItems.length);
        for (int i = 0; i < splitItems.length; ++i) {
            if (splitItems[i] == null || splitItems[i].isEmpty())
                continue;
            segments.add(new PathSegment(splitItems[i]));
        }

        return segments;
    }

    public static ArrayList<PathSegment> parse(URI uri) {
        return parse(uri.toASCIIString());
    }

    public static boolean matchesSuffix(ArrayList<PathSegment> first,
                                        ArrayList<PathSegment> second) {
        // Compares the last minCount segments pairwise. For example, [cars, [id]] against [http:,
        // h, cars, 12] matches, because [id] and 12 are both wildcards and cars equals cars. Two
        // lists where either is empty give false, because the loop never runs.
        int minCount = Math.min(first.size(), second.size());
        boolean allValuesEqual = false;
        for (int i = 1; i <= minCount; ++i) {
            PathSegment segment1 = first.get(first.size() - i);
            PathSegment segment2 = second.get(second.size() - i);
            if ((segment1.bracketed || segment1.numeric) &&
                (segment2.bracketed || segment2.numeric)) {
                allValuesEqual = true;
                continue;
            } else if (segment1.value.equals(segment2.value)) {
                allValuesEqual = true;
                continue;
            }

            allValuesEqual = false;
            break;
        }

        return allValuesEqual;
    }

    private static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
