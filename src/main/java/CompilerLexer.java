import antlr.CommonToken;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

/**
 * Splits the source into the tokens CompilerParser matches. Each token type is the index of the
 * token's name in CompilerParser's _tokenNames.
 */
public final class CompilerLexer implements TokenStream {

	private static final int INTLITERAL = 22;
	private static final int FLOATLITERAL = 23;
	private static final int IDENTIFIER = 24;
	private static final int STRINGLITERAL = 27;
	private static final int COMMENT = 43;

	/**
	 * Keywords and operators by their text. The keywords take the types 4 to 21 in this order.
	 */
	private static final Hashtable types = new Hashtable();
	static {
		String[] keywords = { "PROGRAM", "BEGIN", "END", "FUNCTION", "READ", "WRITE", "IF", "ELSE",
			"FI", "FOR", "ROF", "CONTINUE", "BREAK", "RETURN", "INT", "VOID", "STRING", "FLOAT" };
		for(int i = 0; i < keywords.length; i++)
			types.put(keywords[i], Integer.valueOf(4 + i));
		// 27 is STRINGLITERAL, which has no fixed text
		String[] symbols = { ":=", ";", null, ",", "(", ")", "+", "-", "*", "/", "<", ">", "=", "!=",
			"<=", ">=" };
		for(int i = 0; i < symbols.length; i++)
			if(symbols[i] != null)
				types.put(symbols[i], Integer.valueOf(25 + i));
		types.put("--", Integer.valueOf(COMMENT));
	}

	private Reader in;
	/**
	 * The current character, -1 at the end. It starts as a newline on line 0, so reading the
	 * first character puts it at line 1, column 1.
	 */
	private int c = '\n';
	private int line = 0, column = 0;

	public CompilerLexer(Reader in) {
		this.in = in;
	}

	private void advance() throws IOException {
		if(c == '\n') {
			line++;
			column = 0;
		}
		c = in.read();
		column++;
	}

	public final Token nextToken() throws TokenStreamException {
		try {
			for(;;) {
				while(c != -1 && Character.isWhitespace((char)c))
					advance();
				int startLine = line, startColumn = column;
				StringBuffer text = new StringBuffer();
				int type;
				if(c == -1)
					type = Token.EOF_TYPE;
				else if(Character.isLetter((char)c)) {
					while(c != -1 && Character.isLetterOrDigit((char)c)) {
						text.append((char)c);
						advance();
					}
					Integer keyword = (Integer)types.get(text.toString());
					type = keyword == null ? IDENTIFIER : keyword.intValue();
				}
				else if(Character.isDigit((char)c) || c == '.') {
					type = INTLITERAL;
					boolean digits = false;
					while(c != -1 && (Character.isDigit((char)c) || (c == '.' && type == INTLITERAL))) {
						if(c == '.')
							type = FLOATLITERAL;
						else
							digits = true;
						text.append((char)c);
						advance();
					}
					// a lone "." is no number
					if(!digits)
						throw error("unexpected character '.'", startLine, startColumn);
				}
				else if(c == '"') {
					do {
						text.append((char)c);
						advance();
						if(c == -1)
							throw error("unterminated string", startLine, startColumn);
					} while(c != '"');
					text.append('"');
					advance();
					type = STRINGLITERAL;
				}
				else {
					text.append((char)c);
					advance();
					// the longer operator wins: "<=" is one token, not "<" and "="
					if(c != -1 && types.containsKey(text.toString() + (char)c)) {
						text.append((char)c);
						advance();
					}
					Integer symbol = (Integer)types.get(text.toString());
					if(symbol == null)
						throw error("unexpected character '" + text + "'", startLine, startColumn);
					type = symbol.intValue();
					if(type == COMMENT) {
						while(c != -1 && c != '\n')
							advance();
						continue;
					}
				}
				CommonToken t = new CommonToken(type, text.toString());
				t.setLine(startLine);
				t.setColumn(startColumn);
				return t;
			}
		}
		catch(IOException e) {
			throw new TokenStreamIOException(e);
		}
	}

	private static TokenStreamException error(String message, int line, int column) {
		return new TokenStreamRecognitionException(new RecognitionException(message, null, line, column));
	}

}
