// Stands in for the XUI Views library's code module XUIViewsUtils: the app only runs its _process_globals.
package ss.prod;

public class xuiviewsutils {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
