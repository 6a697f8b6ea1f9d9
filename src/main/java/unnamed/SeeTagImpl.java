/*
 * Implements the javadoc SeeTag interface over the raw tag text: the referenced class name and
 * member name both return that text, class and package are looked up in registries by it, the
 * label is empty and the referenced member is null.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MemberDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.SeeTag;

public class SeeTagImpl extends DocTagImpl
    implements SeeTag
{
    public String tagText2;

    public SeeTagImpl(DocContext context, String s, String text)
    {
        super(context, s, text);
        tagText2 = "";
    }

    public String kind()
    {
        return "@see";
    }

    public String label()
    {
        return "";
    }

    public ClassDoc referencedClass()
    {
        // Resolved on each call by the same text that referencedClassName returns.
        return DocRegistry.getClassDocImpl(referencedClassName());
    }

    public String referencedClassName()
    {
        return tagText;
    }

    public MemberDoc referencedMember()
    {
        return null;
    }

    public String referencedMemberName()
    {
        return tagText;
    }

    public PackageDoc referencedPackage()
    {
        return PackageDocRegistry.getPackageDocImpl(tagText);
    }
}
