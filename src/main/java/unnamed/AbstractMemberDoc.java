package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MemberDoc;

/**
 * Common base class for documented members of a class.
 */
public abstract class AbstractMemberDoc extends ProgramElementBase implements
		MemberDoc {
	/** Initializes a new instance of <code>AbstractMemberDoc</code>. */
	public AbstractMemberDoc(String name, int modifiers,
			ClassDoc containingClassDoc) {
		// A member takes its package from the class that contains it.
		super(name, modifiers, containingClassDoc.containingPackage());
		this.containingClassDoc = containingClassDoc;
	}

	/** Returns whether the containing class is included. */
	public boolean isIncluded() {
		// Inclusion follows the containing class, which must also be a DocRegistry.
		return (DocFilter.isIncluded((DocRegistry) containingClass()));
	}

	/**
	 * Always returns false.
	 */
	public boolean isSynthetic() {
		return (false);
	}

	/**
	 * Returns the qualified name of this <code>MemberDoc</code> element.
	 */
	public String qualifiedName() {
		String containerName = containingClass().qualifiedName();
		StringBuffer qNameB = new StringBuffer();
		// An empty container name adds no leading dot.
		if (containerName.length() > 0) {
			qNameB.append(containerName);
			qNameB.append('.');
		}
		qNameB.append(name());
		return (qNameB.toString());
	}
}
