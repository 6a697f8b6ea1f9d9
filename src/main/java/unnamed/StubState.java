package unnamed;

/**
 * 頂点（Vertex）を拡張するマーカーインタフェースです。<br>
 */
public interface StubState extends Vertex {
}
