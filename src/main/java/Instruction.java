/**
 * Holds one three-address instruction, an opcode with up to two operands and a result, and links
 * instructions into a list through next. Constructors delegate down to the private two-argument
 * one, leaving unset fields as empty strings. The opcode setters pick the integer or float variant
 * from isFloat, so setFloat must be called first; a later change to isFloat leaves the opcode
 * unchanged.
 */
public final class Instruction {

	private String opcode = "";
	private String arg1 = "", arg2 = "", result = "";
	private Instruction next;
	private boolean isFloat; 

	public Instruction() {}
	
	private Instruction(String opcode, String result) {
		this.opcode = opcode;
		this.result = result;
	}
	
	public Instruction(String opcode, String arg1, String result) {
		this(opcode, result);
		this.arg1 = arg1;
	}
	
	public Instruction(String opcode, String arg1, String arg2, String result) {
		this(opcode, arg1, result);
		this.arg2 = arg2;
	}
	
	public final void setNext(Instruction next) {
		this.next = next;
	}
	
	public final Instruction getNext() {
		return next;
	}

	public final String toString() {
		// Prints only the fields an opcode uses: JUMP, READ, WRITE and LABEL opcodes show the
		// result alone, and STORE adds arg1.
		if( opcode.equals("JUMP") || opcode.startsWith("READ") || opcode.startsWith("WRITE") || opcode.startsWith("LABEL") )
			return opcode + " " + result;
		else if(opcode.startsWith("STORE"))
			return opcode + " " + arg1 + " " + result;
		else	
			return opcode + " " + arg1 + " " + arg2 + " " + result;
	}
	
	public final String getOpcode() { return opcode; }
	public final String getArg1() { return arg1; }
	public final String getArg2() { return arg2; }
	public final String getResult() { return result; }
	
	public final void setResult(String result) { this.result = result; }
	public final boolean isFloat() { return isFloat; }
	public final void setFloat(boolean isFloat) { this.isFloat = isFloat; }
	
	public final void setAddSub(boolean add) {
		// For example, with isFloat true and add false the opcode becomes SUBF.
		if(add)
			opcode = isFloat ? "ADDF" : "ADDI";
		else
			opcode = isFloat ? "SUBF" : "SUBI";
	}
	
	public final void setMulDiv(boolean mul) {
		if(mul)
			opcode = isFloat ? "MULTF" : "MULTI";
		else
			opcode = isFloat ? "DIVF" : "DIVI";
	}

	public final void setStore() { opcode = isFloat ? "STOREF" : "STOREI"; }
	public final void setRead() { opcode = isFloat ? "READF" : "READI"; }
	public final void setWrite() { opcode = isFloat ? "WRITEF" : "WRITEI"; }
	
}
