import antlr.ANTLRException;

import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * Compiles the one file named: its instructions as ";" lines, then its assembly, on standard
 * output.
 */
public final class Main {

	public static void main(String[] args) {
		if(args.length != 1) {
			System.err.println("usage: java -jar compiler.jar FILE");
			System.exit(2);
		}
		Reader in = null;
		try {
			in = new FileReader(args[0]);
		}
		catch(IOException e) {
			System.err.println("cannot read " + args[0] + ": " + e.getMessage());
			System.exit(1);
		}
		try {
			compile(in, args[0], new PrintWriter(System.out));
		}
		catch(ANTLRException e) {
			System.err.println(e);
			System.exit(1);
		}
	}

	/**
	 * Nothing is written unless the whole program parses.
	 */
	static void compile(Reader in, String filename, PrintWriter out) throws ANTLRException {
		CompilerParser parser = new CompilerParser(new CompilerLexer(in));
		parser.setFilename(filename);
		parser.program();
		parser.getProgram().printInstructions(out);
		parser.getProgram().writeAssembly(out);
		out.flush();
	}

}
