package JP.co.obnevio.caddies.jomt.jmodel;

public class GeneralizationGroupPresentation extends JomtPresentation {
}
