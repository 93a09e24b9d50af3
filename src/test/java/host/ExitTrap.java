package host;

import java.security.Permission;

/**
 * Turns the app's System.exit into an Exit exception, so that the JVM running Robolectric goes on.
 */
@SuppressWarnings("removal")
public class ExitTrap extends SecurityManager {
    public static class Exit extends RuntimeException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    public static void install() {
        System.setSecurityManager(new ExitTrap());
    }

    public static void remove() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkExit(int status) {
        throw new Exit(status);
    }

    @Override
    public void checkPermission(Permission perm) {
    }
}
