import java.util.Hashtable;

/**
 * Maps temporaries ("$T1", "$T2", ...) to registers r0, r1, ... in the order they are first asked
 * for. Registers are never freed.
 */
public final class RegisterMap {

	private Hashtable registers = new Hashtable();
	private int next = 0;

	/**
	 * The map needs nothing from the block: each temporary's register depends only on the order
	 * of the calls.
	 */
	public RegisterMap(BasicBlock block) {}

	public final String getRegister(String temp) {
		String r = (String)registers.get(temp);
		if(r == null) {
			r = "r" + (next++);
			registers.put(temp, r);
		}
		return r;
	}

	public final void setReplacement(String temp, String register) {
		registers.put(temp, register);
	}

}
