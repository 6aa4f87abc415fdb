// Stand-in for the B4A runtime's LayoutValues (the screen a designer script runs for); only its type is used.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
