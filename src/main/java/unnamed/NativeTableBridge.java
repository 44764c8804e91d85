/*
 * Declares operations that pass NativeValue items singly, as a string-keyed map entry, or as a
 * varargs list for sorting a TableQuery.
 */
package unnamed;

import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;

import java.util.Map;

import javax.annotation.Nullable;

public interface NativeTableBridge {
    void addValue(long p0, NativeValue p1);
    
    void putEntry(long p0, Map.Entry<String, NativeValue> p1);
    
    void sort( TableQuery p0,  @Nullable OsKeyPathMapping p1,  String p2, NativeValue... p3);
}
