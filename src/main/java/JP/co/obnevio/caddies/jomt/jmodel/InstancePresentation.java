/*
 * Label presentation with two flags that show or hide an instance's type and name. Changing either
 * flag marks the presentation changed and resizes it. The flags travel with the stored state under
 * their own keys, and Java deserialization starts them as true.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;

public class InstancePresentation extends LabelPresentation {

    public static final long serialVersionUID = 2232452873395465485L;
    
    protected boolean instanceTypeVisibility = true;

    protected boolean instanceNameVisibility = true;





    /**
     * Returns the given list unchanged, adding no sub elements.
     */
    public List getAllSubSubElements(List orderedElements)
    {
        return orderedElements;
    }


      public boolean getInstanceTypeVisibility()
      {
        return this.instanceTypeVisibility;
      }

      /**
       * Resizes after the change, since the shown text, and so the needed size, may differ.
       */
      public void setInstanceTypeVisibility( boolean nameVisibility)
      {
        setChanged();
        this.instanceTypeVisibility = nameVisibility;


        resize();
      }

      public boolean getInstanceNameVisibility()
      {
        return this.instanceNameVisibility;
      }

      public void setInstanceNameVisibility( boolean nameVisibility)
      {
        setChanged();
        this.instanceNameVisibility = nameVisibility;


        resize();
      }


      /**
       * A missing key leaves the current flag as it is; the inherited state is restored last.
       */
      public void restoreState(Hashtable hashtable)
      {
        setChanged();

        Object var = null;

        if ( (var = hashtable.get( "instanceNameVisibility")) != null) {
          this.instanceNameVisibility = ((Boolean) var).booleanValue();
        }

        if ( (var = hashtable.get( "instanceTypeVisibility")) != null) {
          this.instanceTypeVisibility = ((Boolean) var).booleanValue();
        }

        super.restoreState(hashtable);
    }

      public void storeState(Hashtable hashtable)
      {
        hashtable.put(
            "instanceNameVisibility",
            Boolean.valueOf( this.instanceNameVisibility));

        hashtable.put(
            "instanceTypeVisibility",
            Boolean.valueOf( this.instanceTypeVisibility));

        super.storeState(hashtable);
    }

    /**
     * Sets both flags to true before reading, so a stream that does not carry them leaves them
     * true instead of false.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {

        instanceNameVisibility = true;
        instanceTypeVisibility = true;

        in.defaultReadObject();
    }
}
