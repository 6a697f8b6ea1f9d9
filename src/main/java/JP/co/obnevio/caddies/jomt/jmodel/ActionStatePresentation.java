package JP.co.obnevio.caddies.jomt.jmodel;

public class ActionStatePresentation extends StateVertexPresentation {
}
