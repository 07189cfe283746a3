import java.io.PrintWriter;
import java.util.Vector;

public final class BasicBlock extends DeclarationListener {
	
	private Vector edges = new Vector();
	/**
	 * The head is an empty sentinel and real code starts at head.getNext(), so appending to an
	 * empty block needs no special case.
	 */
	private Instruction head = new Instruction("", "", "", ""), tail = head;

	public BasicBlock(String name) {
		super(name, null);
	}
	
	public final void addEdge(Edge e) {
		if( !edges.contains(e) ) {
			edges.addElement(e);
			// Duplicate edges, as judged by equals, are ignored, and an added edge is always
			// rebound to this block as its source.
			if( !e.getSource().equals(this) )
				e.setSource(this);
		}
	}

	public final Object clone() {
		BasicBlock b = new BasicBlock(getName());
		b.appendInstruction(head.getNext());
		
		b.edges = new Vector();
		for(int i = 0; i < edges.size(); i++)
			b.edges.addElement(((Edge)edges.elementAt(i)).clone());
			
		return b;
	}
	
	public final void appendInstruction(Instruction i) {
		if(i != null) {
			tail.setNext(i);
			tail = i;
		}
	}
	
	public final void printInstructions(PrintWriter out) {
		for(Instruction i = head.getNext(); i != null; i = i.getNext())
			out.println(";" + i);
	}
	
	public final void writeAssembly(PrintWriter out) {
		Instruction ins = head.getNext();
		
		Variable[] vars = getVariables();
		// All variables are declared before any instruction is printed.
		for(int i = 0; i < vars.length; i++)
			out.println("var " + vars[i].getName());
			
		// temporaries named "$T..." are mapped to registers
		RegisterMap rMap = new RegisterMap(this);
		while(ins != null) {
			String opcode = ins.getOpcode();
			String arg1 = ins.getArg1();
			String arg2 = ins.getArg2();
			String result = ins.getResult();
			
			if(opcode.startsWith("STORE")) {
				if(arg1.startsWith("$T"))
					arg1 = rMap.getRegister(arg1);
				if(result.startsWith("$T"))
					result = rMap.getRegister(result);
				out.println("move " + arg1 + " " + result);
			}
			else if(opcode.equals("WRITEI")) {
				out.println("sys writei " + result);
			}
			else if(opcode.equals("WRITEF")) {
				out.println("sys writer " + result);
			}
			else if(opcode.equals("READI")) {
				out.println("sys readi " + result);
			}
			else if(opcode.equals("READF")) {
				out.println("sys readr " + result);
			}
			else if(opcode.equals("ADDI") || opcode.equals("ADDF") ||
					opcode.equals("SUBI") || opcode.equals("SUBF") ||
					opcode.equals("MULTI") || opcode.equals("MULTF") || 
					opcode.equals("DIVI") || opcode.equals("DIVF")) {
					// The opcode is lowercased, MULTI becomes muli, MULTF becomes mulr, and any
					// other trailing f turns into r, so ADDF becomes addr while DIVI stays divi.
					String mnemonic = opcode.toLowerCase();
					if(mnemonic.equals("multi"))
						mnemonic = "muli";
					if(mnemonic.equals("multf"))
						mnemonic = "mulr";
					if(mnemonic.endsWith("f"))
						mnemonic = mnemonic.replace('f', 'r');						
					
					if(arg1.startsWith("$T"))
						arg1 = rMap.getRegister(arg1);
					if(arg2.startsWith("$T"))
						arg2 = rMap.getRegister(arg2);
					
					// When arg1 is not a temporary, and so not in a register, it is copied into
					// the result first because the two-operand form overwrites its second operand.
					// For example, ADDI a b T becomes "move a T" and then "addi b T", whatever a
					// is named.
					if(!ins.getArg1().startsWith("$T")) {
						if(result.startsWith("$T"))
							result = rMap.getRegister(result);
						out.println("move " + arg1 + " " + result);
						out.println(mnemonic + " " + arg2 + " " + result);
					}					
					else {
						// operate in place on the register and let the result refer to it
						out.println(mnemonic + " " + arg2 + " " + arg1);
						// Later uses of result resolve to the register that arg1 already holds.
						rMap.setReplacement(result, arg1);
					}					
				}
			else if(opcode.equals("LABEL")) {
				out.println("label " + result);
			}
			
			ins = ins.getNext();
		}
		
		out.println("sys halt");
	}
	
}
