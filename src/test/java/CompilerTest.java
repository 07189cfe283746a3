/*
 * Tests the compiler end to end through Main.compile, which returns the ";" instruction lines
 * followed by the assembly, and tests the lexer alone by calling CompilerLexer.nextToken until the
 * EOF token. Exact expected text checks the small SUM program, that syntax and lexer errors report
 * file, line and column, and how operand types, FOR headers, redeclared names and register reuse
 * show in the output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import antlr.ANTLRException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class CompilerTest {

	private static final String SUM = "PROGRAM sum\nBEGIN\n\tINT a, b;\n\tFLOAT f;\n"
		+ "\tFUNCTION VOID main()\n\tBEGIN\n\t\tREAD(a, f);\n\t\tb := a * (a + 2);\n"
		+ "\t\tWRITE(b, f);\n\tEND\nEND\n";

	private static String compile(String source) throws ANTLRException {
		StringWriter out = new StringWriter();
		Main.compile(new StringReader(source), "test.prg", new PrintWriter(out));
		// Line separators are turned into "\n" so the expected strings match on any platform.
		return out.toString().replace(System.lineSeparator(), "\n");
	}

	/** The program's body: declarations and one function holding the given statements. */
	private static String program(String declarations, String statements) {
		return "PROGRAM p BEGIN " + declarations + " FUNCTION VOID main() BEGIN " + statements + " END END";
	}

	@Test
	public void compilesInstructionsThenAssembly() throws ANTLRException {
		assertEquals(";READI a\n;READF f\n;STOREI 2 $T1\n;ADDI a $T1 $T2\n;MULTI a $T2 $T3\n"
			+ ";STOREI $T3 b\n;WRITEI b\n;WRITEF f\n"
			+ "var a\nvar b\nvar f\nsys readi a\nsys readr f\nmove 2 r0\nmove a r1\naddi r0 r1\n"
			+ "move a r2\nmuli r1 r2\nmove r2 b\nsys writei b\nsys writer f\nsys halt\n", compile(SUM));
	}

	@Test
	public void syntaxErrorNamesLineAndColumnAndWritesNothing() throws ANTLRException {
		StringWriter out = new StringWriter();
		try {
			Main.compile(new StringReader(SUM.replace("(a + 2);", "(a + 2)")), "sum.prg", new PrintWriter(out));
			fail("no error");
		}
		catch(RecognitionException e) {
			assertEquals("sum.prg:9:3: unexpected token: WRITE", e.toString());
		}
		assertEquals("", out.toString());
	}

	private static String tokens(String source) throws TokenStreamException {
		CompilerLexer lexer = new CompilerLexer(new StringReader(source));
		StringBuffer types = new StringBuffer();
		// Each token is printed as type:text, and the EOF token ends the loop without being
		// printed.
		for(Token t = lexer.nextToken(); t.getType() != Token.EOF_TYPE; t = lexer.nextToken())
			types.append(t.getType()).append(':').append(t.getText()).append(' ');
		return types.toString().trim();
	}

	@Test
	public void lexerSplitsTokens() throws TokenStreamException {
		// Keyword lookup is exact, so "PROGRAMS" and lowercase "begin" become identifiers, type
		// 24.
		assertEquals("4:PROGRAM 24:PROGRAMS 24:begin 14:ROF", tokens("PROGRAM PROGRAMS begin ROF"));
		// ".5" is a float because a leading dot is accepted once a digit follows it.
		assertEquals("22:12 23:2.5 23:.5", tokens("12 2.5 .5"));
		// "--" starts a comment that runs to the newline, so the ":=" and the open string after it
		// are skipped.
		assertEquals("24:a 24:b", tokens("a -- := \"x\n b"));
		// The longer operator wins, so "<=" is type 39 while "<" alone is 35.
		assertEquals("25::= 39:<= 35:< 37:= 40:>= 38:!= 32:-", tokens(":= <= < = >= != -"));
		assertEquals("27:\"hi there\"", tokens("\"hi there\""));
	}

	@Test
	public void lexerErrorNamesLineAndColumn() {
		try {
			tokens("a\n  b # c");
			fail("no error");
		}
		catch(TokenStreamException e) {
			assertTrue(e.toString(), e.toString().contains("2:5: unexpected character '#'"));
		}
	}

	@Test
	public void floatFlagComesFromProgramTable() throws ANTLRException {
		// "a + f" with f declared FLOAT gives ADDF and STOREF, while "a * 2" over INT variables
		// stays MULTI.
		String out = compile(program("INT a; FLOAT f;", "f := a + f; a := a * 2; f := 1.5;"));
		assertTrue(out, out.startsWith(";ADDF a f $T1\n;STOREF $T1 f\n;STOREI 2 $T2\n;MULTI a $T2 $T3\n"
			+ ";STOREI $T3 a\n;STOREF 1.5 $T4\n;STOREF $T4 f\n"));
		assertTrue(out, out.contains("move a r0\naddr f r0\n"));
	}

	@Test
	public void forHeaderStoresInitBeforeBodyAndStepAfterIt() throws ANTLRException {
		// The init is stored first, and the step's ADDI is computed before the body's store while
		// its result is stored into i after it.
		String out = compile(program("INT i, s;", "FOR (i := 1; i < 3; i := i + 1) s := i; ROF"));
		assertTrue(out, out.startsWith(";STOREI 1 $T1\n;STOREI $T1 i\n;STOREI 3 $T2\n;STOREI 1 $T3\n"
			+ ";ADDI i $T3 $T4\n;STOREI i s\n;STOREI $T4 i\n"));
	}

	@Test
	public void redeclaredNameIsDeclaredOnce() throws ANTLRException {
		// FLOAT a is ignored because a is already declared, so only a and b get var lines.
		String out = compile(program("INT a, b; FLOAT a;", ""));
		assertEquals("var a\nvar b\nsys halt\n", out);
	}

	@Test
	public void leftOperandInRegisterIsReused() throws ANTLRException {
		String out = compile(program("INT a, b;", "a := (a + 1) * b;"));
		// The sum already in r1 is multiplied in place by b, so the product takes no new register.
		assertTrue(out, out.endsWith("move 1 r0\nmove a r1\naddi r0 r1\nmuli b r1\nmove r1 a\nsys halt\n"));
	}

	@Test
	public void variableNamedLikeRegisterIsCopied() throws ANTLRException {
		String out = compile(program("INT rate, x;", "x := rate + 1;"));
		assertTrue(out, out.contains("move rate r1\naddi r0 r1\nmove r1 x\n"));
		assertTrue(out, !out.contains("addi r0 rate"));
	}

}
