/**
 * A function: its parameters and declarations, and the program block it leaves from.
 */
public final class Edge extends Block {

	private BasicBlock source;

	public Edge(String name, BasicBlock source) {
		super(name, source);
		this.source = source;
	}

	public final BasicBlock getSource() { return source; }
	public final void setSource(BasicBlock source) { this.source = source; }

	public final Object clone() {
		Edge e = new Edge(getName(), source);
		Variable[] vars = getVariables();
		for(int i = 0; i < vars.length; i++)
			e.declare((Variable)vars[i].clone(), null);
		return e;
	}

}
