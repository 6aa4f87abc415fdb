// Stand-in for the B4A runtime's Map: a wrapper of java.util.LinkedHashMap (keeps insertion order).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() { setObject(new LinkedHashMap<Object, Object>()); }

    public Object Put(Object key, Object value) { return getObject().put(key, value); }

    public Object Get(Object key) { return getObject().get(key); }

    public boolean ContainsKey(Object key) { return getObject().containsKey(key); }

    public BA.IterableList Keys() {
        final ArrayList<Object> keys = new ArrayList<Object>(getObject().keySet());
        return new BA.IterableList() {
            public Object Get(int index) { return keys.get(index); }
            public int getSize() { return keys.size(); }
        };
    }
}
