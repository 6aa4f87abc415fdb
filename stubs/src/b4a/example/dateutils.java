// Stands in for the DateUtils library's code module (b4a.example.dateutils): the app only runs its _process_globals.
package b4a.example;

public class dateutils {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
