// Stand-in for the B4A RuntimePermissions object (declared by the app, no member used).
package anywheresoftware.b4a.objects;

public class RuntimePermissions {
}
