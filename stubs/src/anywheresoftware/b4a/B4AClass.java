// Stand-in for the B4A runtime's B4AClass: base of class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getActivityBA();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        /** The current activity's BA when one is shown, else this class's own BA. */
        public BA getActivityBA() {
            if (ba != null && ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
                BA a = ba.sharedProcessBA.activityBA.get();
                if (a != null) return a;
            }
            return ba;
        }
    }
}
