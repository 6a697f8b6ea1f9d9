package JP.co.obnevio.caddies.jomt.jmodel;

public class ObjectClassPresentation extends LabelPresentation {
}
