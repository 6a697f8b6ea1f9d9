package JP.co.obnevio.caddies.jomt.jmodel;

public class MessageCLPresentation extends RectPresentation {
}
