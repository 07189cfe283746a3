/*
 * Parses a small block-structured language from an ANTLR token stream, one token of lookahead at a
 * time, and builds two things at once: a syntax tree, and a program model. The model has a root
 * BasicBlock for the program, an Edge per function, nested Block objects for if, else and for
 * bodies, and a flat list of Instruction objects. Each rule method leaves its subtree in the
 * inherited returnAST field, so a caller must read that field before it calls another rule.
 * Declarations are gathered into vectors and passed to declare on the current scope. Expressions
 * return the Instruction whose result names where their value lives, and append the instructions
 * that compute it to the root block; the temp and block counters are shared by every rule, so
 * generated names depend on parse order.
 */
import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.MismatchedTokenException;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.util.Vector;

/**
 * Rule methods consume tokens in grammar order and throw NoViableAltException when LA(1) fits no
 * alternative, or a mismatch exception from match. No rule here catches either, so the first
 * syntax error ends the whole parse, leaving the model only partly built.
 */
public final class CompilerParser extends LLkParser
{

	// Token types; each value is the index of the token's name in _tokenNames.
	private static final int PROGRAM = 4;
	private static final int BEGIN = 5;
	private static final int END = 6;
	private static final int FUNCTION = 7;
	private static final int READ = 8;
	private static final int WRITE = 9;
	private static final int IF = 10;
	private static final int ELSE = 11;
	private static final int FI = 12;
	private static final int FOR = 13;
	private static final int ROF = 14;
	private static final int CONTINUE = 15;
	private static final int BREAK = 16;
	private static final int RETURN = 17;
	private static final int INT = 18;
	private static final int VOID = 19;
	private static final int STRING = 20;
	private static final int FLOAT = 21;
	private static final int INTLITERAL = 22;
	private static final int FLOATLITERAL = 23;
	private static final int IDENTIFIER = 24;
	private static final int ASSIGN = 25;
	private static final int SEMICOLON = 26;
	private static final int STRINGLITERAL = 27;
	private static final int COMMA = 28;
	private static final int LPAREN = 29;
	private static final int RPAREN = 30;
	private static final int PLUS = 31;
	private static final int MINUS = 32;
	private static final int MULTIPLY = 33;
	private static final int DIVIDE = 34;
	private static final int LESS_THAN = 35;
	private static final int GREATER_THAN = 36;
	private static final int EQUAL_TO = 37;
	private static final int NOT_EQUAL_TO = 38;
	private static final int LESS_EQUAL = 39;
	private static final int GREATER_EQUAL = 40;

	/**
	 * Root of the program model. It stays null until program() has matched the program name. Every
	 * appendInstruction and lookup call in this class goes to this block, whichever nested Block
	 * is being parsed at the time.
	 */
	private BasicBlock program;
	/**
	 * Next temp number. nextTempName reads it and then increments it, so the first temp is $T1 and
	 * the second $T2. Nothing in this class resets it, so a second program() call on the same
	 * parser continues the sequence.
	 */
	private int tempCounter = 1;
	/**
	 * Next block number, used to name then, else and for blocks in the order they are created. An
	 * IF with an ELSE followed by a FOR gives BLOCK 1 for then, BLOCK 2 for else and BLOCK 3 for
	 * the loop; like tempCounter, it is never reset.
	 */
	private int blockCounter = 1;

	/**
	 * Returns null if program() has not yet matched the program name. If program() threw, it
	 * returns a partial model that has no function edges attached, because edges are only added
	 * once the whole function list has parsed.
	 */
	public final BasicBlock getProgram() {
		return program;
	}

	/**
	 * Post-increment gives each call a distinct name. Temps are created only for literals in
	 * parsePrimary and for operator results in parseAddTail and parseMulTail.
	 */
	private String nextTempName() {
		return "$T" + (tempCounter++);
	}

/**
 * k is the lookahead depth handed to LLkParser; every decision below reads only LA(1) or LT(1),
 * matching the depth of 1 the public constructor passes. tokenNames lets error messages print
 * token names, and the null class map leaves the factory using its default node type for every
 * token.
 */
private CompilerParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(tokenTypeToASTClassMap);
}

/**
 * The only public way to build the parser; it fixes lookahead at a single token.
 */
public CompilerParser(TokenStream lexer) {
  this(lexer,1);
}

	/**
	 * Entry rule: PROGRAM name BEGIN declarations functions END. The root block must exist before
	 * the body is parsed, because global declarations are declared on it and statements inside
	 * functions append instructions to it.
	 */
	public final void program() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST program_AST = null;
		AST tmp1_AST = null;
		tmp1_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp1_AST);
		match(PROGRAM);
		identifier();
		// Captured right after identifier(), because the next rule call resets returnAST to null.
		AST id = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		// The program name becomes the root block's name, and the block is stored in the field
		// that all later rules read.
		program = new BasicBlock(id.getText());
		AST tmp3_AST = null;
		tmp3_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp3_AST);
		match(BEGIN);
		{
			// program body: declarations followed by the function list
			returnAST = null;
			ASTPair bodyAST = new ASTPair();
			// Globals are declared on the root block before any function body is parsed; that
			// block is the scope that parsePrimary, read and write later look names up in.
			parseDeclarations(program);
			astFactory.addASTChild(bodyAST, returnAST);
			// Function edges collect here and are attached to the root only after the whole list
			// has parsed. If any function fails to parse, none of the edges reach the root.
			Vector funcVector = new Vector();
			Edge curr;
			parseFunctionList(funcVector, program);
			astFactory.addASTChild(bodyAST, returnAST);
			
			// Edges are attached in source order.
			for (int idx = 0;idx < funcVector.size();idx++) {
			    curr = (Edge)funcVector.elementAt(idx);
			    program.addEdge(curr);
			}
			// The declarations and functions trees become one child of the program tree.
			returnAST = bodyAST.root;
		}
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp4_AST = null;
		tmp4_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp4_AST);
		match(END);
		program_AST = currentAST.root;
		returnAST = program_AST;
	}
	
	/**
	 * Matches exactly one IDENTIFIER and leaves a single-node tree in returnAST; callers take the
	 * name from that node's text.
	 */
	private void identifier() throws MismatchedTokenException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST identifier_AST = null;
		AST tmp5_AST = null;
		tmp5_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp5_AST);
		match(IDENTIFIER);
		identifier_AST = currentAST.root;
		returnAST = identifier_AST;
	}
	
	/**
	 * Parses zero or more declaration runs and declares each Variable on scope, passing null as
	 * the second argument. A run is either consecutive INT/FLOAT declarations or consecutive
	 * STRING declarations. After one run is declared the method recurses for the next, so INT a;
	 * STRING s; FLOAT f; takes three levels. END, FUNCTION, ELSE, FI, ROF or any statement start
	 * ends the list with an empty tree; any other token is an error.
	 */
	private void parseDeclarations(DeclarationListener scope) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseDeclarations_AST = null;
		
		switch ( LA(1)) {
		case END:
		case FUNCTION:
		case READ:
		case WRITE:
		case IF:
		case ELSE:
		case FI:
		case FOR:
		case ROF:
		case CONTINUE:
		case BREAK:
		case RETURN:
		case IDENTIFIER:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseDeclarations_AST = currentAST.root;
			break;
		}
		case INT:
		case FLOAT:
		{
			{
				// A fresh vector per run means each run is fully declared before the following run
				// is even parsed.
				Vector varVector = new Vector();
				Variable temp;
				parseVarDecl(varVector);
				astFactory.addASTChild(currentAST, returnAST);
				{
				// The precomputed token set decides whether more declarations follow the first;
				// both conditions test the same set, so the list rule is taken whenever the set
				// matches.
				if ((_tokenSet_0.member(LA(1)))) {
					parseVarDeclList(varVector);
					astFactory.addASTChild(currentAST, returnAST);
				}
				else if ((_tokenSet_0.member(LA(1)))) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				
				// parseVarDeclList collects consecutive INT and FLOAT declarations into one vector,
				// and they are declared here in source order. INT a, b; FLOAT c; declares a, b,
				// then c.
				for (int idx = 0;idx < varVector.size();idx++) {
				    temp = (Variable)varVector.elementAt(idx);
				    scope.declare(temp, null);
				}
				{
				// Recursion picks up a following run of the other kind, such as STRING
				// declarations after INT ones.
				if ((_tokenSet_0.member(LA(1)))) {
					parseDeclarations(scope);
					astFactory.addASTChild(currentAST, returnAST);
				}
				else if ((_tokenSet_1.member(LA(1)))) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				parseDeclarations_AST = currentAST.root;
				
			}
			break;
		}
		case STRING:
		{
			{
				// Same flow as the INT/FLOAT case, with parseStringDecl reading the first
				// declaration of the run.
				Vector varVector = new Vector();
				Variable temp;
				parseStringDecl(varVector);
				astFactory.addASTChild(currentAST, returnAST);
				{
				if ((_tokenSet_0.member(LA(1)))) {
					parseStringDeclList(varVector);
					astFactory.addASTChild(currentAST, returnAST);
				}
				else if ((_tokenSet_0.member(LA(1)))) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				
				// parseStringDeclList collects consecutive STRING declarations, and they are
				// declared together in source order.
				for (int idx = 0;idx < varVector.size();idx++) {
				    temp = (Variable)varVector.elementAt(idx);
				    scope.declare(temp, null);
				}
				{
				if ((_tokenSet_0.member(LA(1)))) {
					parseDeclarations(scope);
					astFactory.addASTChild(currentAST, returnAST);
				}
				else if ((_tokenSet_1.member(LA(1)))) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				parseDeclarations_AST = currentAST.root;
				
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseDeclarations_AST;
	}
	
	/**
	 * Parses STRING name ASSIGN literal SEMICOLON and adds one Variable whose type is STRING and
	 * whose value is the literal token's text. The Variable is added only after SEMICOLON matches,
	 * so a malformed declaration adds nothing to vector.
	 */
	private void parseStringDecl(
		Vector vector
	) throws MismatchedTokenException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseStringDecl_AST = null;
		AST tmp9_AST = null;
		tmp9_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp9_AST);
		match(STRING);
		identifier();
		AST id = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp10_AST = null;
		tmp10_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp10_AST);
		match(ASSIGN);
		{
			// The literal gets its own tree pair so that str can be read from returnAST on its
			// own.
			returnAST = null;
			ASTPair literalAST = new ASTPair();
			AST tmp11_AST = null;
			tmp11_AST = astFactory.create(LT(1));
			astFactory.addASTChild(literalAST, tmp11_AST);
			match(STRINGLITERAL);
			returnAST = literalAST.root;
		}
		AST str = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp12_AST = null;
		tmp12_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp12_AST);
		match(SEMICOLON);
		vector.addElement(new Variable(id.getText(), "STRING", str.getText()));
		parseStringDecl_AST = currentAST.root;
		returnAST = parseStringDecl_AST;
	}
	
	/**
	 * Recursively parses a run of STRING declarations into vector, one stack frame per
	 * declaration. A token that may follow declarations ends the run with an empty tree.
	 */
	private void parseStringDeclList(
		Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseStringDeclList_AST = null;
		
		if ((LA(1)==STRING)) {
			parseStringDecl(vector);
			astFactory.addASTChild(currentAST, returnAST);
			{
			if ((_tokenSet_0.member(LA(1)))) {
				parseStringDeclList(vector);
				astFactory.addASTChild(currentAST, returnAST);
			}
			else if ((_tokenSet_0.member(LA(1)))) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			parseStringDeclList_AST = currentAST.root;
		}
		else if ((_tokenSet_0.member(LA(1)))) {
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseStringDeclList_AST = currentAST.root;
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		returnAST = parseStringDeclList_AST;
	}
	
	/**
	 * Parses one INT or FLOAT declaration such as FLOAT x, y; plus its SEMICOLON. parseTypeName
	 * stores the type in vari, and parseVarIds copies that type into each Variable it adds.
	 */
	private void parseVarDecl(
		Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseVarDecl_AST = null;
		// Scratch holder: only its type is read, and it is never added to the vector itself.
		Variable vari = new Variable("", "");
		parseTypeName(vari);
		astFactory.addASTChild(currentAST, returnAST);
		parseVarIds(vari, vector);
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp18_AST = null;
		tmp18_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp18_AST);
		match(SEMICOLON);
		parseVarDecl_AST = currentAST.root;
		returnAST = parseVarDecl_AST;
	}
	
	/**
	 * Recursively consumes INT and FLOAT declarations into one vector, so INT a; FLOAT b; INT c;
	 * forms a single run of three Variables in source order.
	 */
	private void parseVarDeclList(
		Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseVarDeclList_AST = null;
		
		if ((LA(1)==INT||LA(1)==FLOAT)) {
			parseVarDecl(vector);
			astFactory.addASTChild(currentAST, returnAST);
			{
			if ((_tokenSet_0.member(LA(1)))) {
				parseVarDeclList(vector);
				astFactory.addASTChild(currentAST, returnAST);
			}
			else if ((_tokenSet_0.member(LA(1)))) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			parseVarDeclList_AST = currentAST.root;
		}
		else if ((_tokenSet_0.member(LA(1)))) {
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseVarDeclList_AST = currentAST.root;
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		returnAST = parseVarDeclList_AST;
	}
	
	// Matches nothing and leaves an empty tree.
	private void empty() {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		returnAST = currentAST.root;
	}
	
	/**
	 * Matches INT or FLOAT and writes the same word into vari as a type string. STRING and VOID
	 * are rejected here; callers that accept them handle those tokens themselves.
	 */
	private void parseTypeName(
		Variable vari
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseTypeName_AST = null;
		
		switch ( LA(1)) {
		case INT:
		{
			AST tmp23_AST = null;
			tmp23_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp23_AST);
			match(INT);
			vari.setType("INT");
			parseTypeName_AST = currentAST.root;
			break;
		}
		case FLOAT:
		{
			AST tmp24_AST = null;
			tmp24_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp24_AST);
			match(FLOAT);
			vari.setType("FLOAT");
			parseTypeName_AST = currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseTypeName_AST;
	}
	
	/**
	 * Parses a comma-separated identifier list, giving every name vari's type. For INT a, b, c the
	 * vector receives a, b and c, each typed INT. Read and write pass a Variable with an empty
	 * type, because only the names are used there.
	 */
	private void parseVarIds(
		Variable vari, Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseVarIds_AST = null;
		
		identifier();
		AST id = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		vector.addElement(new Variable(id.getText(), vari.getType()));
		// The first name is added before the tail runs, so names land in the vector in source
		// order.
		parseVarIdsTail(vari, vector);
		astFactory.addASTChild(currentAST, returnAST);
		parseVarIds_AST = currentAST.root;
		returnAST = parseVarIds_AST;
	}
	
	/**
	 * Ends at SEMICOLON for declarations or RPAREN for read and write lists, leaving that token
	 * unmatched for the caller. Each COMMA adds the next name and recurses, one frame per extra
	 * name.
	 */
	private void parseVarIdsTail(
		Variable vari, Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseVarIdsTail_AST = null;
		
		switch ( LA(1)) {
		case SEMICOLON:
		case RPAREN:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseVarIdsTail_AST = currentAST.root;
			break;
		}
		case COMMA:
		{
			AST tmp25_AST = null;
			tmp25_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp25_AST);
			match(COMMA);
			identifier();
			AST id = returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			vector.addElement(new Variable(id.getText(), vari.getType()));
			parseVarIdsTail(vari, vector);
			astFactory.addASTChild(currentAST, returnAST);
			parseVarIdsTail_AST = currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseVarIdsTail_AST;
	}
	
	/**
	 * Parses one parameter as a type followed by a name. Each parameter carries its own type, so
	 * INT a, FLOAT b gives a as INT and b as FLOAT, unlike parseVarIds where one type covers the
	 * whole list.
	 */
	private void parseTypedId(
		Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseTypedId_AST = null;
		Variable vari = new Variable("", "");
		parseTypeName(vari);
		astFactory.addASTChild(currentAST, returnAST);
		identifier();
		AST id = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		vector.addElement(new Variable(id.getText(), vari.getType()));
		parseTypedId_AST = currentAST.root;
		returnAST = parseTypedId_AST;
	}
	
	/**
	 * Continues a parameter list after its first entry: each COMMA brings another typed id and a
	 * recursive call, until RPAREN, which is left for parseFunctionDecl to match.
	 */
	private void parseTypedIdTail(
		Vector vector
	) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseTypedIdTail_AST = null;
		
		switch ( LA(1)) {
		case COMMA:
		{
			AST tmp29_AST = null;
			tmp29_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp29_AST);
			match(COMMA);
			parseTypedId(vector);
			astFactory.addASTChild(currentAST, returnAST);
			parseTypedIdTail(vector);
			astFactory.addASTChild(currentAST, returnAST);
			parseTypedIdTail_AST = currentAST.root;
			break;
		}
		case RPAREN:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseTypedIdTail_AST = currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseTypedIdTail_AST;
	}
	
	/**
	 * Parses FUNCTION type name ( params ) BEGIN declarations statements END and appends one Edge
	 * to vector. Here program is the parameter, which program() passes as the root block; it
	 * becomes the Edge's second constructor argument. The Edge is appended only after END matches.
	 */
	private void parseFunctionDecl(
		Vector vector, BasicBlock program
	) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseFunctionDecl_AST = null;
		AST id;
		Vector varVector = new Vector();
		Variable current;
		
		AST tmp33_AST = null;
		tmp33_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp33_AST);
		match(FUNCTION);
		{
		// return type
		returnAST = null;
		ASTPair typeAST = new ASTPair();
		switch ( LA(1)) {
		case INT:
		case FLOAT:
		{
			// The return type is parsed into a throwaway Variable, so only the tree records it;
			// the Edge is built without it.
			parseTypeName(new Variable("", ""));
			astFactory.addASTChild(typeAST, returnAST);
			break;
		}
		case VOID:
		{
			AST tmp34_AST = null;
			tmp34_AST = astFactory.create(LT(1));
			astFactory.addASTChild(typeAST, tmp34_AST);
			match(VOID);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = typeAST.root;
		}
		astFactory.addASTChild(currentAST, returnAST);
		identifier();
		id = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp35_AST = null;
		tmp35_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp35_AST);
		match(LPAREN);
		{
		// An empty parameter list goes straight to RPAREN; otherwise the first parameter must
		// begin with INT or FLOAT.
		switch ( LA(1)) {
		case INT:
		case FLOAT:
		{
			// parameter list
			returnAST = null;
			ASTPair paramAST = new ASTPair();
			parseTypedId(varVector);
			astFactory.addASTChild(paramAST, returnAST);
			parseTypedIdTail(varVector);
			astFactory.addASTChild(paramAST, returnAST);
			returnAST = paramAST.root;
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case RPAREN:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		AST tmp38_AST = null;
		tmp38_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp38_AST);
		match(RPAREN);
		// The Edge is created once RPAREN has matched. Parameters are then declared on it in
		// source order, before any local declaration of the body.
		Edge funcEdge = new Edge(id.getText(), program);
		for (int idx = 0;idx < varVector.size();idx++) {
		    current = (Variable)varVector.elementAt(idx);
		    funcEdge.declare(current, null);
		}
		AST tmp39_AST = null;
		tmp39_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp39_AST);
		match(BEGIN);
		{
		// function body: declarations followed by statements
		returnAST = null;
		ASTPair bodyAST = new ASTPair();
		// Locals are declared on the Edge, and the Edge is the enclosing Block for any if or for
		// blocks created in the body.
		parseDeclarations(funcEdge);
		astFactory.addASTChild(bodyAST, returnAST);
		parseStatementList(funcEdge);
		astFactory.addASTChild(bodyAST, returnAST);
		returnAST = bodyAST.root;
		}
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp40_AST = null;
		tmp40_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp40_AST);
		match(END);
		vector.addElement(funcEdge);
		parseFunctionDecl_AST = currentAST.root;
		returnAST = parseFunctionDecl_AST;
	}
	
	/**
	 * Parses zero or more functions up to END, which is left for program() to match. Each
	 * recursion level parses one function, so edges arrive in vector in source order.
	 */
	private void parseFunctionList(
		Vector vector, BasicBlock program
	) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseFunctionList_AST = null;
		
		switch ( LA(1)) {
		case END:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseFunctionList_AST = currentAST.root;
			break;
		}
		case FUNCTION:
		{
			{
				parseFunctionDecl(vector, program);
				astFactory.addASTChild(currentAST, returnAST);
				{
				if ((LA(1)==END||LA(1)==FUNCTION)) {
					parseFunctionList(vector, program);
					astFactory.addASTChild(currentAST, returnAST);
				}
				else if ((LA(1)==END)) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				parseFunctionList_AST = currentAST.root;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseFunctionList_AST;
	}
	
	/**
	 * Parses a possibly empty statement list that ends before END, ELSE or FI. It parses the first
	 * statement, and parseStatementSeq handles the rest. BREAK and CONTINUE are not accepted, so
	 * this list rejects them outside loop bodies.
	 */
	private void parseStatementList(Block block) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseStatementList_AST = null;
		
		switch ( LA(1)) {
		case END:
		case ELSE:
		case FI:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseStatementList_AST = currentAST.root;
			break;
		}
		case READ:
		case WRITE:
		case IF:
		case FOR:
		case RETURN:
		case IDENTIFIER:
		{
			{
				parseStatementBody(block);
				astFactory.addASTChild(currentAST, returnAST);
				parseStatementSeq(block);
				astFactory.addASTChild(currentAST, returnAST);
				parseStatementList_AST = currentAST.root;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseStatementList_AST;
	}
	
	/**
	 * Parses one statement. Simple statements emit instructions, IF builds its then and else
	 * blocks here, and FOR goes to parseForStatement. outer is the Block that any new then, else
	 * or for block attaches to.
	 */
	private void parseStatementBody(Block outer) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseStatementBody_AST = null;
		Block elseBlock, thenBlock;
		
		switch ( LA(1)) {
		case READ:
		case WRITE:
		case RETURN:
		case IDENTIFIER:
		{
			parseSimpleStatement();
			astFactory.addASTChild(currentAST, returnAST);
			parseStatementBody_AST = currentAST.root;
			break;
		}
		case IF:
		{
			{
				returnAST = null;
				ASTPair ifAST = new ASTPair();
				AST tmp46_AST = null;
				tmp46_AST = astFactory.create(LT(1));
				astFactory.addASTChild(ifAST, tmp46_AST);
				match(IF);
				AST tmp47_AST = null;
				tmp47_AST = astFactory.create(LT(1));
				astFactory.addASTChild(ifAST, tmp47_AST);
				match(LPAREN);
				parseCondition();
				astFactory.addASTChild(ifAST, returnAST);
				AST tmp48_AST = null;
				tmp48_AST = astFactory.create(LT(1));
				astFactory.addASTChild(ifAST, tmp48_AST);
				match(RPAREN);
				// The then block is numbered and added to outer before its body is parsed. Its
				// number is therefore lower than any block nested inside it, and it stays
				// registered even if the body later fails.
				thenBlock = new Block("BLOCK " + blockCounter++, outer);
				outer.addBlock(thenBlock);
				{
				if ((_tokenSet_2.member(LA(1)))) {
					// A branch may open with its own declarations, which are declared on the
					// branch block rather than on outer.
					parseDeclarations(thenBlock);
					astFactory.addASTChild(ifAST, returnAST);
				}
				else if ((_tokenSet_3.member(LA(1)))) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				// parseStatementList stops at ELSE or FI and leaves that token for the switch
				// below.
				parseStatementList(thenBlock);
				astFactory.addASTChild(ifAST, returnAST);
				{
				// optional else part
				returnAST = null;
				ASTPair elseAST = new ASTPair();
				switch ( LA(1)) {
				case ELSE:
				{
					AST tmp49_AST = null;
					tmp49_AST = astFactory.create(LT(1));
					astFactory.addASTChild(elseAST, tmp49_AST);
					match(ELSE);
					// The else block takes the next number after every block created inside the
					// then branch.
					elseBlock = new Block("BLOCK " + blockCounter++, outer);
					outer.addBlock(elseBlock);
					{
					if ((_tokenSet_6.member(LA(1)))) {
						parseDeclarations(elseBlock);
						astFactory.addASTChild(elseAST, returnAST);
					}
					else if ((_tokenSet_7.member(LA(1)))) {
					}
					else {
						throw new NoViableAltException(LT(1), getFilename());
					}
					
					}
					parseStatementList(elseBlock);
					astFactory.addASTChild(elseAST, returnAST);
					break;
				}
				// Without ELSE only an empty tree is added; FI is matched after the switch on both
				// paths.
				case FI:
				{
					empty();
					astFactory.addASTChild(elseAST, returnAST);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				returnAST = elseAST.root;
				}
				astFactory.addASTChild(ifAST, returnAST);
				AST tmp52_AST = null;
				tmp52_AST = astFactory.create(LT(1));
				astFactory.addASTChild(ifAST, tmp52_AST);
				match(FI);
				returnAST = ifAST.root;
			}
			astFactory.addASTChild(currentAST, returnAST);
			parseStatementBody_AST = currentAST.root;
			break;
		}
		case FOR:
		{
			parseForStatement(outer);
			astFactory.addASTChild(currentAST, returnAST);
			parseStatementBody_AST = currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseStatementBody_AST;
	}
	
	/**
	 * Same shape as parseStatementList: one statement, then recursion until END, ELSE or FI, which
	 * costs one stack frame per statement.
	 */
	private void parseStatementSeq(Block block) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseStatementSeq_AST = null;
		
		switch ( LA(1)) {
		case END:
		case ELSE:
		case FI:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseStatementSeq_AST = currentAST.root;
			break;
		}
		case READ:
		case WRITE:
		case IF:
		case FOR:
		case RETURN:
		case IDENTIFIER:
		{
			{
				parseStatementBody(block);
				astFactory.addASTChild(currentAST, returnAST);
				parseStatementSeq(block);
				astFactory.addASTChild(currentAST, returnAST);
				parseStatementSeq_AST = currentAST.root;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseStatementSeq_AST;
	}
	
	/**
	 * Parses READ, WRITE, RETURN or an assignment. Every instruction goes to the root program
	 * block, whatever block encloses the statement.
	 */
	private void parseSimpleStatement() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseSimpleStatement_AST = null;
		
		switch ( LA(1)) {
		case READ:
		{
			returnAST = null;
			ASTPair readAST = new ASTPair();
			AST tmp56_AST = null;
			tmp56_AST = astFactory.create(LT(1));
			astFactory.addASTChild(readAST, tmp56_AST);
			match(READ);
			AST tmp57_AST = null;
			tmp57_AST = astFactory.create(LT(1));
			astFactory.addASTChild(readAST, tmp57_AST);
			match(LPAREN);
			// Names are collected first, and instructions are emitted only after RPAREN and
			// SEMICOLON match, so a malformed read emits nothing.
			Vector idVector = new Vector();
			parseVarIds(new Variable("", ""), idVector);
			astFactory.addASTChild(readAST, returnAST);
			AST tmp58_AST = null;
			tmp58_AST = astFactory.create(LT(1));
			astFactory.addASTChild(readAST, tmp58_AST);
			match(RPAREN);
			AST tmp59_AST = null;
			tmp59_AST = astFactory.create(LT(1));
			astFactory.addASTChild(readAST, tmp59_AST);
			match(SEMICOLON);
			
			Instruction ins;
			Variable varName;
			
			// One read instruction per name, in source order, so READ(a, b) appends two. The float
			// flag is set only when the root scope finds the name with type FLOAT; an unknown name
			// still gets an instruction, just without the flag.
			for (int idx = 0;idx < idVector.size();idx++) {
			    varName = (Variable)idVector.elementAt(idx);
			    Variable find = program.lookup(varName.getName());
			    ins = new Instruction();
			    if (find != null)
			      if (find.getType().equals("FLOAT"))
			        ins.setFloat(true);
			    ins.setRead();
			    ins.setResult(varName.getName());
			    program.appendInstruction(ins);
			}
			
			returnAST = readAST.root;
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case WRITE:
		{
			parseWriteStatement();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case RETURN:
		{
			{
				// The expression appends the instructions that compute it, but the return itself
				// appends no instruction; only the tree records it.
				returnAST = null;
				ASTPair returnStmtAST = new ASTPair();
				AST tmp60_AST = null;
				tmp60_AST = astFactory.create(LT(1));
				astFactory.addASTChild(returnStmtAST, tmp60_AST);
				match(RETURN);
				parseExpression();
				astFactory.addASTChild(returnStmtAST, returnAST);
				AST tmp61_AST = null;
				tmp61_AST = astFactory.create(LT(1));
				astFactory.addASTChild(returnStmtAST, tmp61_AST);
				match(SEMICOLON);
				returnAST = returnStmtAST.root;
				astFactory.addASTChild(currentAST, returnAST);
			}
			break;
		}
		case IDENTIFIER:
		{
			{
				returnAST = null;
				ASTPair assignAST = new ASTPair();
				// parseAssignment appends the expression's instructions as it parses, but returns
				// the final store unappended. The store is appended here only after SEMICOLON
				// matches, so a missing semicolon leaves the expression's instructions with no
				// store after them.
				Instruction ins = parseAssignment();
				astFactory.addASTChild(assignAST, returnAST);
				AST tmp62_AST = null;
				tmp62_AST = astFactory.create(LT(1));
				astFactory.addASTChild(assignAST, tmp62_AST);
				match(SEMICOLON);
				program.appendInstruction(ins);
				returnAST = assignAST.root;
				astFactory.addASTChild(currentAST, returnAST);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		parseSimpleStatement_AST = currentAST.root;
		returnAST = parseSimpleStatement_AST;
	}
	
	/**
	 * Parses FOR ( init ; condition ; step ) declarations body ROF into a new Block under outer.
	 * Instructions come out in this order: init store, condition operands, step expression, body,
	 * step store. With no earlier temps, FOR (i := 0; i < n; i := i + 1) gives STOREI 0 $T1, the
	 * store of $T1 to i, STOREI 1 $T2, i plus $T2 into $T3, then the body, then the store of $T3
	 * to i.
	 */
	private void parseForStatement(Block outer) throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseForStatement_AST = null;
		Block inner;
		Instruction step = null;
		
		AST tmp63_AST = null;
		tmp63_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp63_AST);
		match(FOR);
		// The loop block is numbered and registered before the header is parsed, so it numbers
		// ahead of any block inside the body.
		inner = new Block("BLOCK " + blockCounter++, outer);
		outer.addBlock(inner);
		AST tmp64_AST = null;
		tmp64_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp64_AST);
		match(LPAREN);
		{
		// optional initial assignment
		returnAST = null;
		ASTPair initAST = new ASTPair();
		switch ( LA(1)) {
		case IDENTIFIER:
		{
			// The init store is appended immediately, unlike the step's, so it precedes the
			// condition's instructions.
			program.appendInstruction(parseAssignment());
			astFactory.addASTChild(initAST, returnAST);
			break;
		}
		case SEMICOLON:
		{
			empty();
			astFactory.addASTChild(initAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = initAST.root;
		}
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp66_AST = null;
		tmp66_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp66_AST);
		match(SEMICOLON);
		parseCondition();
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp67_AST = null;
		tmp67_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp67_AST);
		match(SEMICOLON);
		{
		// optional increment assignment
		returnAST = null;
		ASTPair incrAST = new ASTPair();
		switch ( LA(1)) {
		case IDENTIFIER:
		{
			// Only the store is held back; the step expression's own instructions are already
			// appended at this point, ahead of the body.
			step = parseAssignment();
			astFactory.addASTChild(incrAST, returnAST);
			break;
		}
		case RPAREN:
		{
			empty();
			astFactory.addASTChild(incrAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = incrAST.root;
		}
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp69_AST = null;
		tmp69_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp69_AST);
		match(RPAREN);
		{
		if ((_tokenSet_4.member(LA(1)))) {
			// Declarations at the head of the body are declared on the loop block.
			parseDeclarations(inner);
			astFactory.addASTChild(currentAST, returnAST);
		}
		else if ((_tokenSet_5.member(LA(1)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		// Loop bodies use parseLoopStatements, which also accepts BREAK and CONTINUE and stops at
		// ROF.
		parseLoopStatements(inner);
		astFactory.addASTChild(currentAST, returnAST);
		// The step's store follows the body, as the step runs after it.
		if(step != null)
			program.appendInstruction(step);
		AST tmp70_AST = null;
		tmp70_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp70_AST);
		match(ROF);
		parseForStatement_AST = currentAST.root;
		returnAST = parseForStatement_AST;
	}
	
	/**
	 * Parses WRITE ( names ) ; in the same way as the read case in parseSimpleStatement. Names are
	 * collected first, then one write instruction per name is appended, flagged float only when
	 * the root scope finds that name typed FLOAT.
	 */
	private void parseWriteStatement() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseWriteStatement_AST = null;
		
		AST tmp71_AST = null;
		tmp71_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp71_AST);
		match(WRITE);
		AST tmp72_AST = null;
		tmp72_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp72_AST);
		match(LPAREN);
		Vector idVector = new Vector();
		Variable varName;
		parseVarIds(new Variable("", ""), idVector);
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp73_AST = null;
		tmp73_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp73_AST);
		match(RPAREN);
		AST tmp74_AST = null;
		tmp74_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp74_AST);
		match(SEMICOLON);
		
		Instruction ins;
		
		for (int idx = 0;idx < idVector.size();idx++) {
		    varName = (Variable)idVector.elementAt(idx);
		    Variable find = program.lookup(varName.getName());
		    ins = new Instruction();
		    if (find != null)
		      if (find.getType().equals("FLOAT"))
		        ins.setFloat(true);
		    ins.setWrite();
		    ins.setResult(varName.getName());
		    program.appendInstruction(ins);
		}
		
		parseWriteStatement_AST = currentAST.root;
		returnAST = parseWriteStatement_AST;
	}
	
	/**
	 * Parses name ASSIGN expression and returns a store of the expression's result into name,
	 * without appending it; the caller chooses when. The opcode string is always STOREI, and the
	 * float flag is copied from the value. For x := y the store has source y and target x, because
	 * a bare identifier appends nothing and its result is the name itself.
	 */
	private Instruction parseAssignment() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		Instruction ins=null;
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseAssignment_AST = null;
		AST id;
		Instruction valueIns;
		
		identifier();
		id = returnAST;
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp75_AST = null;
		tmp75_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp75_AST);
		match(ASSIGN);
		valueIns = parseExpression();
		astFactory.addASTChild(currentAST, returnAST);
		
		ins = new Instruction("STOREI", valueIns.getResult(), id.getText());
		ins.setFloat(valueIns.isFloat());
		ins.setStore();
		
		parseAssignment_AST = currentAST.root;
		returnAST = parseAssignment_AST;
		return ins;
	}
	
	/**
	 * Parses a term followed by any number of PLUS or MINUS terms, and returns the Instruction
	 * whose result holds the value. Multiplication binds tighter because each operand handed to
	 * parseAddTail is a full parseTerm.
	 */
	private Instruction parseExpression() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		Instruction ins=null;
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseExpression_AST = null;
		Instruction addIns;
		
		ins = parseTerm();
		astFactory.addASTChild(currentAST, returnAST);
		addIns = parseAddTail(ins);
		astFactory.addASTChild(currentAST, returnAST);
		if (addIns != null) {
		    ins = addIns;
		}
		parseExpression_AST = currentAST.root;
		returnAST = parseExpression_AST;
		return ins;
	}
	
	/**
	 * Parses a primary followed by any number of MULTIPLY or DIVIDE primaries; a lone primary is
	 * returned unchanged.
	 */
	private Instruction parseTerm() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		Instruction ins=null;
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseTerm_AST = null;
		Instruction mulIns;
		
		ins = parsePrimary();
		astFactory.addASTChild(currentAST, returnAST);
		mulIns = parseMulTail(ins);
		astFactory.addASTChild(currentAST, returnAST);
		if (mulIns != null) {
		    ins = mulIns;
		}
		parseTerm_AST = currentAST.root;
		returnAST = parseTerm_AST;
		return ins;
	}
	
	/**
	 * input is the left operand built so far. Without an operator, it returns input and appends
	 * nothing. Otherwise it parses the right term, appends one add or subtract into a new temp,
	 * and recurses with that as the new left operand. That makes chains left-associative: a - b -
	 * c appends a minus b into $T1, then $T1 minus c into $T2.
	 */
	private Instruction parseAddTail(Instruction input) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		Instruction ins=null;
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseAddTail_AST = null;
		
		Instruction ins2;
		ins = input;
		
		// Tokens that can follow an expression, such as the end of a statement, argument or
		// parenthesis, or a comparison operator, end the chain.
		switch ( LA(1)) {
		case SEMICOLON:
		case COMMA:
		case RPAREN:
		case LESS_THAN:
		case GREATER_THAN:
		case EQUAL_TO:
		case NOT_EQUAL_TO:
		case LESS_EQUAL:
		case GREATER_EQUAL:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseAddTail_AST = currentAST.root;
			break;
		}
		case PLUS:
		case MINUS:
		{
			{
				returnAST = null;
				ASTPair opAST = new ASTPair();
				// Left false for MINUS and set true for PLUS; the value is passed to setAddSub.
				boolean add = false;
				switch ( LA(1)) {
				case PLUS:
				{
					AST tmp86_AST = null;
					tmp86_AST = astFactory.create(LT(1));
					astFactory.addASTChild(opAST, tmp86_AST);
					match(PLUS);
					add = true;
					break;
				}
				case MINUS:
				{
					AST tmp87_AST = null;
					tmp87_AST = astFactory.create(LT(1));
					astFactory.addASTChild(opAST, tmp87_AST);
					match(MINUS);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				returnAST = opAST.root;
				astFactory.addASTChild(currentAST, returnAST);
				Instruction right = parseTerm();
				astFactory.addASTChild(currentAST, returnAST);
				
				// parseTerm has already appended the right operand's instructions, so this
				// instruction comes after the values it reads. The result is float if either side
				// is float.
				ins2 = new Instruction("", input.getResult(), right.getResult(), nextTempName());
				if (input.isFloat() || right.isFloat())
				  ins2.setFloat(true);
				ins2.setAddSub(add);
				program.appendInstruction(ins2);
				ins = ins2;
				
				Instruction addIns = parseAddTail(ins);
				astFactory.addASTChild(currentAST, returnAST);
				
				if (addIns != null)
				  ins = addIns;
				
				parseAddTail_AST = currentAST.root;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseAddTail_AST;
		return ins;
	}
	
	/**
	 * Returns an Instruction that says where the operand's value is. A literal appends a store
	 * into a fresh temp and returns it: 7 gives STOREI 7 $T1, and 2.5 gives STOREF into the next
	 * temp, flagged float. An identifier appends nothing and returns an Instruction whose result
	 * is the name. A parenthesised expression returns that expression's Instruction.
	 */
	private Instruction parsePrimary() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		Instruction ins=null;
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parsePrimary_AST = null;
		
		// Default result for the identifier case, which fills in the name and the float flag
		// below.
		ins = new Instruction();
		Variable find;
		
		switch ( LA(1)) {
		case INTLITERAL:
		{
			{
				AST tmp84_AST = null;
				tmp84_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp84_AST);
				match(INTLITERAL);
				ins = new Instruction("STOREI", tmp84_AST.getText(), nextTempName());
				program.appendInstruction(ins);
				parsePrimary_AST = currentAST.root;
			}
			break;
		}
		case FLOATLITERAL:
		{
			{
				AST tmp85_AST = null;
				tmp85_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp85_AST);
				match(FLOATLITERAL);
				ins = new Instruction("STOREF", tmp85_AST.getText(), nextTempName());
				ins.setFloat(true);
				program.appendInstruction(ins);
				parsePrimary_AST = currentAST.root;
			}
			break;
		}
		case IDENTIFIER:
		{
			identifier();
			AST id = returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			// The type comes from the root program scope. A name that is not found there, or has a
			// non-FLOAT type, leaves the operand non-float.
			find = program.lookup(id.getText());
			
			if (find != null)
			  if (find.getType().equals("FLOAT"))
			    ins.setFloat(true);
			ins.setResult(id.getText());
			
			{
			switch ( LA(1)) {
			case SEMICOLON:
			case COMMA:
			case RPAREN:
			case PLUS:
			case MINUS:
			case MULTIPLY:
			case DIVIDE:
			case LESS_THAN:
			case GREATER_THAN:
			case EQUAL_TO:
			case NOT_EQUAL_TO:
			case LESS_EQUAL:
			case GREATER_EQUAL:
			{
				break;
			}
			// Argument expressions are parsed through parseExpression and append their own
			// instructions; the returned Instruction keeps the called name as its result.
			case LPAREN:
			{
				AST tmp80_AST = null;
				tmp80_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp80_AST);
				match(LPAREN);
				{
				switch ( LA(1)) {
				case INTLITERAL:
				case FLOATLITERAL:
				case IDENTIFIER:
				case LPAREN:
				{
					// call arguments
					returnAST = null;
					ASTPair argsAST = new ASTPair();
					parseExpression();
					astFactory.addASTChild(argsAST, returnAST);
					parseArgTail();
					astFactory.addASTChild(argsAST, returnAST);
					returnAST = argsAST.root;
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case RPAREN:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				AST tmp81_AST = null;
				tmp81_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp81_AST);
				match(RPAREN);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			parsePrimary_AST = currentAST.root;
			break;
		}
		case LPAREN:
		{
			{
				AST tmp82_AST = null;
				tmp82_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp82_AST);
				match(LPAREN);
				// Parentheses only regroup: the inner expression's Instruction is returned as it
				// is.
				ins = parseExpression();
				astFactory.addASTChild(currentAST, returnAST);
				AST tmp83_AST = null;
				tmp83_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp83_AST);
				match(RPAREN);
				parsePrimary_AST = currentAST.root;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parsePrimary_AST;
		return ins;
	}
	
	/**
	 * Same scheme as parseAddTail one level down, with primaries as operands. a * b / c appends a
	 * times b into one temp, then that temp divided by c into the next. The end set also holds
	 * PLUS and MINUS, which hand control back to parseAddTail.
	 */
	private Instruction parseMulTail(Instruction input) throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		Instruction ins=null;
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseMulTail_AST = null;
		Instruction ins2;
		
		ins = input;
		Instruction mulIns;
		
		switch ( LA(1)) {
		case SEMICOLON:
		case COMMA:
		case RPAREN:
		case PLUS:
		case MINUS:
		case LESS_THAN:
		case GREATER_THAN:
		case EQUAL_TO:
		case NOT_EQUAL_TO:
		case LESS_EQUAL:
		case GREATER_EQUAL:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseMulTail_AST = currentAST.root;
			break;
		}
		case MULTIPLY:
		case DIVIDE:
		{
			{
				returnAST = null;
				ASTPair opAST = new ASTPair();
				// Left false for DIVIDE and set true for MULTIPLY; the value is passed to
				// setMulDiv.
				boolean multiply = false;
				switch ( LA(1)) {
				case MULTIPLY:
				{
					AST tmp76_AST = null;
					tmp76_AST = astFactory.create(LT(1));
					astFactory.addASTChild(opAST, tmp76_AST);
					match(MULTIPLY);
					multiply = true;
					break;
				}
				case DIVIDE:
				{
					AST tmp77_AST = null;
					tmp77_AST = astFactory.create(LT(1));
					astFactory.addASTChild(opAST, tmp77_AST);
					match(DIVIDE);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				returnAST = opAST.root;
				astFactory.addASTChild(currentAST, returnAST);
				Instruction right = parsePrimary();
				astFactory.addASTChild(currentAST, returnAST);
				
				// The left operand is the chain so far, and the right is the primary just parsed.
				// The result is float when either side is.
				ins2 = new Instruction("", input.getResult(), right.getResult(), nextTempName());
				if (input.isFloat() || right.isFloat())
				  ins2.setFloat(true);
				ins2.setMulDiv(multiply);
				program.appendInstruction(ins2);
				ins = ins2;
				
				mulIns = parseMulTail(ins);
				astFactory.addASTChild(currentAST, returnAST);
				
				if (mulIns != null)
				  ins = mulIns;
				
				parseMulTail_AST = currentAST.root;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseMulTail_AST;
		return ins;
	}
	
	/**
	 * Parses the remaining call arguments, one COMMA and expression per recursion, until RPAREN,
	 * which the caller matches. The argument expressions' returned Instructions are discarded.
	 */
	private void parseArgTail() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseArgTail_AST = null;
		
		switch ( LA(1)) {
		case COMMA:
		{
			{
				AST tmp90_AST = null;
				tmp90_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp90_AST);
				match(COMMA);
				parseExpression();
				astFactory.addASTChild(currentAST, returnAST);
				parseArgTail();
				astFactory.addASTChild(currentAST, returnAST);
				parseArgTail_AST = currentAST.root;
			}
			break;
		}
		case RPAREN:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			parseArgTail_AST = currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = parseArgTail_AST;
	}
	
	/**
	 * Parses an expression, one comparison operator, and a second expression. Only the two operand
	 * expressions append instructions; the operator is kept in the tree alone. Comparisons do not
	 * chain: in a < b < c the second expression stops at the second operator, and the caller's
	 * match then fails.
	 */
	private void parseCondition() throws MismatchedTokenException, NoViableAltException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseCondition_AST = null;
		
		parseExpression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		// comparison operator
		returnAST = null;
		ASTPair opAST = new ASTPair();
		switch ( LA(1)) {
		case LESS_THAN:
		{
			AST tmp96_AST = null;
			tmp96_AST = astFactory.create(LT(1));
			astFactory.addASTChild(opAST, tmp96_AST);
			match(LESS_THAN);
			break;
		}
		case GREATER_THAN:
		{
			AST tmp97_AST = null;
			tmp97_AST = astFactory.create(LT(1));
			astFactory.addASTChild(opAST, tmp97_AST);
			match(GREATER_THAN);
			break;
		}
		case EQUAL_TO:
		{
			AST tmp94_AST = null;
			tmp94_AST = astFactory.create(LT(1));
			astFactory.addASTChild(opAST, tmp94_AST);
			match(EQUAL_TO);
			break;
		}
		case NOT_EQUAL_TO:
		{
			AST tmp95_AST = null;
			tmp95_AST = astFactory.create(LT(1));
			astFactory.addASTChild(opAST, tmp95_AST);
			match(NOT_EQUAL_TO);
			break;
		}
		case LESS_EQUAL:
		{
			AST tmp98_AST = null;
			tmp98_AST = astFactory.create(LT(1));
			astFactory.addASTChild(opAST, tmp98_AST);
			match(LESS_EQUAL);
			break;
		}
		case GREATER_EQUAL:
		{
			AST tmp99_AST = null;
			tmp99_AST = astFactory.create(LT(1));
			astFactory.addASTChild(opAST, tmp99_AST);
			match(GREATER_EQUAL);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = opAST.root;
		}
		astFactory.addASTChild(currentAST, returnAST);
		parseExpression();
		astFactory.addASTChild(currentAST, returnAST);
		parseCondition_AST = currentAST.root;
		returnAST = parseCondition_AST;
	}
	
	/**
	 * Unlike parseStatementList, this list accepts CONTINUE and BREAK and stops at ROF. It parses
	 * loop bodies and the if/else branches nested in them, so break and continue are accepted only
	 * inside a FOR.
	 */
	private void parseLoopStatements(Block block) throws RecognitionException, TokenStreamException {
		
		// At ELSE, FI or ROF the list ends with an empty tree. Otherwise one statement is built in
		// its own tree pair, and recursion parses the rest, one frame per statement.
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST parseLoopStatements_AST = null;
		Block elseBlock, thenBlock;
		
		switch ( LA(1)) {
		case READ:
		case WRITE:
		case IF:
		case FOR:
		case CONTINUE:
		case BREAK:
		case RETURN:
		case IDENTIFIER:
		{
			{
				returnAST = null;
				ASTPair stmtAST = new ASTPair();
				switch ( LA(1)) {
				case READ:
				case WRITE:
				case RETURN:
				case IDENTIFIER:
				{
					parseSimpleStatement();
					astFactory.addASTChild(stmtAST, returnAST);
					break;
				}
				case IF:
				{
					{
						returnAST = null;
						ASTPair ifAST = new ASTPair();
						AST tmp109_AST = null;
						tmp109_AST = astFactory.create(LT(1));
						astFactory.addASTChild(ifAST, tmp109_AST);
						match(IF);
						AST tmp110_AST = null;
						tmp110_AST = astFactory.create(LT(1));
						astFactory.addASTChild(ifAST, tmp110_AST);
						match(LPAREN);
						parseCondition();
						astFactory.addASTChild(ifAST, returnAST);
						AST tmp111_AST = null;
						tmp111_AST = astFactory.create(LT(1));
						astFactory.addASTChild(ifAST, tmp111_AST);
						match(RPAREN);
						// Branch blocks of an if inside a loop attach to block, the loop or branch
						// being parsed, and draw on the same counter as every other block.
						thenBlock = new Block("BLOCK " + blockCounter++, block);
						block.addBlock(thenBlock);
						{
						if ((_tokenSet_8.member(LA(1)))) {
							parseDeclarations(thenBlock);
							astFactory.addASTChild(ifAST, returnAST);
						}
						else if ((_tokenSet_9.member(LA(1)))) {
						}
						else {
							throw new NoViableAltException(LT(1), getFilename());
						}
						
						}
						// Branches reuse this method, so BREAK and CONTINUE stay legal inside
						// them, at any depth of if nesting within the loop.
						parseLoopStatements(thenBlock);
						astFactory.addASTChild(ifAST, returnAST);
						{
						// optional else part
						returnAST = null;
						ASTPair elseAST = new ASTPair();
						switch ( LA(1)) {
						case ELSE:
						{
							AST tmp112_AST = null;
							tmp112_AST = astFactory.create(LT(1));
							astFactory.addASTChild(elseAST, tmp112_AST);
							match(ELSE);
							elseBlock = new Block("BLOCK " + blockCounter++, block);
							block.addBlock(elseBlock);
							{
							if ((_tokenSet_10.member(LA(1)))) {
								parseDeclarations(elseBlock);
								astFactory.addASTChild(elseAST, returnAST);
							}
							else if ((_tokenSet_11.member(LA(1)))) {
							}
							else {
								throw new NoViableAltException(LT(1), getFilename());
							}
							
							}
							parseLoopStatements(elseBlock);
							astFactory.addASTChild(elseAST, returnAST);
							break;
						}
						case FI:
						{
							empty();
							astFactory.addASTChild(elseAST, returnAST);
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						returnAST = elseAST.root;
						}
						astFactory.addASTChild(ifAST, returnAST);
						AST tmp115_AST = null;
						tmp115_AST = astFactory.create(LT(1));
						astFactory.addASTChild(ifAST, tmp115_AST);
						match(FI);
						returnAST = ifAST.root;
						astFactory.addASTChild(stmtAST, returnAST);
					}
					break;
				}
				case FOR:
				{
					// A nested loop is parsed by parseForStatement with the current block as its
					// outer block.
					parseForStatement(block);
					astFactory.addASTChild(stmtAST, returnAST);
					break;
				}
				// CONTINUE and BREAK are matched together with their SEMICOLON; neither appends an
				// instruction.
				case CONTINUE:
				{
					{
						AST tmp118_AST = null;
						tmp118_AST = astFactory.create(LT(1));
						astFactory.addASTChild(stmtAST, tmp118_AST);
						match(CONTINUE);
						AST tmp119_AST = null;
						tmp119_AST = astFactory.create(LT(1));
						astFactory.addASTChild(stmtAST, tmp119_AST);
						match(SEMICOLON);
					}
					break;
				}
				case BREAK:
				{
					{
						AST tmp116_AST = null;
						tmp116_AST = astFactory.create(LT(1));
						astFactory.addASTChild(stmtAST, tmp116_AST);
						match(BREAK);
						AST tmp117_AST = null;
						tmp117_AST = astFactory.create(LT(1));
						astFactory.addASTChild(stmtAST, tmp117_AST);
						match(SEMICOLON);
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				returnAST = stmtAST.root;
				astFactory.addASTChild(currentAST, returnAST);
				parseLoopStatements(block);
				astFactory.addASTChild(currentAST, returnAST);
			}
			break;
		}
		case ELSE:
		case FI:
		case ROF:
		{
			empty();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		parseLoopStatements_AST = currentAST.root;
		returnAST = parseLoopStatements_AST;
	}
	
	
	/**
	 * Indexed by token type, so the entry at PROGRAM is the string PROGRAM. The first four entries
	 * fill slots the runtime reserves, EOF among them. The last three name token types that have
	 * no constant in this class.
	 */
	private static String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"PROGRAM",
		"BEGIN",
		"END",
		"FUNCTION",
		"READ",
		"WRITE",
		"IF",
		"ELSE",
		"FI",
		"FOR",
		"ROF",
		"CONTINUE",
		"BREAK",
		"RETURN",
		"INT",
		"VOID",
		"STRING",
		"FLOAT",
		"INTLITERAL",
		"FLOATLITERAL",
		"IDENTIFIER",
		"ASSIGN",
		"SEMICOLON",
		"STRINGLITERAL",
		"COMMA",
		"LPAREN",
		"RPAREN",
		"PLUS",
		"MINUS",
		"MULTIPLY",
		"DIVIDE",
		"LESS_THAN",
		"GREATER_THAN",
		"EQUAL_TO",
		"NOT_EQUAL_TO",
		"LESS_EQUAL",
		"GREATER_EQUAL",
		"Whitespace",
		"NUM",
		"COMMENT"
	};
	
	/**
	 * Each mk_tokenSet method returns a fresh long array, and the BitSet after it wraps that
	 * array: bit t set means token type t is in the set, and member(LA(1)) tests it. The sets are
	 * built once, when the class is initialised, and are shared by all parser instances.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 20447168L, 0L};
		return data;
	}
	/**
	 * Decides, in parseDeclarations and the declaration-list rules, whether further declarations
	 * follow.
	 */
	private static BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 17039296L, 0L};
		return data;
	}
	/**
	 * The alternative that parseDeclarations tests after a run when it does not recurse; a token
	 * in neither set is a syntax error.
	 */
	private static BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 20332288L, 0L};
		return data;
	}
	/**
	 * Sets 2 and 3 decide, after an IF's RPAREN in parseStatementBody, between parsing branch
	 * declarations and going straight to statements. Sets 4 and 5 make the same choice after a FOR
	 * header, and sets 6 and 7 after ELSE.
	 */
	private static BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 16924416L, 0L};
		return data;
	}
	private static BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 20440832L, 0L};
		return data;
	}
	private static BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 17032960L, 0L};
		return data;
	}
	private static BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 20330240L, 0L};
		return data;
	}
	private static BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 16922368L, 0L};
		return data;
	}
	private static BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 20430592L, 0L};
		return data;
	}
	/**
	 * Sets 8 to 11 make the same declarations-or-statements choice for the then and else branches
	 * of an if inside parseLoopStatements.
	 */
	private static BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 17022720L, 0L};
		return data;
	}
	private static BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 20428544L, 0L};
		return data;
	}
	private static BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { 17020672L, 0L};
		return data;
	}
	private static BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	
	}
