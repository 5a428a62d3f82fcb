/*
 * HashMap.clone is shallow: the copy has its own entries but shares the value objects, so mutating
 * a value shows in both.
 */
package app.core;

import java.util.HashMap;

/** Named values; clone takes a copy to roll back to. */
public final class DataSnapshot extends HashMap<String, Object> {
    @Override
    public DataSnapshot clone() {
        return (DataSnapshot) super.clone();
    }
}
