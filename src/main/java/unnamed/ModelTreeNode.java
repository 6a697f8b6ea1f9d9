/*
 * A Swing tree node that groups its children by a type string held in each child's name and counts
 * the children of each type. The insert and remove overrides keep these counters in step with the
 * children. indexFor uses the counters to place a new child after every group that comes before
 * its type, and, for most types, in case-insensitive name order within its own group. The counters
 * stay correct only if children are added and removed through these two overrides and every child
 * is a ModelTreeNode.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * model browser의 tree의 node를 추상화한 class.
 */
public class ModelTreeNode extends DefaultMutableTreeNode {
    
	/**
	 * Per-type child counts. Only insert and remove change them, and indexFor adds them up to skip
	 * over earlier groups.
	 */
	protected int classCount     = 0;
    protected int packageCount   = 0;
    protected int modelCount     = 0;
    protected int subsystemCount = 0;
    
    protected int usecaseCount = 0;
    protected int actorCount   = 0;
    
    protected int usecaseDiagramCount       = 0;
    protected int classDiagramCount         = 0;
    protected int statechartDiagramCount    = 0;
    protected int activityDiagramCount      = 0;
    protected int sequenceDiagramCount      = 0;
    protected int collaborationDiagramCount = 0;
    protected int componentDiagramCount     = 0;
    protected int deploymentDiagramCount    = 0;
    
    protected int attributeCount = 0;
    protected int methodCount    = 0;
    protected int interfaceCount = 0;

    /**
     * Holds the node's type string, such as "class" or "method". setType writes it as well, and
     * the counters and indexFor match it against fixed type strings.
     */
    private String name = null;    // 这个node的名称
    
    
    public ModelTreeNode() {
        super();
    }
    
    
    public ModelTreeNode(Object userObject) {
        super(userObject);
    }
    
    
    public ModelTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }
    
    
    public void setUserObject(Object userObject) {
        // A String user object is ignored on any node except the root. This matters because
        // countSameTypeBefore casts sibling user objects to PresentationWrapper.
        if (userObject instanceof String && !isRoot()){
            return;
        }
        super.setUserObject(userObject);
    }
    
    
    public void setName(String name){
        this.name = name;
    }
    
    
    public String getName(){ return name; }


    /** Sets the node's type string (the same value as setName). */
    public void setType(String type){
        setName(type);
    }
    
    
    /**
     * 获得一个类的索引值.为了保证节点的连续而设定的
     *
     * @param element,这个class在数据库中的数据mode
     * @param type,这个类的类型(就是小到方法,类,大到包等等)
     * @return 该类在被插入到tree中的index值
     */
    public int indexFor(ModelElement element, String type) {
        // type可能是：
        // attribute、method、package、model、subsystem、
        // usecase diagram、class diagram、component diagram、deployment diagram、statechart diagram、
        // activity diagram、sequence diagram、collaboration diagram、actor、usecase、
        // interface、class    
    	
        int n = 0;
        
        // Groups run in this order: attributes, methods, packages, models, subsystems, then use
        // case, class, component, deployment, statechart, activity, sequence and collaboration
        // diagrams, then actors, use cases, interfaces and classes. Example: with 2 attributes and
        // 3 methods, a package goes at 5 plus the number of packages that sort before it.
        n += attributeCount;
        // Attributes and methods are not sorted by name; they go at the end of their group.
        if( type.equals( "attribute" ) ) return n;
        
        n += methodCount;
        if( type.equals( "method" ) ) return n;
        
        if (type.equals("package"))
            return n += countSameTypeBefore(element, type);
        else
            n += packageCount;
        
        if( type.equals( "model" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += modelCount;
        
        if( type.equals( "subsystem" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += subsystemCount;
        
        if( type.equals( "usecase diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += usecaseDiagramCount;
        
        if( type.equals( "class diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += classDiagramCount;
        
        if( type.equals( "component diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += componentDiagramCount;
        
        if( type.equals( "deployment diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += deploymentDiagramCount;

        if( type.equals( "statechart diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += statechartDiagramCount;

        if( type.equals( "activity diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += activityDiagramCount;

        if( type.equals( "sequence diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += sequenceDiagramCount;

        if( type.equals( "collaboration diagram" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += collaborationDiagramCount;

        if( type.equals( "actor" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += actorCount;

        if( type.equals( "usecase" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += usecaseCount;

        if( type.equals( "interface" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += interfaceCount;

        if( type.equals( "class" ) )
            return n += countSameTypeBefore( element , type );
        else
            n += classCount;

        // A type matching none of the strings sums every counter, so its node goes after all
        // groups.
        return n;
    }
    
    
    /**
     * 数一数，这个要连接的type的前面有多少个TreeNode.
     *
     * @param element,这个element在数据库中的 mode
     * @param type，这个node的type,(比如:attribute(属性，属于比较罕见的))
     */
    protected int countSameTypeBefore( ModelElement element , String type )
    {
        // An element without a name string goes to the start of its group.
        if (!(element instanceof ModelElement2)) return 0;

        int result = 0;

        // 读入这个type的name
        String name = ((ModelElement2)element).getNameString();
        
        // Walks all children, skipping those of other types. It counts same-typed children whose
        // names do not sort after the new name and stops at the first one that does, which assumes
        // the group is already in order. Example: siblings "Alpha", "beta", "Delta" and the new
        // name "Carol" give 2. Equal names are counted, so a duplicate goes after its twin.
        // Same-typed siblings must carry a PresentationWrapper user object.
        for (Enumeration e = this.children(); e.hasMoreElements();)
        {
            Object o = e.nextElement();
            if( !( o instanceof ModelTreeNode ) || ! ( ( (ModelTreeNode)o ).getName() ).equals( type ) )
                continue;
                    
            //same type found but the position should be after compare
			ModelElement model = ( (PresentationWrapper) ( (ModelTreeNode)o ).getUserObject() ).getModel();
			// 名称比较
			if (model instanceof ModelElement2 && ((ModelElement2)model).getNameString().compareToIgnoreCase(name) > 0) break;
			result ++;
        }

        return result;
    }
    
    
    public void insert( MutableTreeNode newChild , int childIndex )
    {
    	super.insert(newChild, childIndex);
        // The counter is raised after the child is in place. newChild must be a ModelTreeNode, or
        // the cast throws.
        incrementCount( ( ( ModelTreeNode )newChild ).getName() );
    }

    
    public void remove( int childIndex )
    {
        // The child's type is read before the child is removed, since getChildAt can no longer
        // reach it afterwards.
        decrementCount( ( ( ModelTreeNode )getChildAt( childIndex ) ).getName() );
        super.remove( childIndex );
    }

    
    private void incrementCount( String name )
    {
        // A name that matches no type leaves every counter unchanged, here and in decrementCount.
        // Both methods need a non-null name.
        if( name.equals( "class" ) ) classCount ++;
        else if( name.equals( "actor" ) ) actorCount ++;
        else if( name.equals( "usecase" ) ) usecaseCount ++;
        else if( name.equals( "package" ) ) packageCount ++;
        else if( name.equals( "model" ) ) modelCount ++;
        else if( name.equals( "subsystem" ) ) subsystemCount ++;
        else if( name.equals( "attribute" ) ) attributeCount ++;
        else if( name.equals( "method" ) ) methodCount ++;
        else if( name.equals( "interface" ) ) interfaceCount ++;
        else if( name.equals( "class diagram" ) ) classDiagramCount ++;
        else if( name.equals( "component diagram" ) ) componentDiagramCount ++;
        else if( name.equals( "deployment diagram" ) ) deploymentDiagramCount ++;
        else if( name.equals( "usecase diagram" ) ) usecaseDiagramCount ++;
        else if( name.equals( "statechart diagram" ) ) statechartDiagramCount ++;
        else if( name.equals( "activity diagram" ) ) activityDiagramCount ++;
        else if( name.equals( "sequence diagram" ) ) sequenceDiagramCount ++;
        else if( name.equals( "collaboration diagram" ) ) collaborationDiagramCount ++;
    }

    private void decrementCount( String name )
    {
        if( name.equals( "class" ) ) classCount --;
        else if( name.equals( "actor" ) ) actorCount --;
        else if( name.equals( "usecase" ) ) usecaseCount --;
        else if( name.equals( "package" ) ) packageCount --;
        else if( name.equals( "model" ) ) modelCount --;
        else if( name.equals( "subsystem" ) ) subsystemCount --;
        else if( name.equals( "attribute" ) ) attributeCount --;
        else if( name.equals( "method" ) ) methodCount --;
        else if( name.equals( "interface" ) ) interfaceCount --;
        else if( name.equals( "class diagram" ) ) classDiagramCount --;
        else if( name.equals( "component diagram" ) ) componentDiagramCount --;
        else if( name.equals( "deployment diagram" ) ) deploymentDiagramCount --;
        else if( name.equals( "usecase diagram" ) ) usecaseDiagramCount --;
        else if( name.equals( "statechart diagram" ) ) statechartDiagramCount --;
        else if( name.equals( "activity diagram" ) ) activityDiagramCount --;
        else if( name.equals( "sequence diagram" ) ) sequenceDiagramCount --;
        else if( name.equals( "collaboration diagram" ) ) collaborationDiagramCount --;
    }

}
