package JP.co.obnevio.caddies.jomt.jmodel;

public abstract class PseudoStatePresentation extends StateVertexPresentation {
}
