// Stand-in for the B4A runtime's exception wrapper (what LastException returns).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
    public String getMessage() {
        Throwable t = getObject();
        if (t == null) return "";
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    @Override
    public String toString() { return String.valueOf(getObject()); }
}
