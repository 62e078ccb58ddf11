import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox with the given arguments, runs the configured application and exits with its
 * result (EclipseStarter.main would keep the JVM running). Run as a source file by launch/run.
 */
public class Launch {

    public static void main(String[] args) throws Exception {
        Object result = EclipseStarter.run(args, null);
        System.exit(result instanceof Integer ? (Integer) result : 1);
    }
}
