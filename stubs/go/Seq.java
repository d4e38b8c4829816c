/*
 * Stand-in for gomobile's go.Seq: loads the replacement of the Go core's native library and ties
 * each proxy's refnum to the replacement's object table.
 */
package go;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Cleaner;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.galrevo.gocore.GoCore;

public final class Seq {
    private static final Cleaner cleaner = Cleaner.create();

    static {
        // The JVM binds a library file to one class loader, so each loader (a plain JVM, each
        // Robolectric sandbox) loads its own temp copy of the library the build put on the class path.
        try (InputStream in = Seq.class.getResourceAsStream("/go/libgocore.so")) {
            File copy = File.createTempFile("gocore", ".so");
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Seq() {}

    // touch is called to load the library before any native call
    public static void touch() {}

    /** The proxy is handed back to the core, which keeps one more reference to its object. */
    public static void incGoRef(int refnum, Proxy obj) {
        GoCore.addRef(refnum, 1);
    }

    /** The core keeps the object for this proxy until the proxy is collected. */
    public static void trackGoRef(int refnum, Proxy obj) {
        GoCore.addRef(refnum, 1);
        cleaner.register(obj, () -> GoCore.addRef(refnum, -1));
    }

    /** A Java object standing for a core object, known to the core by its refnum. */
    public interface Proxy {
        int incRefnum();
    }
}
