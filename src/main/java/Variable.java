/**
 * Holds a declared variable's name, type and value, with identity decided by name alone.
 */
public final class Variable implements Cloneable {
	
    private String name = "";
    private String type = "";
    private String value = "";
    
    public Variable(String name, String type) {
        this.name = name;
        this.type = type;
    }
	
    public Variable(String name, String type, String value) {
		this(name, type);
        this.value = value;
    }
    
    public final Object clone() {
        return new Variable(name, type, value);
    }
    
    public final String getName() { return name; }
    public final String getType() { return type; }
    public final void setType(String t) { type = t; }
    
    public final String toString() {
        // The value is printed only for string-typed variables, matched case-insensitively, so a
        // type of "string" also shows it.
        if(type.equalsIgnoreCase("String"))
            return "name " + name + " type " + type + " value " + value;
        else
            return "name " + name + " type " + type;
    }
    
    public final boolean equals(Object obj) {
        if( obj != null && obj instanceof Variable ) {
            Variable v = (Variable)obj;

            // Only names are compared, so two variables with the same name but different types or
            // values are equal, and collection lookups such as contains match by name.
            if( name.equals(v.name) )
                return true;
        }
        
        return false;
    }
    
    // Follows equals, so equal variables hash alike.
    public final int hashCode() {
        return name.hashCode();
    }
    
}
