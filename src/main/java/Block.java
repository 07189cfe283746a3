import java.util.Vector;

/**
 * The scope of a then or else branch or a loop body, holding the blocks nested in it in order.
 */
public class Block extends DeclarationListener {

	private Vector blocks = new Vector();

	public Block(String name, DeclarationListener parent) {
		super(name, parent);
	}

	public final void addBlock(Block b) {
		blocks.addElement(b);
	}

}
