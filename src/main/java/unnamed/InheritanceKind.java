package unnamed;

/**
 * Which end of an inheritance a command works on.
 */
public class InheritanceKind {
    /**
     * Plain int constants, not an enum; only these two values are defined.
     */
    public static final int SUPER_TYPE = 0;
    public static final int SUB_TYPE = 1;
}
