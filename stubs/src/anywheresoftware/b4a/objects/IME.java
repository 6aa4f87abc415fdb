// Stand-in for the B4A runtime's IME object (soft keyboard helper); the app only creates it.
package anywheresoftware.b4a.objects;

public class IME {
}
