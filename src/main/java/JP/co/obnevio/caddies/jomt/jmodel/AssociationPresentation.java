package JP.co.obnevio.caddies.jomt.jmodel;

public class AssociationPresentation extends BinaryRelationPresentation {
}
