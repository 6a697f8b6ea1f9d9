package JP.co.obnevio.caddies.jomt.jmodel;

public class LinkPresentation extends BinaryRelationPresentation {
}
