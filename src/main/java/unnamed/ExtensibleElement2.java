package unnamed;

import java.util.List;

/**
 * Interface realized by elements that can hold extend and include links.
 */
public interface ExtensibleElement2 extends Classifier
{
    /**
     * Add an extend link to this element.
     * @param extendsImpl extend link
     */
    void addExtend(BaseExtensionLink extendsImpl);

    /**
     * Remove an extend link.
     * @param extendsImpl extend link
     */
    void removeExtend(BaseExtensionLink extendsImpl);

    /**
     * @return extend links (<i>BaseExtensionLink</i>)
     */
    List getExtend();

    /**
     * Add an include link.
     * @param usecaseinclude include link
     */
    void addInclude(UseCaseInclude usecaseinclude);

    /**
     * Remove an include link.
     * @param usecaseinclude include link
     */
    void removeInclude(UseCaseInclude usecaseinclude);

    /**
     * @return include links (<i>UseCaseInclude</i>)
     */
    List getInclude();

    /**
     * Add an extend link whose base is this element.
     * @param extendsImpl extend link
     */
    void addExtendBaseInv(BaseExtensionLink extendsImpl);

    /**
     * Remove an extend link whose base is this element.
     * @param extendsImpl extend link
     */
    void removeExtendBaseInv(BaseExtensionLink extendsImpl);

    /**
     * @return extend links whose base is this element (<i>BaseExtensionLink</i>)
     */
    List getExtendBaseInv();

    /**
     * Add an include link whose addition is this element.
     * @param usecaseinclude include link
     */
    void addAdditionInv(UseCaseInclude usecaseinclude);

    /**
     * Remove an include link whose addition is this element.
     * @param usecaseinclude include link
     */
    void removeAdditionInv(UseCaseInclude usecaseinclude);

    /**
     * @return include links whose addition is this element (<i>UseCaseInclude</i>)
     */
    List getAdditionInvs();

    /**
     * Add an extension point.
     * @param extensionPoint extension point of this element
     */
    void addExtensionPoint(ExtensionPoint extensionPoint);

    /**
     * Remove an extension point.
     * @param extensionPoint extension point of this element
     */
    void removeExtensionPoint(ExtensionPoint extensionPoint);

    /**
     * Remove all extension points of this element.
     */
    void removeAllExtensionPoints();

    /**
     * @return extension points of this element
     */
    List getExtensionPoints();
}
