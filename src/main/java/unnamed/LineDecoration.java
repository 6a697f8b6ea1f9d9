package unnamed;

/**
 * Base of the line figures of the plain-text layout that add symbols (arrow heads, diamonds,
 * handles) at the ends of their point list; startPoint and endPoint are where those go.
 */
public abstract class LineDecoration extends ElementCollection {
}
