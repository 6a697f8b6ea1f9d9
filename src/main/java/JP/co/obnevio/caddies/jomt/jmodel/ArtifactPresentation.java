package JP.co.obnevio.caddies.jomt.jmodel;

public class ArtifactPresentation extends ClassifierPresentation {
}
