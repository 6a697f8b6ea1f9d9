package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

/**
 * JUParameter: a parameter of a Java operation that carries a multiplicity, so an array type
 * such as int[] can be written back as its element type with an array suffix.
 */
public interface JavaParameter extends Parameter2 {

    /**
     * JavaParameterEditor casts its parameter to this type to read and set the multiplicity.
     */
    public UMultiplicity getMultiplicity();

    public void setMultiplicity(UMultiplicity multiplicity);
}
