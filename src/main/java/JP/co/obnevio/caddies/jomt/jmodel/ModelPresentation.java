/*
 * Package-like presentation for a model that accepts only a model or subsystem presentation as
 * parent; any other value, including null, is refused.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * モデルの表現クラス。
 */
public class  ModelPresentation extends PackagePresentation{
    public static final long serialVersionUID = 7638890533942641587L;
    
    public boolean isLegalParent(JomtPresentation pre){
        if(pre instanceof ModelPresentation || pre instanceof SubsystemPresentation) {
            return true;
        }
        return false;
    }
}
