import java.util.Vector;

/**
 * A named scope: the variables declared in it, kept in declare order.
 */
public class DeclarationListener {

	private String name;
	private Vector variables = new Vector();

	/**
	 * Lookups stay in this scope, so the enclosing scope is not kept.
	 */
	public DeclarationListener(String name, DeclarationListener parent) {
		this.name = name;
	}

	public final String getName() { return name; }

	/**
	 * A variable equal to one already declared here (by name, as Variable.equals judges) is
	 * ignored. The second argument is not read.
	 */
	public final void declare(Variable v, Object unused) {
		if( !variables.contains(v) )
			variables.addElement(v);
	}

	public final Variable[] getVariables() {
		Variable[] vars = new Variable[variables.size()];
		variables.copyInto(vars);
		return vars;
	}

	public final Variable lookup(String name) {
		int i = variables.indexOf(new Variable(name, ""));
		return i < 0 ? null : (Variable)variables.elementAt(i);
	}

}
