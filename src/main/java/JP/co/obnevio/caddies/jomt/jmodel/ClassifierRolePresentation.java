package JP.co.obnevio.caddies.jomt.jmodel;

public class ClassifierRolePresentation extends ObjectPresentation {
}
