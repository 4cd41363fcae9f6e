package app.notes.collect;

import java.util.Arrays;
import java.util.Objects;

// Sorted map from long keys to values, backed by parallel arrays; put returns a new instance.
public final class LongSparseMap {

    /**
     * indexOfKey and put read only the first size entries, which must hold keys in ascending
     * order.
     */
    public final int size;
    public final long[] keys;
    public final Object[] values;

    public LongSparseMap(int size, long[] keys, Object[] values) {
        this.size = size;
        this.keys = keys;
        this.values = values;
    }

    /**
     * Returns the index of key, or a negative value when it is absent. After the full search, -(lo
     * + 1) encodes the insertion point: with keys {2, 5, 9}, key 6 gives -3.
     */
    public final int indexOfKey(long key) {
        int lo = 0, hi = size - 1;

        // Empty
        if (hi == -1) {
            return -1;
        }

        // Size 1
        if (hi == 0) {
            long k = this.keys[lo];

            if (k == key) {
                return lo;
            } else if (k > key) {
                return -1;
            } else if (k < key) {
                return -2;
            }
        }

        // Actual binary search
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint non-negative even when lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final long midVal = this.keys[mid];
            final long cmp = midVal - key;

            if (cmp < 0L) {
                lo = mid + 1;
            } else if (cmp > 0L) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }

        return -(lo + 1);
    }

    public final LongSparseMap put(long key, Object value) {
        // Only non-null values are counted, plus one slot for the new pair unless key already
        // holds a non-null value. Null slots are dropped, so values {a, null, b} give newSize 3.
        int existing = indexOfKey(key);
        int newSize = (existing >= 0 && this.values[existing] != null ? 0 : 1)
                + (int) Arrays.stream(this.values).filter(Objects::nonNull).count();

        // New arrays that are newSize in length
        long[] newLongs = new long[newSize];
        Object[] newObjects = new Object[newSize];

        if (newSize > 1) {
            int i = 0, j = 0;

            // Iterate over pairs and newly added pairs to see where to add the new key/value pair
            while (i < newSize && j < this.size) {
                // The key and value of the current/old pair
                long oldKey = this.keys[j];
                Object oldValue = this.values[j];

                // In case we reach something with a key larger than 'key', insert 'key' at that point,
                // break out of this loop and insert the rest of the old arrays into the new ones
                if (oldKey > key) {
                    newLongs[i] = key;
                    newObjects[i] = value;
                    i++;
                    break;
                }

                // In case we reach a null value or the same key, skip it; such entries are not copied into the new arrays.
                else if (oldValue == null || oldKey == key) {
                    // pass
                }

                // If oldKey is not larger than key and oldValue is not null, we copy the key and value (both old)
                // into the new arrays. Continue with next key.
                else {
                    newLongs[i] = oldKey;
                    newObjects[i] = oldValue;
                    i++;
                }

                j++;
            }

            // If we didn't fill the new arrays, but we already iterated over the old one that means key goes
            // at the last place. Insert it.
            if (j == this.size) {
                newLongs[newSize - 1] = key;
                newObjects[newSize - 1] = value;
            }

            // If we stopped before the end of the old arrays, 'key' has been inserted, but we need to fill
            // the new arrays up with the rest of the old arrays.
            else {
                while (i < newSize) {
                    // The key and value of the current/old pair
                    long oldKey = this.keys[j];
                    Object oldValue = this.values[j];

                    // If oldValue is not null, then add key and value into the new arrays
                    if (oldValue != null) {
                        newLongs[i] = oldKey;
                        newObjects[i] = oldValue;
                        i++;
                    }
                    j++;
                }
            }
        }

        // In case the map holds no non-null values, put only one key and return
        else {
            newLongs[0] = key;
            newObjects[0] = value;
        }

        // The receiver is left unchanged, so callers must keep the returned map.
        return new LongSparseMap(newSize, newLongs, newObjects);
    }

}
