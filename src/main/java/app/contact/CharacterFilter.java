/*
 * Integer predicate over character values whose kind selects one of two fixed ranges.
 */
package app.contact;

import java.util.function.IntPredicate;

public final class CharacterFilter implements IntPredicate {
    public final int kind;

    public CharacterFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(int value) {
        // Every kind except 1 matches UTF-16 surrogate code units.
        switch (kind) {
        case 0:
            // 55296 to 57343 is 0xD800 through 0xDFFF; 56000 passes, 57344 fails.
            return 55296 <= value && value < 57344;
        case 1:
            // Any value under 32 passes, including negatives, so 9 (tab) and -1 both match.
            return value < 32;
        case 2:
            return 55296 <= value && value < 57344;
        case 3:
            return 55296 <= value && value < 57344;
        case 4:
            return 55296 <= value && value < 57344;
        case 5:
            return 55296 <= value && value < 57344;
        default:
            return 55296 <= value && value < 57344;
        }
    }
}
