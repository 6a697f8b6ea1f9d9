package JP.co.obnevio.caddies.jomt.jmodel;

public class ObjectPresentation extends LabelPresentation {
}
