/*
 * Runs the AppRun tests as a stand-alone program. It picks a free port, starts stubs/erp/start.sh
 * with that port and the database name ERP, sends the script's output to target/erp.log and polls
 * until the port answers. It then sets Robolectric's properties and the output image path, runs
 * JUnit and prints each failure. The finally block always ends the process, and the exit code is 0
 * only on success.
 */
package ss.prod;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the ERP stand-in (stubs/erp/start.sh) on a free port in the background, runs the program
 * under Robolectric ({@link AppRun}) and stops the stand-in: java -cp ... ss.prod.Launcher [png].
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port; the socket is closed at once so the
        // script can bind that port.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        Process erp = new ProcessBuilder("bash", "stubs/erp/start.sh", String.valueOf(port), "ERP")
                .redirectErrorStream(true).redirectOutput(new File("target/erp.log")).start();
        boolean ok = false;
        try {
            // Tries up to 100 times, 100 ms apart, about 10 seconds in all, and carries on even if
            // nothing answered; the tests then fail on their own.
            for (int i = 0; i < 100 && !up(port); i++) Thread.sleep(100);
            System.out.println("ERP stand-in: 127.0.0.1:" + port + " database ERP");
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
            // The first argument, if given, replaces the default image path target/screen.png and
            // is passed on as system property app.png.
            System.setProperty("app.png", args.length > 0 ? args[0] : "target/screen.png");
            Result result = JUnitCore.runClasses(AppRun.class);
            for (Failure f : result.getFailures()) System.err.println(f.getTestHeader() + ": " + f.getTrace());
            ok = result.wasSuccessful();
        } finally {
            erp.destroy();
            erp.waitFor();
        }
        System.exit(ok ? 0 : 1);
    }

    /**
     * Any exception while connecting, such as a refused connection, counts as not up.
     */
    private static boolean up(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) { return true; } catch (Exception e) { return false; }
    }
}
