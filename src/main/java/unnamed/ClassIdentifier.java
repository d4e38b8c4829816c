/*
 * Names a class by its package and its name relative to that package (Outer.Inner); the outer
 * class id drops the last segment, and a top-level class has none (null).
 */
package unnamed;

public final class ClassIdentifier {

    public final String packageName;
    public final String relativeName;

    public ClassIdentifier(String packageName, String relativeName) {
        this.packageName = packageName;
        this.relativeName = relativeName;
    }

    public final ClassIdentifier getOuterClassId() {
        int dot = this.relativeName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return new ClassIdentifier(this.packageName, this.relativeName.substring(0, dot));
    }
}
