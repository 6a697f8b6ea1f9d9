package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Token kind constants such as CLASS, IDENTIFIER and EOF, and the tokenImage table used in error
 * messages, come from the implemented ParserConstants; a Token's rowIndex holds one of these
 * kinds.
 */
public class JavaParser implements ParserConstants {

	/**
	 * Model that every parse writes into; setModel assigns it, findOrCreatePackage and the editor
	 * and reader views create elements in it, and applyPendingEntry passes it to each queued
	 * binder.
	 */
	public static U model;
	/**
	 * Shared holder for a parsed type: values gets the type's name parts, count its [] dimensions
	 * and text a declarator name. parseQualifiedType, parseResultTypeSpec and
	 * parseOperationParameter reset and refill this one object, so a caller must read values and
	 * count before the next type is parsed.
	 */
	public static ValueHolder nameSpec = new ValueHolder();

	/**
	 * Names visible to type binding: parseFile starts each file with an empty store, the package
	 * clause and imports are added to it, and parseClassDecl and parseEnumBody replace it with a
	 * store built from the current one before adding extends or implements names. Each binder
	 * keeps the store that was current when it was made.
	 */
	public static StringArrayStore actions = null;
	/**
	 * Binders queued while parsing, in source order. setModel clears it and parseFile does not, so
	 * entries from several files accumulate until the caller binds them and calls setModel again.
	 */
	public static List pendingEntries = new Vector();
	/**
	 * Top-level packages: setModel fills it with the packages whose namespace is null, and
	 * findOrCreatePackage appends each top-level package it creates so later declarations and
	 * files find it by name.
	 */
	public static List namespaces = new Vector();

	/**
	 * Set by parseFile on its first call; once set, later calls use reInit, because the
	 * constructor may run only once.
	 */
	public static JavaParser instance;

	/**
	 * Visibility for the declaration being read; each modifier loop first sets it to PUBLIC, then
	 * setVisibilityFromToken overrides it from a private, protected or public token. It is null
	 * until the first such loop runs.
	 */
	public static UVisibilityKind currentVisibility = null;
	/**
	 * Set by readModifierToken for an abstract token and cleared by resetModifiers; copied to
	 * classifiers and operations.
	 */
	public static boolean isAbstract;
	/**
	 * Set for a final token; classifiers and operations then become leaf and attributes become
	 * frozen.
	 */
	public static boolean isLeaf;
	/**
	 * Set for a static token; attributes and operations then get classifier owner scope.
	 */
	public static boolean isStatic;

	/*
	 * Set once the static parser has been constructed; a second construction
	 * is an error.
	 */
	private static boolean initialized = false;

	/**
	 * Lexer built by the constructor over charStream; tokens themselves are fetched through the
	 * static TokenSource.getNextToken.
	 */
	public static TokenSource tokenSource;
	/**
	 * Character stream over the current reader, created once by the constructor and pointed at
	 * each new reader by reInit.
	 */
	public static JavaCharStream charStream;

	/**
	 * Last consumed token. Tokens form a list through next, so tokens already read by
	 * lookaheadToken stay linked and are reused when consumed; lookaheadToken(0) returns this
	 * token.
	 */
	public static Token token;
	/**
	 * Token after the current one, as last peeked by getNextTokenKind.
	 */
	public static Token nextToken;

	/**
	 * Kind of the token after the current one, or -1 when it has not been peeked. Every rule peeks
	 * with (jjNextKind == -1) ? getNextTokenKind() : jjNextKind; consumeToken and getNextToken set
	 * it back to -1 because the next token has changed.
	 */
	private static int jjNextKind;
	/**
	 * Tokens consumed so far in this input. A choice point that falls to its default branch stores
	 * this count in expectedFlags, and generateParseException treats the entries equal to the
	 * current count as the alternatives tried at the failing token.
	 */
	private static int tokenCount;

	/*
	 * Token count at which each choice point last fell through to its
	 * default branch.
	 */
	private final static int[] expectedFlags = new int[198];

	/*
	 * The first set for the first 32 token kinds.
	 */
	private final static int[] firstSetA = { 0, 0, 33816576, 0, 0, 33816576, 0, 0, 262144, 262144, 262144, 262144,
			262144, 262144, 0, 0, 0, 0, 1126957056, 1126957056, 262144, 262144, 1093140480, 0, 1093140480, 262144,
			262144, 262144, 262144, 262144, 262144, 262144, 262144, 262144, 262144, 0, 1126957056, 0, 1126957056,
			1093140480, 1093140480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1093140480, 1093140480, 1093140480, 0,
			1093140480, 0, 262144, 262144, 0, 0, 262144, 262144, 0, 0, 0, 0, 0, 1093140480, 0, 1093140480, 0, 0, 0,
			0, 0, 1798832128, 0, 0, 0, 1798832128, 1093140480, 0, 1093140480, 0, 1093140480, 0, 1093140480, 0,
			1093140480, 1093140480, 1093140480, 1093140480, 1093140480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1093140480, 0,
			1093140480, 0, 0, 1093140480, 0, 0, 1093140480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			1093140480, 1093140480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1765277696, 1798832128, 1798832128, 0, 0, 0,
			0, 1093140480, 272629760, 1798832128, 272629760, Integer.MIN_VALUE, 0, 1093140480, 1093140480,
			1093140480, 1093140480, 0, 0, 0, 1093140480, 8388608, 0 };

	/*
	 * The first set for the second 32 token kinds.
	 */
	private final static int[] firstSetB = { 262144, 1024, 3678212, 262144, 1024, 3678212, 0, 0, 3678208, 3678212,
			2097156, 2097156, 3670020, 3670020, 1, 512, 1, 512, -1984368620, -1984368620, 20447236, 20447236,
			-2118627308, 0, -2118627308, 3670016, 3670016, 3670020, 3670020, 20447236, 20447236, 20447236, 20447236,
			20447236, 20447236, 1, -1984368620, 1, -1984368620, -2118627308, -2118627308, -2127036412, -2127036412,
			0, -2127036412, -2127036412, 0, 0, 0, 0, 0, 0, 310595602, 310595602, 310595602, 0, 310595602, 0,
			154697732, 154697732, 1073741824, 0, 154697732, 154697732, 1073741824, 0, 0, 0, 0, 8409108, 0, 8409108,
			4, 4, 3670016, 3670016, 1073741824, 1052987830, 3670016, 3670016, 1073741824, 1052987830, 310595602,
			16777216, 8409104, 0, 8409104, 0, 8409104, 0, 8409104, 8409104, 8409104, 8409104, 8409104, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2048, 2048, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 310595602, 0, 310595602, 0, 0, 310595602, 0, 0, 310595602, 0, 0, 0, 0, 0, 0, 302186498, 0,
			302186498, 0, 0, 0, 131074, 131074, 2, 2, 310595602, 310595602, 0, 0, 0, 0, 65536, 0, 0, 65536, 0, 0, 0,
			0, 1052987826, 1052987830, 1052996018, 4, 0, 0, 0, 310595602, 0, 1052987830, 0, 0, 0, 310595606,
			310595602, 310595602, 310595602, 0, 0, 0, 310595602, 0, 8 };

	/*
	 * The first set for the third 32 token kinds.
	 */
	private final static int[] firstSetC = { 0, 0, 8388608, 0, 0, 8388608, 33554432, 33554432, 8388608, 8388608, 32,
			32, 32, 32, 0, 0, 0, 0, 540684, 8929292, 32, 32, 16392, 8388608, 16392, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 16396, 0, 16396, 16392, 16392, 8, 8, 16777216, 8, 8, 524288, 16777216, 67108864, 67108864, 2097152,
			2097152, 1611297861, 1611297861, 1611297861, 16777216, 1611297861, 16777216, 0, 0, 0, 8912896, 0, 0, 0,
			8912896, 2097152, 2097152, 16777216, 16384, 16777216, 16384, 0, 0, 0, 0, 0, 9073751, 0, 0, 0, 9073751,
			160837, 0, 16384, 2097152, 16384, 2097152, 16384, 2097152, 0, 0, 16388, 16388, 16388, 16777216,
			16777216, 67108864, 67108864, 67108864, 67108864, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 402653184, 402653184, 402653184, 402653184, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 1610773573, 0, 1610773573, 1610612736, 1610612736, 160837, 1610612736, 1610612736, 160837,
			0, 0, 0, 0, 131072, 131072, 144449, 16384, 144449, 16384, 35782656, 35782656, 13377, 13377, 1, 1,
			1610773573, 1610773573, 16777216, 16777216, 524288, 2228224, 0, 524288, 2228224, 0, 2097152, 2097152,
			2097152, 2097152, 9073751, 9073751, 9073751, 0, 16777216, 67108864, 67108864, 160837, 0, 9073751, 0, 0,
			0, 160837, 1610773573, 160837, 160837, 16777216, 16384, 16384, 1610773573, 0, 0 };

	/*
	 * The first set for the fourth 32 token kinds.
	 */
	private final static int[] firstSetD = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1920, 1920, 1920, 0,
			1920, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 384, 0, 0, 0, 384, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 2146435072, 2146435072, 2146435072, 2146435072, 0, 0, 32, 32, 64, 64, 16384,
			16384, 32768, 32768, 8192, 8192, 18, 18, 18, 18, 0, 0, 12, 12, 12, 12, 917504, 917504, 917504, 917504,
			1536, 1536, 1536, 1536, 71680, 71680, 71680, 71680, 1536, 1920, 1536, 1920, 0, 0, 0, 0, 0, 0, 384, 384,
			384, 384, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1920, 1920, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 384, 384,
			384, 0, 0, 2146435456, 2146435456, 384, 0, 384, 0, 0, 1, 384, 1920, 384, 384, 0, 0, 0, 1920, 0, 0 };

	/**
	 * Holds the expected kinds as one-element int arrays while generateParseException builds its
	 * message; emptied at the start of each call.
	 */
	private static Vector expectedEntries = new Vector();
	/**
	 * Scratch array for one expected kind; a new one is made for each entry.
	 */
	private static int[] expectedEntry;
	/**
	 * Kind that consumeToken wanted when it failed, or -1 for none; generateParseException marks
	 * it expected and then sets it back to -1.
	 */
	private static int expectedKind = -1;

	/*
	 * Parses the given source file into the model.
	 */
	public static void parseFile(String fileName) throws ParseException {
		// The first try only opens the input: a missing file is logged and the method returns
		// normally, leaving actions and the parser position as they were, so callers cannot detect
		// it by an exception.
		try {
			Logger
					.debug("Java Parser Version 1.1:  File " + fileName);
			// InputStreamReader without a charset argument decodes with the platform default
			// charset.
			FileInputStream is = new FileInputStream(fileName);
			InputStreamReader reader = new InputStreamReader(is);
			// Static parser: the first file constructs it, which sets initialized; every later
			// file reuses the same state through reInit, which also resets tokenCount and
			// expectedFlags.
			if (instance == null) {
				instance = new JavaParser(reader);
			} else {
				reInit(reader);
			}
		} catch (FileNotFoundException e) {
			Logger
					.debug("Java Parser Version 1.1:  File "
							+ fileName + " not found.");
			return;
		}

		try {
			// A fresh store per file, so package and import names of the previous file are not
			// seen by this file's binders.
			actions = new StringArrayStore();
			// parseCompilationUnit reads to EOF; model changes and binders queued before an error
			// stay in place when it throws.
			parseCompilationUnit();
			Logger
					.debug("Java Parser Version 1.1:  Java program parsed successfully.");
		} catch (ParseException x) {
			Logger.debug(x.getMessage());
			Logger
					.debug("Java Parser Version 1.1:  Encountered errors during parse.");
			// Rethrown after logging, so callers see parse failures as exceptions.
			throw x;
		}
	}

	/*
	 * Returns the number of pending entries on the stack, waiting to be bound
	 * to model elements.
	 */
	public static int pendingCount() {
		// Indexes 0 to this count minus one are valid for applyPendingEntry and getPendingEntry.
		return pendingEntries.size();
	}

	/*
	 * Applies the stored information to the actual model.
	 */
	public static void applyPendingEntry(int i) {
		// Every queued object must be a ClassifierResolver, or this cast throws. The parser queues
		// AttributeTypeBinder, ElementImporter and ParameterTypeBinder objects here.
		ClassifierResolver entry = (ClassifierResolver) pendingEntries.get(i);
		// bind receives the current model and the top-level namespace list, both of which setModel
		// prepares, so setModel must have run before binding.
		entry.bind(model, namespaces);
	}

	/*
	 * Returns the underlying object to be processed.
	 */
	public static ModelElement2 getPendingEntry(int i) {
		// Same cast rule as applyPendingEntry; returns the entry's owner as reported by getOwner,
		// without binding it.
		ClassifierResolver entry = (ClassifierResolver) pendingEntries.get(i);
		return entry.getOwner();
	}

	/**
	 * True when the tokens ahead are zero or more of abstract, final, private, protected, public
	 * or strictfp followed by class. It only peeks: for public final class A, indexes 1 and 2 are
	 * skipped and index 3 is CLASS. static is not skipped, so static class gives false.
	 */
	public static boolean isEnumLookahead() {
		// Index 1 is the first unconsumed token; index 0 would be the token already consumed.
		int i = 1;
		while (true) {
			Token t;
			t = lookaheadToken(i);
			switch (t.rowIndex) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STRICTFP:
				i++;
				continue;
			case CLASS:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * Must run before parsing, since findOrCreatePackage and every view read this model.
	 */
	public static void setModel(U model) {
		JavaParser.model = model;
		ComponentRegistry.setModel(JavaParser.model);
		// Rebuilds namespaces from the model's entities, keeping only packages with no owning
		// namespace; these are the roots findOrCreatePackage searches by name.
		Iterator it = model.entityIterator();
		namespaces.clear();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof PackageElement) {
				PackageElement pack = (PackageElement) obj;
				if (pack.getNamespace() == null) {
					namespaces.add(pack);
				}
			}
		}
		// Binders queued for an earlier model are dropped together with it.
		pendingEntries.clear();
	}

	/**
	 * Reads the token just consumed (index 0), so the modifier loops call it right after consuming
	 * a modifier; any kind other than the three access keywords leaves currentVisibility
	 * unchanged.
	 */
	public static void setVisibilityFromToken() {
		Token t;
		t = lookaheadToken(0);
		switch (t.rowIndex) {
		case PRIVATE:
			currentVisibility = UVisibilityKind.PRIVATE;
			break;
		case PROTECTED:
			currentVisibility = UVisibilityKind.PROTECTED;
			break;
		case PUBLIC:
			currentVisibility = UVisibilityKind.PUBLIC;
			break;
		default:
			break;
		}
	}

	/**
	 * Default applied at the start of every modifier loop, so a member with no access modifier is
	 * recorded as PUBLIC.
	 */
	public static void setPublicVisibility() {
		currentVisibility = UVisibilityKind.PUBLIC;
	}

	/**
	 * Cleared at the start of each modifier loop so flags do not carry over from the previous
	 * declaration.
	 */
	public static void resetModifiers() {
		isAbstract = false;
		isLeaf = false;
		isStatic = false;
	}

	/**
	 * Like setVisibilityFromToken, inspects the token just consumed: abstract sets isAbstract,
	 * final sets isLeaf, static sets isStatic, and any other kind changes nothing.
	 */
	public static void readModifierToken() {
		Token t;
		t = lookaheadToken(0);
		switch (t.rowIndex) {
		case ABSTRACT:
			isAbstract = true;
			break;
		case FINAL:
			isLeaf = true;
			break;
		case STATIC:
			isStatic = true;
			break;
		default:
			break;
		}
	}

	/**
	 * True for '{' or 'static {' ahead, the start of an initializer block; parseMemberDecl and
	 * parseClassMember test this first so a static that opens a block is not read as a modifier.
	 */
	public static boolean isBlockStartLookahead() {
		Token t;
		t = lookaheadToken(1);
		if (t.rowIndex == LBRACE) {
			return true;
		} else if (t.rowIndex == STATIC) {
			t = lookaheadToken(2);
			if (t.rowIndex == LBRACE)
				return true;
		}
		return false;
	}

	/**
	 * True when zero or more of abstract, final, private, protected, public or static are followed
	 * by class, as in private static class Inner; strictfp is not skipped here.
	 */
	public static boolean isFieldLookahead() {
		int index = 1;

		while (true) {
			Token t;
			t = lookaheadToken(index);
			switch (t.rowIndex) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
				index++;
				continue;
			case CLASS:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * Same skipping as isFieldLookahead, but true only when the modifiers end at interface, as in
	 * public interface Listener.
	 */
	public static boolean isMethodLookahead() {
		int index = 1;

		while (true) {
			Token t;
			t = lookaheadToken(index);
			switch (t.rowIndex) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
				index++;
				continue;
			case INTERFACE:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * True for a constructor head: at most one of private, protected or public, an identifier, any
	 * number of '.identifier', then '('. For public Foo( the tokens at 1, 2 and 3 are PUBLIC,
	 * IDENTIFIER and LPAREN, giving true; for String name( the token after String is another
	 * identifier, giving false.
	 */
	public static boolean isConstructorLookahead() {
		int i = 1;

		Token t = lookaheadToken(i);
		// With no break, only one access modifier is skipped; a second modifier then fails the
		// identifier test.
		switch (t.rowIndex) {
		case PRIVATE:
		case PROTECTED:
		case PUBLIC:
			i++;
		}

		t = lookaheadToken(i);
		if (t.rowIndex != IDENTIFIER) {
			return false;
		}
		i++;

		// Each pass accepts '(' as the end, or requires '.' followed by another identifier.
		while (true) {
			t = lookaheadToken(i);
			if (t.rowIndex == LPAREN)
				return true;
			if (t.rowIndex != DOT)
				return false;
			i++;

			t = lookaheadToken(i);
			if (t.rowIndex != IDENTIFIER)
				return false;
			i++;
		}
	}

	/**
	 * Scans forward until the first '(', which gives true, or the first ';', '=' or EOF, which
	 * gives false. For int size() { the '(' at index 3 decides true; for int x = f(); the '=' at
	 * index 3 comes first and decides false. Callers test the constructor case before this one,
	 * since Foo( also has '(' first.
	 */
	public static boolean isLocalVarLookahead() {
		int i = 1;

		while (true) {
			Token t = lookaheadToken(i);
			// i advances before the switch, so the kind tested is at the old index; every other
			// kind just continues the scan.
			i++;
			switch (t.rowIndex) {
			case EOF:
			case SEMICOLON:
			case ASSIGN:
				return false;
			case LPAREN:
				return true;
			}
		}
	}

	/**
	 * Decides whether a constructor body begins with an explicit this(...) or super(...) call. A
	 * leading this or super needs '(' right after it. For a leading new, string literal,
	 * identifier or '(', the scan tracks depth across '(', '{' and '[' and looks for super
	 * followed by '(' at depth zero, stopping at EOF or a ';' at depth zero.
	 */
	public static boolean isStatementLookahead() {
		int i = 1;

		Token t = lookaheadToken(i);
		switch (t.rowIndex) {
		case NEW:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
			int nestCount = 0;
			while (true) {
				t = lookaheadToken(i);
				i++;
				switch (t.rowIndex) {
				case EOF:
					return false;
				case SUPER:
					// A super inside brackets, as in foo(super.x);, is skipped; at depth zero only
					// super( counts, as in outer.super(1); where SUPER sits at index 3 and '(' at
					// index 4.
					if (nestCount != 0)
						continue;
					// i already points past super, so this reads the token directly after it.
					t = lookaheadToken(i);
					if (t.rowIndex == LPAREN)
						return true;
					return false;
				case LPAREN:
				case LBRACE:
				case LBRACKET:
					nestCount++;
					break;
				case RPAREN:
				case RBRACE:
				case RBRACKET:
					nestCount--;
					break;
				case SEMICOLON:
					// A ';' inside brackets, such as in a nested block, does not end the scan.
					if (nestCount == 0)
						return false;
				}
			}
		case SUPER:
		case THIS:
			// i is 1 here, so i + 1 is the token after this or super: this(1) gives true and
			// this.x = 1 gives false.
			t = lookaheadToken(i + 1);
			if (t.rowIndex == LPAREN)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	/**
	 * True when '(' is followed by a primitive type keyword, as in (int) or (double[]); parseCast
	 * and parseCastText then take the branch whose operand may be any unary expression.
	 */
	public static boolean isArrayTypeLookahead() {
		Token t = lookaheadToken(1);
		if (t.rowIndex != LPAREN)
			return false;
		t = lookaheadToken(2);
		switch (t.rowIndex) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * True for a cast ahead. Besides the primitive case, it accepts '(' and a dotted name followed
	 * either by ')' and a token that can begin an operand, or by '[' ']'. (String) s and (a.B) new
	 * C() are casts; (a) + b is not, because '+' is not in the operand list, so it is read as a
	 * parenthesized expression.
	 */
	public static boolean isCastLookahead() {
		if (isArrayTypeLookahead())
			return true;

		int i = 1;

		Token t = lookaheadToken(i);
		if (t.rowIndex != LPAREN)
			return false;
		i++;

		t = lookaheadToken(i);
		if (t.rowIndex != IDENTIFIER)
			return false;
		i++;

		// Each pass reads one token after a name part: '.' needs another identifier, ')' ends the
		// name, and '[' needs ']' right after, which accepts array types such as (String[]) o.
		while (true) {
			t = lookaheadToken(i);
			i++;
			if (t.rowIndex != DOT) {
				if (t.rowIndex == RPAREN) {
					t = lookaheadToken(i);
					// The token after ')' decides: literals, names, this, super, new, '(', '!' and
					// '~' can start the cast's operand.
					switch (t.rowIndex) {
					case FALSE:
					case NEW:
					case NULL:
					case SUPER:
					case THIS:
					case TRUE:
					case INTEGER_LITERAL:
					case FLOATING_POINT_LITERAL:
					case CHARACTER_LITERAL:
					case STRING_LITERAL:
					case IDENTIFIER:
					case LPAREN:
					case BANG:
					case TILDE:
						return true;
					default:
						return false;
					}
				}
				if (t.rowIndex != LBRACKET)
					return false;
				t = lookaheadToken(i);
				if (t.rowIndex != RBRACKET)
					return false;
				return true;
			}
			t = lookaheadToken(i);
			if (t.rowIndex != IDENTIFIER)
				return false;
			i++;
		}
	}

	/**
	 * Detects a class literal ahead. A first token other than an identifier gives true at once;
	 * the callers reach it only after literals, new, super, this and '(' are handled, leaving
	 * tokens such as int or void before .class. An identifier with optional '[]' pairs and
	 * '.class' gives true, as in String[].class; a dotted name ending without .class, as in a.b;,
	 * gives false.
	 */
	public static boolean isArrayAccessLookahead() {
		int i = 1;

		Token t = lookaheadToken(i);
		if (t.rowIndex != IDENTIFIER) {
			return true;
		}
		i++;

		while (true) {
			t = lookaheadToken(i);
			i++;
			// Skips '[]' pairs after each name part; '[' followed by anything but ']' is an array
			// access, not a class literal.
			while (t.rowIndex == LBRACKET) {
				t = lookaheadToken(i);
				if (t.rowIndex != RBRACKET)
					return false;
				i++;
				t = lookaheadToken(i);
				i++;
			}
			if (t.rowIndex != DOT) {
				return false;
			}
			t = lookaheadToken(i);
			i++;
			// '.' followed by class ends a class literal; '.' followed by an identifier continues
			// the dotted name.
			if (t.rowIndex == CLASS) {
				return true;
			}
			if (t.rowIndex != IDENTIFIER) {
				return false;
			}
		}
	}

	/**
	 * True when the tokens ahead look like a local variable declaration: optional final, a
	 * primitive type or dotted name, any '[]' pairs, then an identifier. final int[] a gives true;
	 * foo.bar(1) gives false because '(' follows the name instead of an identifier.
	 */
	public static boolean isGenericCallLookahead() {
		int i = 1;
		Token t = lookaheadToken(i);
		i++;
		if (t.rowIndex == FINAL) {
			t = lookaheadToken(i);
			i++;
		}

		switch (t.rowIndex) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
			t = lookaheadToken(i);
			i++;
			break;
		case IDENTIFIER:
			t = lookaheadToken(i);
			i++;
			while (t.rowIndex == DOT) {
				t = lookaheadToken(i);
				i++;
				if (t.rowIndex != IDENTIFIER)
					return false;
				t = lookaheadToken(i);
				i++;
			}
			break;
		default:
			return false;
		}
		// Array dimensions between the type and the variable name, as in String[][] grid.
		while (t.rowIndex == LBRACKET) {
			t = lookaheadToken(i);
			if (t.rowIndex != RBRACKET)
				return false;
			i++;

			t = lookaheadToken(i);
			i++;
		}

		// A declaration needs a variable name directly after the type.
		return t.rowIndex == IDENTIFIER;
	}

	/**
	 * True when another primary suffix follows: '(' or '[' directly, or '.' followed by new, this
	 * or an identifier. '.' before class or super gives false, which leaves outer.super( to
	 * parseExplicitConstructorInvocation.
	 */
	public static boolean isClassTypeLookahead() {
		Token t = lookaheadToken(1);
		if (t.rowIndex != LPAREN
				&& t.rowIndex != LBRACKET) {
			if (t.rowIndex == DOT) {
				t = lookaheadToken(2);
				switch (t.rowIndex) {
				case NEW:
				case THIS:
				case IDENTIFIER:
					return true;
				default:
					break;
				}
			}
			return false;
		}
		return true;
	}

	// ----------------------------------------------------------------------------
	//
	// Utility methods to facilitate descent of parse tree
	//
	// ----------------------------------------------------------------------------

	public static PackageElement findOrCreatePackage(String[] name) {
		// No package clause maps to the model entry named DefaultPackage.
		if (name == null)
			return (PackageElement) model.getEntry(("DefaultPackage"));

		PackageElement topLevel = null;
		// Searches the top-level list for the first name part; with duplicate names the last match
		// wins, since the loop has no break.
		for (int i = 0; i < namespaces.size(); i++) {
			PackageElement pack = (PackageElement) namespaces.get(i);
			if (pack.getNameString().equals(name[0]))
				topLevel = pack;
		}

		// View over the model through which packages are created and named.
		PackageEditor view = new PackageEditor(model);

		// A new top-level package is also added to namespaces, so later declarations and files
		// find it instead of creating another.
		if (topLevel == null) {
			PackageElement uml = (PackageElement) model.getEntry(("DefaultPackage"));
			topLevel = view.createPackage();
			view.setName(name[0]);
			namespaces.add(topLevel);
		}

		// Walks or creates the remaining parts under the top level: for {com, acme, util} it finds
		// or creates acme inside com, then util inside acme. parseQualifiedNameList yields at
		// least one part, so name[0] exists for parser input.
		for (int i = 1; i < name.length; i++)
			topLevel = findOrCreateNamespace(model, topLevel, name[i]);

		return topLevel;
	}

	/**
	 * Returns the first owned PackageElement of pack with the given name, or creates a named
	 * package inside pack; the model parameter shadows the static field.
	 */
	public static PackageElement findOrCreateNamespace(U model,
			PackageElement pack, String name) {
		List bundled = pack.getAllOwnedElements();
		for (int i = 0; i < bundled.size(); i++) {
			Object obj = bundled.get(i);
			if (obj instanceof PackageElement) {
				PackageElement subpack = (PackageElement) obj;
				if (subpack.getNameString().equals(name))
					return subpack;
			}
		}

		PackageEditor view = new PackageEditor(model);
		return view.createNamedPackageIn(pack, name);
	}

	/**
	 * A trailing "$" is stripped and selects ClassifierEditor creation, so "Inner$" looks
	 * for or creates "Inner". Without it a package is created, and pack must then be a
	 * PackageElement. The lookup matches any owned Namespace by name, whatever kind it was
	 * created as.
	 */
	public static Namespace findOrCreateClassifier(U model,
			Namespace pack, String name) {
		String trueName = name;
		boolean isComponent = false;
		if (name.endsWith("$")) {
			trueName = name.substring(0, name.length() - 1);
			isComponent = true;
		}

		List bundled = pack.getAllOwnedElements();
		for (int i = 0; i < bundled.size(); i++) {
			Object obj = bundled.get(i);
			// Owned elements that are not Namespace instances are skipped by the name match.
			if (obj instanceof Namespace) {
				Namespace classifier = (Namespace) obj;
				if (classifier.getNameString().equals(trueName))
					return classifier;
			}
		}

		if (isComponent) {
			ClassifierEditor view = new ClassifierEditor(model);
			return view.createNamedClassifier(pack, trueName);
		} else {
			PackageEditor view = new PackageEditor(model);
			return view.createNamedPackageIn(
					(PackageElement) pack, trueName);
		}
	}

	/**
	 * Reads currentVisibility, isStatic and isLeaf, so it must run after the declaration's
	 * modifiers are read and before the next reset. The attribute starts as JUPrimitive.INT; the
	 * queued AttributeTypeBinder carries the declared type parts and dimension count for later
	 * binding.
	 */
	public static AttributeReader createAttribute(Classifier classifier,
			String fieldType, String initExpr, ValueHolder name) {
		AttributeReader view = new AttributeReader(model);
		// The third argument is the declarator identifier, which parseMethodSignature passes in as
		// fieldType.
		Attribute attr = view.createTypedAttribute(classifier, JUPrimitive.INT,
				fieldType);
		// parseMethodDecl sets currentVisibility to PUBLIC before its modifiers, so the value here
		// is that default or the last access modifier read.
		attr.setVisibility(currentVisibility);
		if (isStatic)
			attr.setOwnerScope(UScopeKind.CLASSIFIER);
		if (isLeaf)
			attr.setChangeable(UChangeableKind.FROZEN);

		// The binder keeps whatever store actions holds now, which is the enclosing class's store
		// when its declaration had extends or implements.
		StringArrayStore namesAndValues = actions;
		AttributeTypeBinder q = new AttributeTypeBinder(attr, namesAndValues);
		pendingEntries.add(q);
		// Type name parts and dimensions come from the shared holder and are read here, before the
		// next declarator changes its count.
		q.setTypeName(name.values, name.count);

		// Attaches the pending documentation comment to this attribute and clears it, so the next
		// element does not receive it.
		flushJavadoc(view);

		// initExpr is the rebuilt initializer text, or null when the declarator has no '='.
		view.setInitialValue(initExpr);

		return view;
	}

	/**
	 * Moves TokenSource.pendingComment onto the element being built: its label becomes the
	 * definition with each carriage return turned into a space, so a CR LF line break becomes a
	 * space and a line feed. With no pending comment nothing changes.
	 */
	public static void flushJavadoc(ElementEditor j) {
		if (TokenSource.pendingComment != null) {
			String comment = TokenSource.pendingComment.label;
			// Cleared before use so one comment attaches to at most one element.
			TokenSource.pendingComment = null;
			comment = comment.replace('\r', ' ');
			j.setDefinition(comment);
		}
	}

	/**
	 * Removes every generalization the classifier already has, deleting each through the handler
	 * ComponentRegistry creates for it; parseClassDecl and parseEnumBody call it so a reused
	 * classifier starts without the generalizations of its earlier parse.
	 */
	public static void applyGeneralizations(Classifier classifier) {
		List generalizations = classifier.getGeneralizations();
		if (generalizations.size() == 0)
			return;
		// The count is taken before deleting because the list shrinks with each deletion; with
		// three entries, get(0) is deleted three times.
		int size = generalizations.size();
		// each deletion removes the first entry from the list
		for (int i = 0; i < size; i++) {
			Generalization gen = (Generalization) generalizations.get(0);
			ComponentRegistry.createHandler(gen).delete();
		}
	}

	/**
	 * Deletes the classifier's associations through its registered view. That view must be a
	 * ClassifierEditor, including for interfaces built by parseEnumBody, or the cast throws.
	 */
	public static void applyAttributeFlags(Classifier classifier) {
		ClassifierEditor view = (ClassifierEditor) ComponentRegistry
				.createHandler(classifier);
		view.deleteAssociations();
	}

	/**
	 * Deletes the classifier's generalizations through its ClassifierEditor; the registered view
	 * must be a ClassifierEditor, as in applyAttributeFlags.
	 */
	public static void applyOperationFlags(Classifier classifier) {
		ClassifierEditor view = (ClassifierEditor) ComponentRegistry
				.createHandler(classifier);
		view.deleteGeneralizations();
	}

	/**
	 * Removes both the client and the supplier dependencies of the classifier through its
	 * ClassifierEditor.
	 */
	public static void applyNamespaceFlags(Classifier classifier) {
		ClassifierEditor view = (ClassifierEditor) ComponentRegistry
				.createHandler(classifier);
		view.removeClientDependencies();
		view.removeSupplierDependencies();
	}

	/**
	 * Removes all operations of the classifier; parseOperationDeclarator and parseInterfaceDecl2
	 * create operations later without looking for existing ones.
	 */
	public static void applyClassFlags(Classifier classifier) {
		ClassifierEditor view = (ClassifierEditor) ComponentRegistry
				.createHandler(classifier);
		view.removeAllOperations();
	}

	/**
	 * Skips tokens up to the '}' matching a '{' the caller already consumed, recursing at each
	 * inner '{'; for a { b } c } it stops after the last '}'. Tokens are taken with getNextToken,
	 * which does no kind check, so the contents are not parsed.
	 */
	public static void parseNestedBlock() {
		while (true) {
			Token t = getNextToken();
			if (t.rowIndex == LBRACE) // {
			{
				parseNestedBlock();
			} else if (t.rowIndex == RBRACE) // }
				break;
		}
	}

	// ---------------------------------------------------------------------------
	//
	// Follow code was generated by javacc
	//
	// ---------------------------------------------------------------------------

	//
	// compilation_unit
	//
	public final static void parseCompilationUnit() throws ParseException {
		// Null means no package clause, which findOrCreatePackage maps to DefaultPackage.
		String[] pack = null;

		// Optional package clause; its name parts also go into actions through addEntry, the same
		// call parseImport uses for on-demand imports.
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case PACKAGE:
			pack = parseImportList();
			if (pack != null)
				actions.addEntry(pack);
			break;
		default:
			// Records that this choice point fell through at the current token count; if the next
			// consumeToken fails without consuming, generateParseException adds this choice
			// point's first set to the expected kinds. Every later expectedFlags assignment plays
			// the same part.
			expectedFlags[3] = tokenCount;
			break;
		}

		// Imports come first; the first token that is not import switches to the type declaration
		// loop.
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case IMPORT:
				parseImport();
				continue;
			default:
				expectedFlags[4] = tokenCount;
				while (true) {
					switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
					case ABSTRACT:
					case CLASS:
					case FINAL:
					case INTERFACE:
					case PRIVATE:
					case PROTECTED:
					case PUBLIC:
					case SEMICOLON:
						// Each type declaration receives the package name parts, and
						// findOrCreatePackage resolves them again for every declaration.
						parseTypeDeclaration(pack);
						continue;
					default:
						expectedFlags[5] = tokenCount;
						// A token that cannot start a type declaration must be the end of input,
						// or consumeToken throws.
						consumeToken(EOF);
						return;
					}
				}
			}
		}
	}

	/**
	 * Reads package a.b.c; and returns {a, b, c}.
	 */
	final static public String[] parseImportList() throws ParseException {
		String[] pack = null;
		consumeToken(PACKAGE);
		pack = parseQualifiedNameList();
		consumeToken(SEMICOLON);
		return pack;
	}

	/**
	 * Reads a dotted name into its parts, e.g. a.b.c gives {a, b, c}. Both lookahead tokens are
	 * checked so a '.' not followed by an identifier stays unconsumed for the caller.
	 */
	final static public String[] parseQualifiedNameList()
			throws ParseException {
		List names = new Vector();
		names.add(consumeToken(IDENTIFIER).label);
		while (true) {
			if (lookaheadToken(1).rowIndex == DOT
					&& lookaheadToken(2).rowIndex == IDENTIFIER) {
			} else
				break;
			consumeToken(DOT);
			names.add(consumeToken(IDENTIFIER).label);
		}
		// The Vector is copied into an array sized to the number of parts; at least one part is
		// present, since the first identifier is required.
		String[] pack = new String[names.size()];
		names.toArray(pack);
		return pack;
	}

	//
	// import_declaration
	//
	final static public void parseImport() throws ParseException {
		// Reads import a.b.C; or import a.b.*;. parseDottedName stops before '.*', so the optional
		// branch below consumes it.
		String[] name = null;
		Token alias = null;
		consumeToken(IMPORT);
		name = parseDottedName();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case DOT:
			consumeToken(DOT);
			alias = consumeToken(STAR);
			break;
		default:
			expectedFlags[7] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
		// A single-type import is stored with addItem, an on-demand import with addEntry: import
		// java.util.List adds {java, util, List} by addItem, while import java.util.* adds {java,
		// util} by addEntry.
		if (alias == null)
			actions.addItem(name);
		else
			actions.addEntry(name);
	}

	//
	// type_declaration
	//
	final static public void parseTypeDeclaration(String[] pack)
			throws ParseException {
		// Resolves the declaring package before parsing the type, even for a lone ';'. The local
		// name model shadows the static field.
		PackageElement model = findOrCreatePackage(pack);

		// Modifiers followed by class go to the class rule; anything else is tested below for an
		// interface or an empty declaration.
		if (isEnumLookahead()) {
			parsePackageBody(model);
		} else {

			// Reaching here with abstract, final, private, protected, public or interface means an
			// interface declaration.
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case INTERFACE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
				parsePackageInterface(model);
				break;
			case SEMICOLON:
				consumeToken(SEMICOLON);
				break;
			default:
				expectedFlags[9] = tokenCount;
				// Kind -1 gives generateParseException no single expected kind, so the error lists
				// only the choice points recorded at this token count; every other default that
				// rejects input follows the same pattern.
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Reads the modifiers of a top-level class and then its declaration. Visibility starts as
	 * PUBLIC and the flags start cleared; each modifier is consumed, then read back as token 0.
	 * For private abstract class A, visibility is PRIVATE and isAbstract true when parseClassDecl
	 * runs.
	 */
	final static public void parsePackageBody(PackageElement owner)
			throws ParseException {
		setPublicVisibility();
		resetModifiers();
		// The first switch only decides whether a modifier follows; the second consumes it. The
		// same two-step loop recurs in each modifier rule below.
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STRICTFP:
				break;
			default:
				expectedFlags[12] = tokenCount;
				parseClassDecl(owner);
				return;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
				consumeToken(ABSTRACT);
				break;
			case FINAL:
				consumeToken(FINAL);
				break;
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			case STRICTFP:
				consumeToken(STRICTFP);
				break;
			default:
				expectedFlags[13] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			// strictfp is consumed but matches neither call, so it leaves visibility and the flags
			// alone.
			setVisibilityFromToken();
			readModifierToken();
		}
	}

	/**
	 * Checks a class inside a block or member list, class Name [extends ...] [implements ...] {
	 * ... }, for syntax only; nothing is added to the model.
	 */
	final static public void parseInterfaceDecl() throws ParseException {
		consumeToken(CLASS);
		consumeToken(IDENTIFIER);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case EXTENDS:
			consumeToken(EXTENDS);
			// parseNameList reads one dotted name; the implements list below allows several
			// through parseExpressionList.
			parseNameList();
			break;
		default:
			expectedFlags[14] = tokenCount;
			break;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case IMPLEMENTS:
			consumeToken(IMPLEMENTS);
			parseExpressionList();
			break;
		default:
			expectedFlags[15] = tokenCount;
			break;
		}
		parseInterfaceBody();
	}

	/**
	 * Creates or reuses the classifier for class Name inside owner, applies the pending modifiers
	 * and documentation, clears its old relations, queues binders for its extends and implements
	 * clauses, and parses its body. The modifier rule that called it must have set
	 * currentVisibility and the flags.
	 */
	final static public void parseClassDecl(Namespace owner)
			throws ParseException {
		String name;
		Object binding = null;
		Object template = null;
		Object param = null;
		Object arg = null;
		ClassifierEditor view;
		Classifier classifier = null;
		ElementImporter binder = null;
		ElementImporter binder2 = null;
		Object binder3 = null;

		consumeToken(CLASS);
		// The identifier token's label is the class name.
		name = consumeToken(IDENTIFIER).label;

		// Owned elements of the same name are looked up; the first is reused and must be a
		// Classifier, or the cast fails.
		List existing = owner.getOwnedElements(new UName(name));

		if (existing.size() >= 1) {
			classifier = (Classifier) existing.get(0);
			view = new ClassifierEditor(model, classifier);
		} else {
			view = new ClassifierEditor(model);
			classifier = view.createNamedClassifier(owner, name);
		}
		// Visibility is set on the ownership link to the owner, through getNamespaceOwnership.
		classifier.getNamespaceOwnership().setVisibility(currentVisibility);
		if (isAbstract)
			classifier.setAbstract(true);
		if (isLeaf)
			classifier.setLeaf(true);

		// Documentation is attached now, before the body's tokens are read.
		flushJavadoc(view);

		// A reused classifier loses its generalizations, specifications, associations,
		// dependencies and operations here, so its clauses and operations come from this
		// declaration.
		applyGeneralizations(classifier);
		view.removeAllSpecifications();

		applyAttributeFlags(classifier);
		applyOperationFlags(classifier);
		applyNamespaceFlags(classifier);
		applyClassFlags(classifier);

		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		// Optional extends clause, read as a list of dotted names.
		case EXTENDS: {
			consumeToken(EXTENDS);
			// Each extends name becomes a String[] of its dotted parts; A, b.C gives {{A}, {b,
			// C}}.
			String[][] names = parseArgumentGroups();
			if (binder == null) {
				// binder is null on entry, so the clause gets its own store built from the current
				// actions; actions now points to that store, so binders queued by the body use it
				// too.
				actions = new StringArrayStore(actions);
				binder = new ElementImporter(classifier, actions);
			}
			for (int j = 0; j < names.length; j++) {
				// Extends names are added with addColumn; implements names below use addGroup.
				actions.addColumn(names[j]);
				for (int u = 0; u < names.length; u++) {
				}
			}
			break;
		}
		default:
			expectedFlags[16] = tokenCount;
			break;
		}
		if (binder != null) {
			// The importer is queued once the extends names are in its store.
			pendingEntries.add(binder);
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		// Optional implements clause, read the same way as extends.
		case IMPLEMENTS: {
			consumeToken(IMPLEMENTS);
			String[][] names = parseArgumentGroups();
			if (binder2 == null) {
				// When extends was present, this store is built from the one just created for
				// extends.
				actions = new StringArrayStore(actions);
				binder2 = new ElementImporter(classifier, actions);
			}
			for (int j = 0; j < names.length; j++) {
				actions.addGroup(names[j]);
				for (int u = 0; u < names.length; u++) {
				}
			}
			break;
		}
		default:
			expectedFlags[17] = tokenCount;
			break;
		}
		// Queued after the implements names are in its store.
		if (binder2 != null) {
			pendingEntries.add(binder2);
		}

		// Without either clause, the classifier still gets one importer, over a store that shares
		// the imports but holds no clause of an earlier class.
		if (binder2 == null && binder == null) {
			ElementImporter pIn = new ElementImporter(classifier, new StringArrayStore(actions));
			if (pIn != null)
				pendingEntries.add(pIn);
		}

		// Members are parsed with this classifier as their owner; afterwards actions still points
		// to the last store created in this method.
		parseClassBody(classifier);
	}

	//
	// interface_body
	//
	final static public void parseInterfaceBody() throws ParseException {
		// Checks a member list in braces without touching the model; used for classes inside
		// blocks and for anonymous class bodies in new expressions.
		consumeToken(LBRACE);
		while (true) {
			// The cases are the tokens that can begin a member; any other token ends the body and
			// must be '}'.
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case CLASS:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case INTERFACE:
			case LONG:
			case NATIVE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case SYNCHRONIZED:
			case TRANSIENT:
			case VOID:
			case VOLATILE:
			case IDENTIFIER:
			case LBRACE:
				break;
			default:
				expectedFlags[18] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
			parseMemberDecl();
		}
	}

	//
	// class_body
	//
	final static public void parseClassBody(Classifier enclosing)
			throws ParseException {
		// Reads the braces and members of a class whose classifier is enclosing; a ';' between
		// members is accepted and skipped by parseClassMember.
		consumeToken(LBRACE);
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case CLASS:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case INTERFACE:
			case LONG:
			case NATIVE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case SYNCHRONIZED:
			case TRANSIENT:
			case VOID:
			case VOLATILE:
			case IDENTIFIER:
			case LBRACE:
			case SEMICOLON:
				break;
			default:
				expectedFlags[19] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
			// Each member is added to enclosing by the rule parseClassMember picks.
			parseClassMember(enclosing);
		}
	}

	/**
	 * Reads modifiers and then a class with parseInterfaceDecl, recording nothing; the modifiers
	 * here do not touch currentVisibility or the flags.
	 */
	final static public void parseInterfaceMember() throws ParseException {
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
			case STRICTFP:
				break;
			default:
				expectedFlags[20] = tokenCount;
				parseInterfaceDecl();
				return;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
				consumeToken(ABSTRACT);
				break;
			case FINAL:
				consumeToken(FINAL);
				break;
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			case STATIC:
				consumeToken(STATIC);
				break;
			case STRICTFP:
				consumeToken(STRICTFP);
				break;
			default:
				expectedFlags[21] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	//
	// member_decl
	//
	final static public void parseMemberDecl() throws ParseException {
		// Syntax-only counterpart of parseClassMember. Tests run in order: an initializer block
		// first, so static { is not taken as a modifier; then modifiers before class or interface;
		// then a constructor head, before isLocalVarLookahead, since Foo( would also pass that
		// test; then a '(' before any ';' or '=' marks a method; whatever remains must start a
		// field.
		if (isBlockStartLookahead()) {
			parseStaticInit();
		} else if (isFieldLookahead()) {
			parseInterfaceMember();
		} else if (isMethodLookahead()) {
			parseMethodModifiers();
		} else if (isConstructorLookahead()) {
			parseInterfaceMember2();
		} else if (isLocalVarLookahead()) {
			parseAnnotationDecl();
		} else {

			// int count = 0; reaches here: no earlier test matched, since its '=' comes before any
			// '('.
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case LONG:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case TRANSIENT:
			case VOLATILE:
			case IDENTIFIER:
				parseFieldOrMethod();
				break;
			default:
				expectedFlags[22] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Adds one member of a class body to enclosing, choosing the rule in the same order as
	 * parseMemberDecl: block, nested class, nested interface, constructor, method, then field.
	 */
	final static public void parseClassMember(Classifier enclosing)
			throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		// A stray ';' between members is consumed and produces nothing.
		case SEMICOLON:
			consumeToken(SEMICOLON);
			return;
		default:
			expectedFlags[23] = tokenCount;
			break;
		}

		if (isBlockStartLookahead()) {
			parseStaticInit();
		} else if (isFieldLookahead()) {
			// Nested class, created or reused as an owned element of enclosing.
			parseNestedClassModifiers(enclosing);
		} else if (isMethodLookahead()) {
			// Nested interface, created or reused under enclosing.
			parseClassModifiers((Namespace) enclosing);
		} else if (isConstructorLookahead()) {
			// Constructor, which becomes an operation of enclosing.
			parseInterfaceDecl2(enclosing);
		} else if (isLocalVarLookahead()) {
			// Method, which becomes an operation with a return parameter and parameters.
			parseAnnotationBody(enclosing);
		} else {

			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case LONG:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case TRANSIENT:
			case VOLATILE:
			case IDENTIFIER:
				// Field: every declarator becomes an attribute of enclosing.
				parseMethodDecl(enclosing);
				break;

			default:
				expectedFlags[24] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}

		}
	}

	/**
	 * Reads the modifiers of a top-level interface, updating currentVisibility and the flags, then
	 * creates or reuses the interface under owner; strictfp is not among the modifiers accepted
	 * here.
	 */
	final static public void parsePackageInterface(PackageElement owner)
			throws ParseException {
		setPublicVisibility();
		resetModifiers();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
				break;
			default:
				expectedFlags[27] = tokenCount;
				parseEnumBody((Namespace) owner);
				return;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
				consumeToken(ABSTRACT);
				break;
			case FINAL:
				consumeToken(FINAL);
				break;
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			default:
				expectedFlags[28] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			setVisibilityFromToken();
			readModifierToken();
		}
	}

	/**
	 * Reads modifiers and then an interface with parseEnumDecl, which checks syntax only.
	 */
	final static public void parseMethodModifiers() throws ParseException {
		setPublicVisibility();
		resetModifiers();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
				break;
			default:
				expectedFlags[29] = tokenCount;
				parseEnumDecl();
				return;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
				consumeToken(ABSTRACT);
				break;
			case FINAL:
				consumeToken(FINAL);
				break;
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			case STATIC:
				consumeToken(STATIC);
				break;
			default:
				expectedFlags[30] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			setVisibilityFromToken();
			readModifierToken();
		}
	}

	/**
	 * Reads modifiers, recording visibility and flags, then creates or reuses a nested interface
	 * under owner through parseEnumBody.
	 */
	final static public void parseClassModifiers(Namespace owner)
			throws ParseException {
		setPublicVisibility();
		resetModifiers();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
				break;
			default:
				expectedFlags[31] = tokenCount;
				parseEnumBody(owner);
				return;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
				consumeToken(ABSTRACT);
				break;
			case FINAL:
				consumeToken(FINAL);
				break;
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			case STATIC:
				consumeToken(STATIC);
				break;
			default:
				expectedFlags[32] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			setVisibilityFromToken();
			readModifierToken();
		}
	}

	/**
	 * Reads modifiers, recording visibility and flags, then creates or reuses a nested class under
	 * enclosing through parseClassDecl.
	 */
	final static public void parseNestedClassModifiers(Classifier enclosing)
			throws ParseException {
		setPublicVisibility();
		resetModifiers();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
				break;
			default:
				expectedFlags[33] = tokenCount;
				parseClassDecl((Namespace) enclosing);
				return;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
				consumeToken(ABSTRACT);
				break;
			case FINAL:
				consumeToken(FINAL);
				break;
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			case STATIC:
				consumeToken(STATIC);
				break;
			default:
				expectedFlags[34] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			setVisibilityFromToken();
			readModifierToken();
		}
	}

	/**
	 * Checks interface Name [extends names] { members } without touching the model; members go
	 * through parseEnumMember.
	 */
	final static public void parseEnumDecl() throws ParseException {
		consumeToken(INTERFACE);
		consumeToken(IDENTIFIER);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case EXTENDS:
			consumeToken(EXTENDS);
			parseExpressionList();
			break;
		default:
			expectedFlags[35] = tokenCount;
			break;
		}
		consumeToken(LBRACE);
		// The member-start kinds match parseInterfaceBody's except that '{' is absent, so an
		// initializer block does not start a member here.
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case CLASS:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case INTERFACE:
			case LONG:
			case NATIVE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case SYNCHRONIZED:
			case TRANSIENT:
			case VOID:
			case VOLATILE:
			case IDENTIFIER:
				break;
			default:
				expectedFlags[36] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
			parseEnumMember();
		}
	}

	/**
	 * Model counterpart of parseEnumDecl: creates or reuses the interface named by the identifier
	 * inside enclosing, applies modifiers, clears old relations, queues an importer for an extends
	 * clause and adds each member through parseInnerMember.
	 */
	final static public void parseEnumBody(Namespace enclosing)
			throws ParseException {
		String name;
		Object binding = null;
		Object template = null;
		Object param = null;
		Classifier classifier = null;
		InterfaceCreator factory;
		ElementImporter binder = null;

		consumeToken(INTERFACE);
		consumeToken(IDENTIFIER);
		// Index 0 is the identifier just consumed, so its label is the interface name.
		name = lookaheadToken(0).label;

		List existing = enclosing.getOwnedElements(new UName(name));

		// As in parseClassDecl, the first same-named owned element is reused and must be a
		// Classifier.
		if (existing.size() >= 1) {
			classifier = (Classifier) existing.get(0);
			factory = new InterfaceCreator(model, classifier);
		} else {
			factory = new InterfaceCreator(model);
			classifier = factory.createNamedInterface(enclosing,
					name);
		}
		classifier.getNamespaceOwnership().setVisibility(currentVisibility);
		if (isAbstract)
			classifier.setAbstract(true);
		if (isLeaf)
			classifier.setLeaf(true);
		// The same clean-up as parseClassDecl, without removeAllSpecifications.
		applyGeneralizations(classifier);
		applyAttributeFlags(classifier);
		applyOperationFlags(classifier);
		applyNamespaceFlags(classifier);
		applyClassFlags(classifier);

		// Documentation is flushed after the clean-up here, whereas parseClassDecl flushes before
		// it; either way it is taken before the body's tokens are read.
		flushJavadoc(factory);

		// Optional extends clause; an interface has no implements clause.
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case EXTENDS: {
			consumeToken(EXTENDS);
			String[][] names = parseArgumentGroups();

			if (binder == null) {
				// A new store built from the current actions carries this interface's extends
				// names; as in parseClassDecl, actions keeps pointing to it afterwards.
				actions = new StringArrayStore(actions);
				binder = new ElementImporter(classifier, actions);
			}
			for (int j = 0; j < names.length; j++) {
				actions.addColumn(names[j]);
				for (int u = 0; u < names.length; u++) {
				}
			}

			break;
		}
		default:
			expectedFlags[37] = tokenCount;
			break;
		}

		// Only an extends clause queues an importer for an interface; without one nothing is
		// queued, unlike parseClassDecl.
		if (binder != null) {
			pendingEntries.add(binder);
		}

		// The body follows the extends clause directly.
		consumeToken(LBRACE);
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case CLASS:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case INTERFACE:
			case LONG:
			case NATIVE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case SYNCHRONIZED:
			case TRANSIENT:
			case VOID:
			case VOLATILE:
			case IDENTIFIER:
				break;
			default:
				expectedFlags[38] = tokenCount;
				consumeToken(RBRACE);
				return;
			}

			// Each member is added to the interface through parseInnerMember.
			parseInnerMember(classifier);
		}
	}

	/**
	 * Syntax-only interface member: nested class, nested interface, method or field, tested in
	 * that order; constructors and initializer blocks are not tried.
	 */
	final static public void parseEnumMember() throws ParseException {
		if (isFieldLookahead()) {
			parseInterfaceMember();
		} else if (isMethodLookahead()) {
			parseMethodModifiers();
		} else if (isLocalVarLookahead()) {
			parseAnnotationDecl();
		} else {

			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case LONG:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case TRANSIENT:
			case VOLATILE:
			case IDENTIFIER:
				parseFieldOrMethod();
				break;

			default:
				expectedFlags[39] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Model counterpart of parseEnumMember: nested classes and interfaces are created under
	 * enclosing, methods become operations and fields become attributes.
	 */
	final static public void parseInnerMember(Classifier enclosing)
			throws ParseException {
		if (isFieldLookahead()) {
			parseNestedClassModifiers(enclosing);
		} else if (isMethodLookahead()) {
			parseClassModifiers((Namespace) enclosing);
		} else if (isLocalVarLookahead()) {
			parseAnnotationBody(enclosing);
		} else {

			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FINAL:
			case FLOAT:
			case INT:
			case LONG:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case SHORT:
			case STATIC:
			case TRANSIENT:
			case VOLATILE:
			case IDENTIFIER:

				parseMethodDecl(enclosing);
				break;

			default:
				expectedFlags[40] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}

		}
	}

	/**
	 * Checks a field declaration: modifiers, a type, one or more comma-separated declarators, each
	 * a name with optional [] and initializer, ending with ';'. Inside the nested switch, continue
	 * restarts the outer loop, so modifiers may appear in any order and number.
	 */
	final static public void parseFieldOrMethod() throws ParseException {
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
			case TRANSIENT:
			case VOLATILE:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case FINAL:
					consumeToken(FINAL);
					continue;
				case PRIVATE:
					consumeToken(PRIVATE);
					continue;
				case PROTECTED:
					consumeToken(PROTECTED);
					continue;
				case PUBLIC:
					consumeToken(PUBLIC);
					continue;
				case STATIC:
					consumeToken(STATIC);
					continue;
				case TRANSIENT:
					consumeToken(TRANSIENT);
					continue;
				case VOLATILE:
					consumeToken(VOLATILE);
					continue;
				default:
					expectedFlags[42] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
			default:
				expectedFlags[41] = tokenCount;
				// For static int a, b[] = {1}; this reads int, then a, then b[] with its
				// initializer.
				parseType();
				parseVarInit();
				while (true) {
					switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
					case COMMA:
						consumeToken(COMMA);
						parseVarInit();
						continue;
					default:
						expectedFlags[43] = tokenCount;
						consumeToken(SEMICOLON);
						return;
					}
				}
			}
		}
	}

	/**
	 * Model field declaration: each declarator becomes an attribute of classifier. The type is
	 * read once into nameSpec and shared by all declarators; modifiers set visibility and the
	 * flags, while transient and volatile are consumed without changing either.
	 */
	final static public void parseMethodDecl(Classifier classifier)
			throws ParseException {
		nameSpec.reset();
		setPublicVisibility();
		resetModifiers();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case FINAL:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
			case TRANSIENT:
			case VOLATILE:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case FINAL:
					consumeToken(FINAL);
					break;
				case PRIVATE:
					consumeToken(PRIVATE);
					break;
				case PROTECTED:
					consumeToken(PROTECTED);
					break;
				case PUBLIC:
					consumeToken(PUBLIC);
					break;
				case STATIC:
					consumeToken(STATIC);
					break;
				case TRANSIENT:
					consumeToken(TRANSIENT);
					break;
				case VOLATILE:
					consumeToken(VOLATILE);
					break;
				default:
					expectedFlags[45] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				setVisibilityFromToken();
				readModifierToken();
				continue;
			default: {
				expectedFlags[44] = tokenCount;
				// parseQualifiedType resets and returns nameSpec itself, so this assignment keeps
				// the same object.
				nameSpec = parseQualifiedType();
				// Dimensions that belong to the type; each declarator may add its own.
				int fieldTypeCount = nameSpec.count;
				parseMethodSignature(classifier, nameSpec);
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LBRACE:
					// A '{' right after the first declarator is skipped as a brace-balanced block
					// by parseDeclarationStatement, without being parsed.
					parseDeclarationStatement();
					break;
				default:
					expectedFlags[46] = tokenCount;
					break;
				}
				while (true) {
					switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
					case COMMA:
						consumeToken(COMMA);
						// Restores the type's dimension count before the next declarator adds its
						// own. For int[] a, b[]; the type gives 1, a is recorded with 1, the count
						// goes back to 1 and b's [] raises it to 2; without the reset b would
						// start from a's count.
						nameSpec.count = fieldTypeCount;
						parseMethodSignature(classifier, nameSpec);
						continue;
					default:
						expectedFlags[47] = tokenCount;
						consumeToken(SEMICOLON);
						return;
					}
				}
			}
			}
		}
	}

	/**
	 * Checks one declarator: parseDims reads the name and any [] pairs, then an optional '=' with
	 * an expression or array initializer.
	 */
	final static public void parseVarInit() throws ParseException {
		parseDims();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ASSIGN:
			consumeToken(ASSIGN);
			parseArrayInitOrExpr();
			break;
		default:
			expectedFlags[48] = tokenCount;
			break;
		}
	}

	/**
	 * Reads one declarator and records it as an attribute, replacing a same-named attribute
	 * already in classifier.
	 */
	final static public void parseMethodSignature(Classifier classifier,
			ValueHolder spec) throws ParseException {
		String initExpr = null;
		// spec is the shared nameSpec; parseDeclaratorId adds the declarator's [] pairs to its
		// count and stores the name in text.
		ValueHolder declared = parseDeclaratorId(spec);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ASSIGN:
			consumeToken(ASSIGN);
			// The initializer is rebuilt as text, with tokens joined without spaces: x = a + 1
			// gives a+1.
			initExpr = parseInitializerText();
			break;
		default:
			expectedFlags[49] = tokenCount;
			break;
		}
		String fieldName = declared.text;
		// Every structural feature is cast to Attribute; a feature of another type would make the
		// cast fail.
		List features = classifier.getStructuralFeatures();
		Attribute existing = null;
		for (int i = 0; i < features.size(); i++) {
			ModelElement2 feature = (Attribute) features.get(i);
			// Features are matched by toString() against the declared name.
			if (feature.toString().equals(fieldName)) {
				existing = (Attribute) feature;
				break;
			}
		}
		if (existing != null) {
			// A matching attribute from an earlier parse is deleted through its handler before the
			// new one is created, so re-parsing a class replaces fields instead of adding a second
			// copy.
			ComponentRegistry.createHandler(existing).delete();
		}
		createAttribute(classifier, declared.text, initExpr, declared);
	}

	/**
	 * Reads an identifier followed by any number of '[]' pairs, e.g. matrix[][]; the dimensions
	 * are not counted.
	 */
	final static public void parseDims() throws ParseException {
		consumeToken(IDENTIFIER);
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				continue;
			default:
				expectedFlags[50] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Reads a declarator name and its '[]' pairs into spec, adding one to count per pair and
	 * storing the name in text; the same spec object is returned. For args[] with count 0 on
	 * entry, count becomes 1 and text becomes args.
	 */
	final static public ValueHolder parseDeclaratorId(ValueHolder spec)
			throws ParseException {
		Token id = consumeToken(IDENTIFIER);
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				spec.count++;
				continue;
			default:
				expectedFlags[51] = tokenCount;
				spec.text = id.label;
				return spec;
			}
		}
	}

	/**
	 * An initializer is either an expression or, starting with '{', an array initializer that may
	 * nest.
	 */
	final static public void parseArrayInitOrExpr() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS:
			parseExpression();
			break;
		case LBRACE:
			parseArrayInitializer();
			break;
		default:
			expectedFlags[52] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Same choice as parseArrayInitOrExpr, returning the initializer as text.
	 */
	final static public String parseInitializerText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS:
			return parseExpressionText();
		case LBRACE:
			return parseArrayInitializerText();
		default:
			expectedFlags[53] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks { a, b, } with an optional trailing comma. The loop goes on only for a ',' not
	 * directly followed by '}', leaving a trailing comma to the switch below. For {1, 2,} it reads
	 * 1, then 2, stops at ', }', consumes the comma and then the '}'.
	 */
	final static public void parseArrayInitializer() throws ParseException {
		consumeToken(LBRACE);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case LBRACE:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS:
			parseArrayInitOrExpr();
			while (lookaheadToken(1).rowIndex == COMMA
					&& lookaheadToken(2).rowIndex != RBRACE) {
				consumeToken(COMMA);
				parseArrayInitOrExpr();
			}
			break;
		default:
			expectedFlags[54] = tokenCount;
			break;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case COMMA:
			consumeToken(COMMA);
			break;
		default:
			expectedFlags[55] = tokenCount;
			break;
		}
		consumeToken(RBRACE);
	}

	/**
	 * Text version of parseArrayInitializer. Each element adds the label of the token consumed
	 * just before it and the label of the last token it consumed: for {1, 2} the text grows as
	 * '{', '{1', '{1,', '{1,2', and the closing brace gives '{1,2}'.
	 */
	final static public String parseArrayInitializerText()
			throws ParseException {
		String text = "";
		consumeToken(LBRACE);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case LBRACE:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS: {
			String before = text + lookaheadToken(0).label;
			parseArrayInitOrExpr();
			text = before + lookaheadToken(0).label;
			while (lookaheadToken(1).rowIndex == COMMA
					&& lookaheadToken(2).rowIndex != RBRACE) {
				consumeToken(COMMA);
				String beforeNext = text + lookaheadToken(0).label;
				parseArrayInitOrExpr();
				text = beforeNext + lookaheadToken(0).label;
			}
			break;
		}
		default:
			expectedFlags[56] = tokenCount;
			break;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case COMMA:
			consumeToken(COMMA);
			// A trailing comma is kept in the text.
			text = text + ",";
			break;
		default:
			expectedFlags[57] = tokenCount;
			break;
		}
		consumeToken(RBRACE);
		return text + "}";
	}

	/**
	 * Checks a method: modifiers in any order, a result type, the declarator, an optional throws
	 * list, then a body or ';'. Nothing is recorded.
	 */
	final static public void parseAnnotationDecl() throws ParseException {
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case NATIVE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
			case SYNCHRONIZED:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case ABSTRACT:
					consumeToken(ABSTRACT);
					continue;
				case FINAL:
					consumeToken(FINAL);
					continue;
				case NATIVE:
					consumeToken(NATIVE);
					continue;
				case PRIVATE:
					consumeToken(PRIVATE);
					continue;
				case PROTECTED:
					consumeToken(PROTECTED);
					continue;
				case PUBLIC:
					consumeToken(PUBLIC);
					continue;
				case STATIC:
					consumeToken(STATIC);
					continue;
				case SYNCHRONIZED:
					consumeToken(SYNCHRONIZED);
					continue;
				default:
					expectedFlags[59] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
			default:
				expectedFlags[58] = tokenCount;
				parseResultType();
				parseMethodDeclarator();
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case THROWS:
					consumeToken(THROWS);
					parseExpressionList();
					break;
				default:
					expectedFlags[60] = tokenCount;
					break;
				}
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LBRACE:
					parseBlock();
					break;
				case SEMICOLON:
					consumeToken(SEMICOLON);
					break;
				default:
					expectedFlags[61] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				return;
			}
		}
	}

	/**
	 * Model version of parseAnnotationDecl that creates an operation. Visibility defaults to
	 * PUBLIC and the flags start cleared, so nothing carries over from the previous declaration.
	 */
	final static public void parseAnnotationBody(Classifier classifier)
			throws ParseException {
		setPublicVisibility();
		resetModifiers();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ABSTRACT:
			case FINAL:
			case NATIVE:
			case PRIVATE:
			case PROTECTED:
			case PUBLIC:
			case STATIC:
			case SYNCHRONIZED:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case ABSTRACT:
					consumeToken(ABSTRACT);
					break;
				case FINAL:
					consumeToken(FINAL);
					break;
				case NATIVE:
					consumeToken(NATIVE);
					break;
				case PRIVATE:
					consumeToken(PRIVATE);
					break;
				case PROTECTED:
					consumeToken(PROTECTED);
					break;
				case PUBLIC:
					consumeToken(PUBLIC);
					break;
				case STATIC:
					consumeToken(STATIC);
					break;
				case SYNCHRONIZED:
					consumeToken(SYNCHRONIZED);
					break;
				default:
					expectedFlags[63] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				// Unlike parseAnnotationDecl, each modifier also updates visibility and the flags,
				// which the operation receives; native and synchronized change neither.
				setVisibilityFromToken();
				readModifierToken();
				continue;
			default:
				expectedFlags[62] = tokenCount;
				// parseResultTypeSpec runs first as the argument; its result is nameSpec, which
				// parseOperationDeclarator reads before the parameters reset it.
				parseOperationDeclarator(classifier, parseResultTypeSpec());
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case THROWS:
					consumeToken(THROWS);
					parseExpressionList();
					break;
				default:
					expectedFlags[64] = tokenCount;
					break;
				}
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LBRACE:
					// The body is checked statement by statement; none of it reaches the model.
					parseBlock();
					break;
				case SEMICOLON:
					consumeToken(SEMICOLON);
					break;
				default:
					expectedFlags[65] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				return;
			}
		}
	}

	/**
	 * Checks the name, the parameter list and any '[]' pairs after the parameter list.
	 */
	final static public void parseMethodDeclarator() throws ParseException {
		consumeToken(IDENTIFIER);
		parseFormalParameters();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				continue;
			default:
				expectedFlags[66] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Creates the operation for a method: named by the identifier, with the pending visibility and
	 * flags, a return parameter typed through a queued binder, the pending documentation, and its
	 * parameters.
	 */
	final static public void parseOperationDeclarator(Classifier classifier,
			ValueHolder returnType) throws ParseException {
		Token id = consumeToken(IDENTIFIER);
		OperationView builder = new OperationView(JavaParser.model);
		// No lookup for an existing operation is done; applyClassFlags has already called
		// removeAllOperations on the enclosing classifier when parseClassDecl or parseEnumBody
		// started it.
		Operation operation = builder.createNamedOperation(classifier, id.label);
		operation.setVisibility(currentVisibility);
		if (isAbstract)
			operation.setAbstract(true);
		if (isLeaf)
			operation.setLeaf(true);
		if (isStatic)
			operation.setOwnerScope(UScopeKind.CLASSIFIER);
		JavaParameterEditor parameterBuilder = new JavaParameterEditor(JavaParser.model);
		// The return value is a parameter created with JUPrimitive.INT; the declared type is
		// carried by the binder below.
		JavaParameter result = (JavaParameter) parameterBuilder.createParameter(operation,
				JUPrimitive.INT);
		// RETURN direction distinguishes this parameter from the IN parameters created later.
		parameterBuilder.setDirectionKind(UParameterDirectionKind.RETURN);
		ParameterTypeBinder binder = new ParameterTypeBinder(result, actions);
		// returnType is nameSpec; its values and count are read here, before
		// parseOperationParameters resets nameSpec for each parameter.
		binder.setTypeName(returnType.values, returnType.count);
		pendingEntries.add(binder);
		// Documentation is attached before the parameters are read.
		flushJavadoc(builder);
		parseOperationParameters(operation);
		// '[]' pairs after the parameter list are consumed but not added to the return type's
		// count.
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				continue;
			default:
				expectedFlags[67] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Checks '(' [parameter {',' parameter}] ')'. With parameters, the inner default consumes ')'
	 * and returns; the ')' after the switch is reached only for an empty list.
	 */
	final static public void parseFormalParameters() throws ParseException {
		consumeToken(LPAREN);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FINAL:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
		case IDENTIFIER:
			parseFormalParameter();
			while (true) {
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case COMMA:
					consumeToken(COMMA);
					parseFormalParameter();
					continue;
				default:
					expectedFlags[68] = tokenCount;
					consumeToken(RPAREN);
					return;
				}
			}
		default:
			expectedFlags[69] = tokenCount;
			break;
		}
		consumeToken(RPAREN);
	}

	/**
	 * Same shape as parseFormalParameters, creating one parameter of operation per entry.
	 */
	final static public void parseOperationParameters(Operation operation)
			throws ParseException {
		consumeToken(LPAREN);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FINAL:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
		case IDENTIFIER:
			parseOperationParameter(operation);
			while (true) {
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case COMMA:
					consumeToken(COMMA);
					parseOperationParameter(operation);
					continue;
				default:
					expectedFlags[70] = tokenCount;
					consumeToken(RPAREN);
					return;
				}
			}
		default:
			expectedFlags[71] = tokenCount;
			break;
		}
		consumeToken(RPAREN);
	}

	/**
	 * Checks [final] Type name[]...; parseDims reads the name together with its brackets.
	 */
	final static public void parseFormalParameter() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FINAL:
			consumeToken(FINAL);
			break;
		default:
			expectedFlags[72] = tokenCount;
			break;
		}
		parseType();
		parseDims();
	}

	/**
	 * Creates one IN parameter on operation. The type's brackets and those after the name both
	 * count: int[] a[] gives values {int} and count 2.
	 */
	final static public void parseOperationParameter(Operation operation)
			throws ParseException {
		nameSpec.reset();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FINAL:
			consumeToken(FINAL);
			break;
		default:
			expectedFlags[73] = tokenCount;
			break;
		}
		// parseQualifiedType returns nameSpec and parseDeclaratorId adds to it, so spec is
		// nameSpec.
		ValueHolder spec = parseDeclaratorId(parseQualifiedType());
		JavaParameterEditor builder = new JavaParameterEditor(JavaParser.model);
		JavaParameter parameter = (JavaParameter) builder.createParameter(operation,
				JUPrimitive.INT);
		// The parameter is named by the declarator identifier.
		builder.setName(spec.text);
		builder.setDirectionKind(UParameterDirectionKind.IN);
		// The parameter starts as JUPrimitive.INT; its declared type goes to this binder with the
		// current actions store.
		ParameterTypeBinder binder = new ParameterTypeBinder(parameter, actions);
		binder.setTypeName(spec.values, spec.count);
		pendingEntries.add(binder);
	}

	/**
	 * Checks a constructor: at most one access modifier, the name, parameters, optional throws,
	 * then a body that may start with an explicit this(...) or super(...) call.
	 */
	final static public void parseInterfaceMember2() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case PRIVATE:
		case PROTECTED:
		case PUBLIC:
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			default:
				expectedFlags[74] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			break;
		default:
			expectedFlags[75] = tokenCount;
			break;
		}
		consumeToken(IDENTIFIER);
		parseFormalParameters();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case THROWS:
			consumeToken(THROWS);
			parseExpressionList();
			break;
		default:
			expectedFlags[76] = tokenCount;
			break;
		}
		consumeToken(LBRACE);
		// isStatementLookahead decides whether the first statement is an explicit constructor
		// call; other statements follow as block statements.
		if (isStatementLookahead()) {
			parseExplicitConstructorInvocation();
		}
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BREAK:
			case BYTE:
			case CHAR:
			case CLASS:
			case CONTINUE:
			case DO:
			case DOUBLE:
			case FALSE:
			case FINAL:
			case FLOAT:
			case FOR:
			case IF:
			case ASSERT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case RETURN:
			case SHORT:
			case SUPER:
			case SWITCH:
			case SYNCHRONIZED:
			case THIS:
			case THROW:
			case TRUE:
			case TRY:
			case VOID:
			case WHILE:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
			case LBRACE:
			case SEMICOLON:
			case INCR:
			case DECR:
				parseBlockStatement();
				continue;
			default:
				expectedFlags[77] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
		}
	}

	/**
	 * Model constructor: an operation named by the identifier, with its documentation and
	 * parameters; only these are recorded, and no return parameter is created.
	 */
	final static public void parseInterfaceDecl2(Classifier classifier)
			throws ParseException {
		nameSpec.reset();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case PRIVATE:
		case PROTECTED:
		case PUBLIC:
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case PRIVATE:
				consumeToken(PRIVATE);
				break;
			case PROTECTED:
				consumeToken(PROTECTED);
				break;
			case PUBLIC:
				consumeToken(PUBLIC);
				break;
			default:
				expectedFlags[78] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			break;
		default:
			expectedFlags[79] = tokenCount;
			break;
		}
		consumeToken(IDENTIFIER);
		OperationView builder = new OperationView(model);
		// Index 0 is the identifier just consumed.
		Operation operation = builder.createNamedOperation(classifier,
				lookaheadToken(0).label);
		flushJavadoc(builder);
		parseOperationParameters(operation);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case THROWS:
			consumeToken(THROWS);
			parseExpressionList();
			break;
		default:
			expectedFlags[80] = tokenCount;
			break;
		}
		consumeToken(LBRACE);
		if (isStatementLookahead()) {
			parseExplicitConstructorInvocation();
		}
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BREAK:
			case BYTE:
			case CHAR:
			case CLASS:
			case CONTINUE:
			case DO:
			case DOUBLE:
			case FALSE:
			case FINAL:
			case FLOAT:
			case FOR:
			case IF:
			case ASSERT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case RETURN:
			case SHORT:
			case SUPER:
			case SWITCH:
			case SYNCHRONIZED:
			case THIS:
			case THROW:
			case TRUE:
			case TRY:
			case VOID:
			case WHILE:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
			case LBRACE:
			case SEMICOLON:
			case INCR:
			case DECR:
				parseBlockStatement();
				continue;
			default:
				expectedFlags[81] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
		}
	}

	/**
	 * Reads this(args); or [primary .] super(args);. For outer.super(1); parsePrimary stops after
	 * outer, because isClassTypeLookahead rejects '.' followed by super, leaving '.' and super to
	 * be consumed here.
	 */
	final static public void parseExplicitConstructorInvocation()
			throws ParseException {
		if (lookaheadToken(1).rowIndex == THIS && lookaheadToken(2).rowIndex == LPAREN) {
			consumeToken(THIS);
			parseArguments();
			consumeToken(SEMICOLON);
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FALSE:
			case FLOAT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case SHORT:
			case SUPER:
			case THIS:
			case TRUE:
			case VOID:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
				// A bare super( skips the qualifying primary.
				if (lookaheadToken(1).rowIndex != SUPER || lookaheadToken(2).rowIndex != LPAREN) {
					parsePrimary();
					consumeToken(DOT);
				}
				consumeToken(SUPER);
				parseArguments();
				consumeToken(SEMICOLON);
				break;
			default:
				expectedFlags[82] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * An initializer block with or without static; its statements are checked, not recorded.
	 */
	final static public void parseStaticInit() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case STATIC:
			consumeToken(STATIC);
			break;
		default:
			expectedFlags[83] = tokenCount;
			break;
		}
		parseBlock();
	}

	/**
	 * Checks a primitive or dotted type name followed by any '[]' pairs.
	 */
	final static public void parseType() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
			parsePrimitiveType();
			break;
		case IDENTIFIER:
			parseNameList();
			break;
		default:
			expectedFlags[84] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				continue;
			default:
				expectedFlags[85] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Reads a type into nameSpec: values gets {primitive} or the dotted parts, count the number of
	 * '[]' pairs. java.util.List[][] gives {java, util, List} and 2; int[] gives {int} and 1.
	 * Returns nameSpec itself.
	 */
	final static public ValueHolder parseQualifiedType() throws ParseException {
		String primitive = "";
		String[] qualified = null;
		nameSpec.reset();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
			primitive = parsePrimitiveTypeText();
			break;
		case IDENTIFIER:
			qualified = parseDottedName();
			break;
		default:
			expectedFlags[86] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				nameSpec.count++;
				continue;
			default:
				expectedFlags[87] = tokenCount;
				// A primitive label, when one was read, becomes the only part; otherwise the
				// dotted parts are used.
				if (primitive != null && primitive != "") {
					nameSpec.values = new String[] { primitive };
				} else {
					nameSpec.values = qualified;
				}
				return nameSpec;
			}
		}
	}

	/**
	 * Returns the type as text: int[][] gives int[][], java.util.List gives java.util.List.
	 */
	final static public String parseTypeText() throws ParseException {
		String text;
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
			text = parsePrimitiveTypeText();
			break;
		case IDENTIFIER:
			text = parseNameText();
			break;
		default:
			expectedFlags[88] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LBRACKET:
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				text = text + "[]";
				continue;
			default:
				expectedFlags[89] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Consumes one primitive type keyword.
	 */
	final static public void parsePrimitiveType() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
			consumeToken(BOOLEAN);
			break;
		case BYTE:
			consumeToken(BYTE);
			break;
		case CHAR:
			consumeToken(CHAR);
			break;
		case DOUBLE:
			consumeToken(DOUBLE);
			break;
		case FLOAT:
			consumeToken(FLOAT);
			break;
		case INT:
			consumeToken(INT);
			break;
		case LONG:
			consumeToken(LONG);
			break;
		case SHORT:
			consumeToken(SHORT);
			break;
		default:
			expectedFlags[90] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Consumes a primitive keyword and returns its label.
	 */
	final static public String parsePrimitiveTypeText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
			consumeToken(BOOLEAN);
			break;
		case BYTE:
			consumeToken(BYTE);
			break;
		case CHAR:
			consumeToken(CHAR);
			break;
		case DOUBLE:
			consumeToken(DOUBLE);
			break;
		case FLOAT:
			consumeToken(FLOAT);
			break;
		case INT:
			consumeToken(INT);
			break;
		case LONG:
			consumeToken(LONG);
			break;
		case SHORT:
			consumeToken(SHORT);
			break;
		default:
			expectedFlags[91] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		return lookaheadToken(0).label;
	}

	/**
	 * A result type is a type or void.
	 */
	final static public void parseResultType() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
		case IDENTIFIER:
			parseType();
			break;
		case VOID:
			consumeToken(VOID);
			break;
		default:
			expectedFlags[92] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Text form of a result type; void gives void.
	 */
	final static public String parseResultTypeText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
		case IDENTIFIER:
			return parseTypeText();
		case VOID:
			consumeToken(VOID);
			return "void";
		default:
			expectedFlags[93] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Reads a result type into nameSpec: void gives values {void} and count 0; other types go
	 * through parseQualifiedType, which resets nameSpec again.
	 */
	final static public ValueHolder parseResultTypeSpec() throws ParseException {
		ValueHolder spec = nameSpec;
		spec.reset();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FLOAT:
		case INT:
		case LONG:
		case SHORT:
		case IDENTIFIER:
			return parseQualifiedType();
		case VOID:
			consumeToken(VOID);
			spec.values = new String[] { "void" };
			return spec;
		default:
			expectedFlags[94] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks a dotted name. The loop needs an identifier after each '.', so in a.this, a.class or
	 * a.super the '.' is left for the caller.
	 */
	final static public void parseNameList() throws ParseException {
		consumeToken(IDENTIFIER);
		while (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == IDENTIFIER) {
			consumeToken(DOT);
			consumeToken(IDENTIFIER);
		}
	}

	/**
	 * Same as parseNameList but returns the parts: a.b.C gives {a, b, C}.
	 */
	final static public String[] parseDottedName() throws ParseException {
		List names = new Vector();
		names.add(consumeToken(IDENTIFIER).label);
		while (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == IDENTIFIER) {
			consumeToken(DOT);
			names.add(consumeToken(IDENTIFIER).label);
		}
		String[] parts = new String[names.size()];
		names.toArray(parts);
		return parts;
	}

	/**
	 * Same as parseNameList but returns the name joined by '.', built from index 0 after each
	 * identifier is consumed.
	 */
	final static public String parseNameText() throws ParseException {
		consumeToken(IDENTIFIER);
		String text = lookaheadToken(0).label;
		while (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == IDENTIFIER) {
			consumeToken(DOT);
			consumeToken(IDENTIFIER);
			text = text + "." + lookaheadToken(0).label;
		}
		return text;
	}

	/**
	 * Checks a comma-separated list of dotted names, as used after throws, implements and an
	 * interface's extends.
	 */
	final static public void parseExpressionList() throws ParseException {
		parseNameList();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case COMMA:
				consumeToken(COMMA);
				parseNameList();
				continue;
			default:
				expectedFlags[95] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Reads a comma-separated list of dotted names into arrays of parts: A, b.C gives {{A}, {b,
	 * C}}.
	 */
	final static public String[][] parseArgumentGroups() throws ParseException {
		List list = null;
		String[] first = parseDottedName();
		if (list == null) {
			list = new Vector();
		}
		list.add(first);
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case COMMA:
				consumeToken(COMMA);
				list.add(parseDottedName());
				continue;
			default:
				expectedFlags[96] = tokenCount;
				return (String[][]) list.toArray(new String[list.size()][]);
			}
		}
	}

	/**
	 * Checks an expression: a conditional expression optionally followed by an assignment operator
	 * and, recursively, another expression, so a = b = c groups as a = (b = c).
	 */
	final static public void parseExpression() throws ParseException {
		parseConditionalExpression();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ASSIGN:
		case PLUSASSIGN:
		case MINUSASSIGN:
		case STARASSIGN:
		case SLASHASSIGN:
		case ANDASSIGN:
		case ORASSIGN:
		case XORASSIGN:
		case REMASSIGN:
		case LSHIFTASSIGN:
		case RSIGNEDSHIFTASSIGN:
		case RUNSIGNEDSHIFTASSIGN:
			parseAssignmentOperator();
			parseExpression();
			break;
		default:
			expectedFlags[97] = tokenCount;
			break;
		}
	}

	/**
	 * Text version: operands and operators are concatenated with no spaces, so x += 1 gives x+=1.
	 */
	final static public String parseExpressionText() throws ParseException {
		String text = parseConditionalExpressionText();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ASSIGN:
		case PLUSASSIGN:
		case MINUSASSIGN:
		case STARASSIGN:
		case SLASHASSIGN:
		case ANDASSIGN:
		case ORASSIGN:
		case XORASSIGN:
		case REMASSIGN:
		case LSHIFTASSIGN:
		case RSIGNEDSHIFTASSIGN:
		case RUNSIGNEDSHIFTASSIGN: {
			String op = parseAssignmentOperatorText();
			String left = text + op;
			String right = parseExpressionText();
			text = left + right;
			break;
		}
		default:
			expectedFlags[98] = tokenCount;
			break;
		}
		return text;
	}

	/**
	 * Consumes one of the twelve assignment operators.
	 */
	final static public void parseAssignmentOperator() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ASSIGN:
			consumeToken(ASSIGN);
			break;
		case PLUSASSIGN:
			consumeToken(PLUSASSIGN);
			break;
		case MINUSASSIGN:
			consumeToken(MINUSASSIGN);
			break;
		case STARASSIGN:
			consumeToken(STARASSIGN);
			break;
		case SLASHASSIGN:
			consumeToken(SLASHASSIGN);
			break;
		case ANDASSIGN:
			consumeToken(ANDASSIGN);
			break;
		case ORASSIGN:
			consumeToken(ORASSIGN);
			break;
		case XORASSIGN:
			consumeToken(XORASSIGN);
			break;
		case REMASSIGN:
			consumeToken(REMASSIGN);
			break;
		case LSHIFTASSIGN:
			consumeToken(LSHIFTASSIGN);
			break;
		case RSIGNEDSHIFTASSIGN:
			consumeToken(RSIGNEDSHIFTASSIGN);
			break;
		case RUNSIGNEDSHIFTASSIGN:
			consumeToken(RUNSIGNEDSHIFTASSIGN);
			break;
		default:
			expectedFlags[99] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Consumes an assignment operator and returns its label, read back as token 0.
	 */
	final static public String parseAssignmentOperatorText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ASSIGN:
			consumeToken(ASSIGN);
			break;
		case PLUSASSIGN:
			consumeToken(PLUSASSIGN);
			break;
		case MINUSASSIGN:
			consumeToken(MINUSASSIGN);
			break;
		case STARASSIGN:
			consumeToken(STARASSIGN);
			break;
		case SLASHASSIGN:
			consumeToken(SLASHASSIGN);
			break;
		case ANDASSIGN:
			consumeToken(ANDASSIGN);
			break;
		case ORASSIGN:
			consumeToken(ORASSIGN);
			// Returns the same label the shared return below would give.
			return lookaheadToken(0).label;
		case XORASSIGN:
			consumeToken(XORASSIGN);
			break;
		case REMASSIGN:
			consumeToken(REMASSIGN);
			break;
		case LSHIFTASSIGN:
			consumeToken(LSHIFTASSIGN);
			break;
		case RSIGNEDSHIFTASSIGN:
			consumeToken(RSIGNEDSHIFTASSIGN);
			break;
		case RUNSIGNEDSHIFTASSIGN:
			consumeToken(RUNSIGNEDSHIFTASSIGN);
			break;
		default:
			expectedFlags[100] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		return lookaheadToken(0).label;
	}

	/**
	 * Checks c ? a : b; the middle is a full expression and the last part another conditional, so
	 * a ? b : c ? d : e nests to the right.
	 */
	final static public void parseConditionalExpression() throws ParseException {
		parseConditionalOr();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case HOOK:
			consumeToken(HOOK);
			parseExpression();
			consumeToken(COLON);
			parseConditionalExpression();
			break;
		default:
			expectedFlags[101] = tokenCount;
			break;
		}
	}

	/**
	 * Text form: c ? a : b gives c?a:b.
	 */
	final static public String parseConditionalExpressionText() throws ParseException {
		String text = parseConditionalOrText();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case HOOK: {
			consumeToken(HOOK);
			String withQuestion = text + "?";
			String middle = parseExpressionText();
			String left = withQuestion + middle;
			consumeToken(COLON);
			String withColon = left + ":";
			String right = parseConditionalExpressionText();
			text = withColon + right;
			break;
		}
		default:
			expectedFlags[102] = tokenCount;
			break;
		}
		return text;
	}

	/**
	 * Each binary level calls the next tighter level and loops while its operator follows, so
	 * operators of one level group to the left. From loosest to tightest: ||, &&, |, ^, &, == and
	 * !=, instanceof, relational, shift, additive, multiplicative, unary.
	 */
	final static public void parseConditionalOr() throws ParseException {
		parseConditionalAnd();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case SC_OR:
				consumeToken(SC_OR);
				parseConditionalAnd();
				continue;
			default:
				expectedFlags[103] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of ||: a || b || c gives a||b||c.
	 */
	final static public String parseConditionalOrText() throws ParseException {
		String text = parseConditionalAndText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case SC_OR: {
				consumeToken(SC_OR);
				String left = text + "||";
				String right = parseConditionalAndText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[104] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks && chains over inclusive-or operands.
	 */
	final static public void parseConditionalAnd() throws ParseException {
		parseInclusiveOr();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case SC_AND:
				consumeToken(SC_AND);
				parseInclusiveOr();
				continue;
			default:
				expectedFlags[105] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of &&, joined without spaces.
	 */
	final static public String parseConditionalAndText() throws ParseException {
		String text = parseInclusiveOrText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case SC_AND: {
				consumeToken(SC_AND);
				String left = text + "&&";
				String right = parseInclusiveOrText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[106] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks | chains over exclusive-or operands.
	 */
	final static public void parseInclusiveOr() throws ParseException {
		parseExclusiveOr();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BIT_OR:
				consumeToken(BIT_OR);
				parseExclusiveOr();
				continue;
			default:
				expectedFlags[107] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of |.
	 */
	final static public String parseInclusiveOrText() throws ParseException {
		String text = parseExclusiveOrText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BIT_OR: {
				consumeToken(BIT_OR);
				String left = text + "|";
				String right = parseExclusiveOrText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[108] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks ^ chains over & operands.
	 */
	final static public void parseExclusiveOr() throws ParseException {
		parseAnd();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case XOR:
				consumeToken(XOR);
				parseAnd();
				continue;
			default:
				expectedFlags[109] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of ^.
	 */
	final static public String parseExclusiveOrText() throws ParseException {
		String text = parseAndText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case XOR: {
				consumeToken(XOR);
				String left = text + "^";
				String right = parseAndText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[110] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks & chains over equality operands.
	 */
	final static public void parseAnd() throws ParseException {
		parseEquality();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BIT_AND:
				consumeToken(BIT_AND);
				parseEquality();
				continue;
			default:
				expectedFlags[111] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of &.
	 */
	final static public String parseAndText() throws ParseException {
		String text = parseEqualityText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BIT_AND: {
				consumeToken(BIT_AND);
				String left = text + "&";
				String right = parseEqualityText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[112] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks == and != chains; the inner switch picks which of the two to consume.
	 */
	final static public void parseEquality() throws ParseException {
		parseInstanceOf();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case EQ:
			case NE:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case EQ:
					consumeToken(EQ);
					break;
				case NE:
					consumeToken(NE);
					break;
				default:
					expectedFlags[114] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				parseInstanceOf();
				continue;
			default:
				expectedFlags[113] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form: a == b != c gives a==b!=c.
	 */
	final static public String parseEqualityText() throws ParseException {
		String text = parseInstanceOfText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case EQ:
			case NE: {
				String left;
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case EQ:
					consumeToken(EQ);
					left = text + "==";
					break;
				case NE:
					consumeToken(NE);
					left = text + "!=";
					break;
				default:
					expectedFlags[116] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				String right = parseInstanceOfText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[115] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks a relational expression with at most one instanceof Type after it.
	 */
	final static public void parseInstanceOf() throws ParseException {
		parseRelational();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case INSTANCEOF:
			consumeToken(INSTANCEOF);
			parseType();
			break;
		default:
			expectedFlags[117] = tokenCount;
			break;
		}
	}

	/**
	 * Text form: the instanceof keyword and the type text are appended directly after the
	 * operand's text.
	 */
	final static public String parseInstanceOfText() throws ParseException {
		String text = parseRelationalText();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case INSTANCEOF: {
			consumeToken(INSTANCEOF);
			String left = text + "instanceof";
			String right = parseTypeText();
			text = left + right;
			break;
		}
		default:
			expectedFlags[118] = tokenCount;
			break;
		}
		return text;
	}

	/**
	 * Checks chains of <, >, <= and >=; a < b < c is accepted for syntax.
	 */
	final static public void parseRelational() throws ParseException {
		parseShift();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case GT:
			case LT:
			case LE:
			case GE:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case GT:
					consumeToken(GT);
					break;
				case LT:
					consumeToken(LT);
					break;
				case LE:
					consumeToken(LE);
					break;
				case GE:
					consumeToken(GE);
					break;
				default:
					expectedFlags[120] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				parseShift();
				continue;
			default:
				expectedFlags[119] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of the relational operators.
	 */
	final static public String parseRelationalText() throws ParseException {
		String text = parseShiftText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case GT:
			case LT:
			case LE:
			case GE: {
				String left;
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case GT:
					consumeToken(GT);
					left = text + ">";
					break;
				case LT:
					consumeToken(LT);
					left = text + "<";
					break;
				case LE:
					consumeToken(LE);
					left = text + "<=";
					break;
				case GE:
					consumeToken(GE);
					left = text + ">=";
					break;
				default:
					expectedFlags[122] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				String right = parseShiftText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[121] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks <<, >> and >>> chains.
	 */
	final static public void parseShift() throws ParseException {
		parseAdditive();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LSHIFT:
			case RSIGNEDSHIFT:
			case RUNSIGNEDSHIFT:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LSHIFT:
					consumeToken(LSHIFT);
					break;
				case RSIGNEDSHIFT:
					consumeToken(RSIGNEDSHIFT);
					break;
				case RUNSIGNEDSHIFT:
					consumeToken(RUNSIGNEDSHIFT);
					break;
				default:
					expectedFlags[124] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				parseAdditive();
				continue;
			default:
				expectedFlags[123] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form: a >>> 2 gives a>>>2.
	 */
	final static public String parseShiftText() throws ParseException {
		String text = parseAdditiveText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LSHIFT:
			case RSIGNEDSHIFT:
			case RUNSIGNEDSHIFT: {
				String left;
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LSHIFT:
					consumeToken(LSHIFT);
					left = text + "<<";
					break;
				case RSIGNEDSHIFT:
					consumeToken(RSIGNEDSHIFT);
					left = text + ">>";
					break;
				case RUNSIGNEDSHIFT:
					consumeToken(RUNSIGNEDSHIFT);
					left = text + ">>>";
					break;
				default:
					expectedFlags[126] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				String right = parseAdditiveText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[125] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks + and - chains.
	 */
	final static public void parseAdditive() throws ParseException {
		parseMultiplicative();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case PLUS:
			case MINUS:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case PLUS:
					consumeToken(PLUS);
					break;
				case MINUS:
					consumeToken(MINUS);
					break;
				default:
					expectedFlags[128] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				parseMultiplicative();
				continue;
			default:
				expectedFlags[127] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form: a + b - c gives a+b-c.
	 */
	final static public String parseAdditiveText() throws ParseException {
		String text = parseMultiplicativeText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case PLUS:
			case MINUS: {
				String left;
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case PLUS:
					consumeToken(PLUS);
					left = text + "+";
					break;
				case MINUS:
					consumeToken(MINUS);
					left = text + "-";
					break;
				default:
					expectedFlags[130] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				String right = parseMultiplicativeText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[129] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks *, / and % chains.
	 */
	final static public void parseMultiplicative() throws ParseException {
		parseUnary();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case STAR:
			case SLASH:
			case REM:
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case STAR:
					consumeToken(STAR);
					break;
				case SLASH:
					consumeToken(SLASH);
					break;
				case REM:
					consumeToken(REM);
					break;
				default:
					expectedFlags[132] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				parseUnary();
				continue;
			default:
				expectedFlags[131] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Text form of the multiplicative operators.
	 */
	final static public String parseMultiplicativeText() throws ParseException {
		String text = parseUnaryText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case STAR:
			case SLASH:
			case REM: {
				String left;
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case STAR:
					consumeToken(STAR);
					left = text + "*";
					break;
				case SLASH:
					consumeToken(SLASH);
					left = text + "/";
					break;
				case REM:
					consumeToken(REM);
					left = text + "%";
					break;
				default:
					expectedFlags[134] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				String right = parseUnaryText();
				text = left + right;
				continue;
			}
			default:
				expectedFlags[133] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks a unary expression: '+' or '-' recursing into another unary, '++' or '--' with a
	 * primary, or the forms in parseUnaryNotPlusMinus; - -x is accepted.
	 */
	final static public void parseUnary() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
			parseUnaryNotPlusMinus();
			break;
		case INCR:
			parsePreIncrement();
			break;
		case DECR:
			parsePreDecrement();
			break;
		case PLUS:
		case MINUS:
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case PLUS:
				consumeToken(PLUS);
				break;
			case MINUS:
				consumeToken(MINUS);
				break;
			default:
				expectedFlags[135] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			parseUnary();
			break;
		default:
			expectedFlags[136] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Text form; prefix stays empty, so the result is the operator followed by its operand, e.g.
	 * -x gives -x and ++i gives ++i.
	 */
	final static public String parseUnaryText() throws ParseException {
		String prefix = "";
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
			return parseUnaryNotPlusMinusText();
		case INCR: {
			String operand = parsePreIncrementText();
			return prefix + operand;
		}
		case DECR: {
			String operand = parsePreDecrementText();
			return prefix + operand;
		}
		case PLUS:
		case MINUS: {
			String sign;
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case PLUS:
				consumeToken(PLUS);
				sign = prefix + "+";
				break;
			case MINUS:
				consumeToken(MINUS);
				sign = prefix + "-";
				break;
			default:
				expectedFlags[137] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			String operand = parseUnaryText();
			return sign + operand;
		}
		default:
			expectedFlags[138] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * The operand of a pre-increment is a primary, not a full unary expression.
	 */
	final static public void parsePreIncrement() throws ParseException {
		consumeToken(INCR);
		parsePrimary();
	}

	/**
	 * Returns ++ followed by the operand's text.
	 */
	final static public String parsePreIncrementText() throws ParseException {
		consumeToken(INCR);
		String operand = parsePrimaryText();
		return "++" + operand;
	}

	/**
	 * Pre-decrement of a primary.
	 */
	final static public void parsePreDecrement() throws ParseException {
		consumeToken(DECR);
		parsePrimary();
	}

	/**
	 * Returns -- followed by the operand's text.
	 */
	final static public String parsePreDecrementText() throws ParseException {
		consumeToken(DECR);
		String operand = parsePrimaryText();
		return "--" + operand;
	}

	/**
	 * Checks '!' or '~' before a unary expression, else a cast when isCastLookahead agrees, else a
	 * postfix expression.
	 */
	final static public void parseUnaryNotPlusMinus() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BANG:
		case TILDE:
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BANG:
				consumeToken(BANG);
				break;
			case TILDE:
				consumeToken(TILDE);
				break;
			default:
				expectedFlags[139] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			parseUnary();
			break;
		default:
			expectedFlags[140] = tokenCount;
			if (isCastLookahead()) {
				parseCast();
				break;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FALSE:
			case FLOAT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case SHORT:
			case SUPER:
			case THIS:
			case TRUE:
			case VOID:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
				parsePostfix();
				return;
			default:
				expectedFlags[141] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Text form: !done gives !done; a cast or postfix expression returns its own text.
	 */
	final static public String parseUnaryNotPlusMinusText() throws ParseException {
		String prefix = "";
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BANG:
		case TILDE: {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BANG:
				consumeToken(BANG);
				prefix = prefix + "!";
				break;
			case TILDE:
				consumeToken(TILDE);
				prefix = prefix + "~";
				break;
			default:
				expectedFlags[142] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			String operand = parseUnaryText();
			return prefix + operand;
		}
		default:
			expectedFlags[143] = tokenCount;
			if (isCastLookahead()) {
				return parseCastText();
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FALSE:
			case FLOAT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case SHORT:
			case SUPER:
			case THIS:
			case TRUE:
			case VOID:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
				return parsePostfixText();
			default:
				expectedFlags[144] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Checks a primary followed by at most one '++' or '--'.
	 */
	final static public void parsePostfix() throws ParseException {
		parsePrimary();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case INCR:
		case DECR:
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case INCR:
				consumeToken(INCR);
				return;
			case DECR:
				consumeToken(DECR);
				return;
			default:
				expectedFlags[145] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		default:
			expectedFlags[146] = tokenCount;
			break;
		}
	}

	/**
	 * Text form: i++ gives i++.
	 */
	final static public String parsePostfixText() throws ParseException {
		String text = parsePrimaryText();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case INCR:
		case DECR:
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case INCR:
				consumeToken(INCR);
				text = text + "++";
				return text;
			case DECR:
				consumeToken(DECR);
				text = text + "--";
				return text;
			default:
				expectedFlags[147] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		default:
			expectedFlags[148] = tokenCount;
			break;
		}
		return text;
	}

	/**
	 * Checks a cast. For '(' followed by a primitive, the operand may be any unary expression, so
	 * (int) -x is a cast. Otherwise the operand is read without a leading '+' or '-', matching
	 * isCastLookahead, which does not treat (a) - b as a cast.
	 */
	final static public void parseCast() throws ParseException {
		if (isArrayTypeLookahead()) {
			consumeToken(LPAREN);
			parseType();
			consumeToken(RPAREN);
			parseUnary();
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LPAREN:
				consumeToken(LPAREN);
				parseType();
				consumeToken(RPAREN);
				parseUnaryNotPlusMinus();
				break;
			default:
				expectedFlags[149] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Text form: (int) x gives (int)x; prefix stays empty.
	 */
	final static public String parseCastText() throws ParseException {
		String prefix = "";
		if (isArrayTypeLookahead()) {
			consumeToken(LPAREN);
			String open = prefix + "(";
			String type = parseTypeText();
			String withType = open + type;
			consumeToken(RPAREN);
			String closed = withType + ")";
			String operand = parseUnaryText();
			return closed + operand;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case LPAREN: {
			consumeToken(LPAREN);
			String open = prefix + "(";
			String type = parseTypeText();
			String withType = open + type;
			consumeToken(RPAREN);
			String closed = withType + ")";
			String operand = parseUnaryNotPlusMinusText();
			return closed + operand;
		}
		default:
			expectedFlags[150] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks a primary prefix and then suffixes while isClassTypeLookahead sees '(', '[' or '.'
	 * with new, this or a name. a.b(c)[0].d reads a.b as the prefix, then (c), [0] and .d as
	 * suffixes.
	 */
	final static public void parsePrimary() throws ParseException {
		parsePrimaryPrefix();
		while (isClassTypeLookahead()) {
			parsePrimarySuffix();
		}
	}

	/**
	 * Text form: suffix texts are appended to the prefix text in order.
	 */
	final static public String parsePrimaryText() throws ParseException {
		String text = parsePrimaryPrefixText();
		while (isClassTypeLookahead()) {
			String suffix = parsePrimarySuffixText();
			text = text + suffix;
		}
		return text;
	}

	/**
	 * Checks the start of a primary: a literal, an allocation, super.name, this, a parenthesized
	 * expression, a class literal such as int.class or String[].class, or a dotted name.
	 */
	final static public void parsePrimaryPrefix() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FALSE:
		case NULL:
		case TRUE:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
			parseLiteral();
			break;
		case NEW:
			parseAllocation();
			break;
		case SUPER:
			consumeToken(SUPER);
			consumeToken(DOT);
			consumeToken(IDENTIFIER);
			break;
		case THIS:
			consumeToken(THIS);
			break;
		case LPAREN:
			consumeToken(LPAREN);
			parseExpression();
			consumeToken(RPAREN);
			break;
		default:
			expectedFlags[151] = tokenCount;
			// Only tokens not handled above reach this test; a class literal is read as a result
			// type followed by .class.
			if (isArrayAccessLookahead()) {
				parseResultType();
				consumeToken(DOT);
				consumeToken(CLASS);
				break;
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case IDENTIFIER:
				// The dotted name stops before '.' followed by a keyword, leaving that to suffix
				// parsing.
				parseNameList();
				return;
			default:
				expectedFlags[152] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Text form of a primary prefix: super.x gives super.x, (a + b) gives (a+b), int.class gives
	 * int.class.
	 */
	final static public String parsePrimaryPrefixText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FALSE:
		case NULL:
		case TRUE:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
			return parseLiteralText();
		case NEW:
			return parseAllocationText();
		case SUPER:
			consumeToken(SUPER);
			consumeToken(DOT);
			consumeToken(IDENTIFIER);
			return "super." + lookaheadToken(0).label;
		case THIS:
			consumeToken(THIS);
			return "this";
		case LPAREN: {
			consumeToken(LPAREN);
			String inner = parseExpressionText();
			consumeToken(RPAREN);
			return "(" + inner + ")";
		}
		default:
			expectedFlags[153] = tokenCount;
			if (isArrayAccessLookahead()) {
				String type = parseResultTypeText();
				consumeToken(DOT);
				consumeToken(CLASS);
				return type + ".class";
			}
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case IDENTIFIER:
				return parseNameText();
			default:
				expectedFlags[154] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Checks one suffix: .this, a '.' before an allocation, an argument list, [index] or .name.
	 * The two-token checks come first because the DOT case requires an identifier after the '.'.
	 */
	final static public void parsePrimarySuffix() throws ParseException {
		if (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == THIS) {
			consumeToken(DOT);
			consumeToken(THIS);
		} else if (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == NEW) {
			consumeToken(DOT);
			parseAllocation();
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LPAREN:
				parseArguments();
				break;
			case LBRACKET:
				consumeToken(LBRACKET);
				parseExpression();
				consumeToken(RBRACKET);
				break;
			case DOT:
				consumeToken(DOT);
				consumeToken(IDENTIFIER);
				break;
			default:
				expectedFlags[155] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Text form: .this, '.' plus the allocation text, (args), [index] or .name.
	 */
	final static public String parsePrimarySuffixText() throws ParseException {
		if (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == THIS) {
			consumeToken(DOT);
			consumeToken(THIS);
			return ".this";
		}
		if (lookaheadToken(1).rowIndex == DOT && lookaheadToken(2).rowIndex == NEW) {
			consumeToken(DOT);
			String allocation = parseAllocationText();
			return "." + allocation;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case LPAREN:
			return parseArgumentsText();
		case LBRACKET: {
			consumeToken(LBRACKET);
			String index = parseExpressionText();
			consumeToken(RBRACKET);
			return "[" + index + "]";
		}
		case DOT:
			consumeToken(DOT);
			consumeToken(IDENTIFIER);
			return "." + lookaheadToken(0).label;
		default:
			expectedFlags[156] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks a literal token, or true, false or null.
	 */
	final static public void parseLiteral() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FALSE:
		case TRUE:
			parseBooleanLiteral();
			break;
		case NULL:
			parseNullLiteral();
			break;
		case INTEGER_LITERAL:
			consumeToken(INTEGER_LITERAL);
			break;
		case FLOATING_POINT_LITERAL:
			consumeToken(FLOATING_POINT_LITERAL);
			break;
		case CHARACTER_LITERAL:
			consumeToken(CHARACTER_LITERAL);
			break;
		case STRING_LITERAL:
			consumeToken(STRING_LITERAL);
			break;
		default:
			expectedFlags[157] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Returns the literal's label as the lexer recorded it, read back as token 0.
	 */
	final static public String parseLiteralText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FALSE:
		case TRUE:
			return parseBooleanLiteralText();
		case NULL:
			return parseNullLiteralText();
		case INTEGER_LITERAL:
			consumeToken(INTEGER_LITERAL);
			return lookaheadToken(0).label;
		case FLOATING_POINT_LITERAL:
			consumeToken(FLOATING_POINT_LITERAL);
			return lookaheadToken(0).label;
		case CHARACTER_LITERAL:
			consumeToken(CHARACTER_LITERAL);
			return lookaheadToken(0).label;
		case STRING_LITERAL:
			consumeToken(STRING_LITERAL);
			return lookaheadToken(0).label;
		default:
			expectedFlags[158] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks true or false.
	 */
	final static public void parseBooleanLiteral() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FALSE:
			consumeToken(FALSE);
			break;
		case TRUE:
			consumeToken(TRUE);
			break;
		default:
			expectedFlags[159] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Returns true or false as text.
	 */
	final static public String parseBooleanLiteralText() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FALSE:
			consumeToken(FALSE);
			return "false";
		case TRUE:
			consumeToken(TRUE);
			return "true";
		default:
			expectedFlags[160] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks null.
	 */
	final static public void parseNullLiteral() throws ParseException {
		consumeToken(NULL);
	}

	/**
	 * Returns null as text.
	 */
	final static public String parseNullLiteralText() throws ParseException {
		consumeToken(NULL);
		return "null";
	}

	/**
	 * Checks '(' with an optional comma-separated expression list, then ')'.
	 */
	final static public void parseArguments() throws ParseException {
		consumeToken(LPAREN);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS:
			parseArgumentList();
			break;
		default:
			expectedFlags[161] = tokenCount;
			break;
		}
		consumeToken(RPAREN);
	}

	/**
	 * Text form: the arguments of f(a, b) give (a,b).
	 */
	final static public String parseArgumentsText() throws ParseException {
		consumeToken(LPAREN);
		String text = "(";
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS: {
			String arguments = parseArgumentListText();
			text = text + arguments;
			break;
		}
		default:
			expectedFlags[162] = tokenCount;
			break;
		}
		consumeToken(RPAREN);
		return text + ")";
	}

	/**
	 * Checks expressions separated by commas.
	 */
	final static public void parseArgumentList() throws ParseException {
		parseExpression();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case COMMA:
				consumeToken(COMMA);
				parseExpression();
				continue;
			default:
				expectedFlags[163] = tokenCount;
				return;
			}
		}
	}

	/**
	 * Joins argument texts with ',' and no spaces.
	 */
	final static public String parseArgumentListText() throws ParseException {
		String text = parseExpressionText();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case COMMA: {
				consumeToken(COMMA);
				String next = parseExpressionText();
				text = text + "," + next;
				continue;
			}
			default:
				expectedFlags[164] = tokenCount;
				return text;
			}
		}
	}

	/**
	 * Checks new. Index 1 is new itself; when index 2 is not an identifier the type is primitive
	 * and array dimensions must follow, as in new int[3]. Otherwise a dotted class name is
	 * followed by arguments, optionally with an anonymous body, or by array dimensions.
	 */
	final static public void parseAllocation() throws ParseException {
		if (lookaheadToken(2).rowIndex != IDENTIFIER) {
			consumeToken(NEW);
			parsePrimitiveType();
			parseArrayDims();
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case NEW:
				consumeToken(NEW);
				parseNameList();
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LPAREN:
					parseArguments();
					switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
					case LBRACE:
						// An anonymous class body is checked as a member list; its members are not
						// added to the model.
						parseInterfaceBody();
						break;
					default:
						expectedFlags[165] = tokenCount;
						break;
					}
					break;
				case LBRACKET:
					parseArrayDims();
					break;
				default:
					expectedFlags[166] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				break;
			default:
				expectedFlags[167] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Text form: new int[3] gives new int[3] and new Foo(1) gives new Foo(1); the only space is
	 * the one after new.
	 */
	final static public String parseAllocationText() throws ParseException {
		String prefix = "";
		if (lookaheadToken(2).rowIndex != IDENTIFIER) {
			consumeToken(NEW);
			String keyword = prefix + "new ";
			String type = parsePrimitiveTypeText();
			String withType = keyword + type;
			String dims = parseArrayDimsText();
			return withType + dims;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case NEW: {
			consumeToken(NEW);
			String type = parseNameText();
			String withType = prefix + "new " + type;
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case LPAREN: {
				String arguments = parseArgumentsText();
				return withType + arguments;
			}
			case LBRACKET: {
				String dims = parseArrayDimsText();
				return withType + dims;
			}
			default:
				expectedFlags[169] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
		default:
			expectedFlags[170] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks array dimensions after new. If index 2 is not ']', one or more sized [expr] pairs
	 * come first and empty [] pairs may follow, as in new int[2][]; otherwise only empty pairs are
	 * allowed and an array initializer must follow, as in new int[][]{{1}}.
	 */
	final static public void parseArrayDims() throws ParseException {
		if (lookaheadToken(2).rowIndex != RBRACKET) {
			do {
				consumeToken(LBRACKET);
				parseExpression();
				consumeToken(RBRACKET);
			} while (lookaheadToken(1).rowIndex == LBRACKET && lookaheadToken(2).rowIndex != RBRACKET);
			while (lookaheadToken(1).rowIndex == LBRACKET && lookaheadToken(2).rowIndex == RBRACKET) {
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
			}
			return;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case LBRACKET:
			while (true) {
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LBRACKET:
					continue;
				default:
					expectedFlags[171] = tokenCount;
					// Without a size, an initializer is required.
					parseArrayInitializer();
					return;
				}
			}
		default:
			expectedFlags[172] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Text form: the dimensions of new int[n][] give [n][], and new int[]{1} gives []{1}.
	 */
	final static public String parseArrayDimsText() throws ParseException {
		String text = "";
		if (lookaheadToken(2).rowIndex != RBRACKET) {
			String dim;
			do {
				consumeToken(LBRACKET);
				dim = parseExpressionText();
				consumeToken(RBRACKET);
				text = text + "[" + dim + "]";
			} while (lookaheadToken(1).rowIndex == LBRACKET && lookaheadToken(2).rowIndex != RBRACKET);
			while (lookaheadToken(1).rowIndex == LBRACKET && lookaheadToken(2).rowIndex == RBRACKET) {
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				text = text + "[]";
			}
			return text;
		}
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case LBRACKET:
			while (true) {
				consumeToken(LBRACKET);
				consumeToken(RBRACKET);
				text = text + "[]";
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case LBRACKET:
					continue;
				default: {
					expectedFlags[173] = tokenCount;
					String initializer = parseArrayInitializerText();
					return text + initializer;
				}
				}
			}
		default:
			expectedFlags[174] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks a statement. IDENTIFIER followed by ':' is tested first, because a label would
	 * otherwise be read as the start of an expression statement.
	 */
	final static public void parseStatement() throws ParseException {
		if (lookaheadToken(1).rowIndex == IDENTIFIER && lookaheadToken(2).rowIndex == COLON) {
			parseLabeledStatement();
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FALSE:
			case FLOAT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case SHORT:
			case SUPER:
			case THIS:
			case TRUE:
			case VOID:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
			case INCR:
			case DECR:
				// An expression statement is a primary with an optional assignment or '++'/'--',
				// or a pre-increment or pre-decrement, ending with ';'.
				parseStatementExpression();
				consumeToken(SEMICOLON);
				break;
			case BREAK:
				parseBreakStatement();
				break;
			case CONTINUE:
				parseContinueStatement();
				break;
			case DO:
				parseDoStatement();
				break;
			case FOR:
				parseForStatement();
				break;
			case IF:
				parseIfStatement();
				break;
			case ASSERT:
				parseAssertStatement();
				break;
			case RETURN:
				parseReturnStatement();
				break;
			case SWITCH:
				parseSwitchStatement();
				break;
			case SYNCHRONIZED:
				parseSynchronizedStatement();
				break;
			case THROW:
				parseThrowStatement();
				break;
			case TRY:
				parseTryStatement();
				break;
			case WHILE:
				parseWhileStatement();
				break;
			case LBRACE:
				parseBlock();
				break;
			case SEMICOLON:
				parseEmptyStatement();
				break;
			default:
				expectedFlags[175] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Checks label: statement.
	 */
	final static public void parseLabeledStatement() throws ParseException {
		consumeToken(IDENTIFIER);
		consumeToken(COLON);
		parseStatement();
	}

	/**
	 * Consumes '{' and skips the rest of a brace-balanced block without parsing it.
	 */
	final static public void parseDeclarationStatement() throws ParseException {
		consumeToken(LBRACE);
		parseNestedBlock();
	}

	/**
	 * Checks '{' block statements '}'; the kinds listed are those that can begin a block
	 * statement.
	 */
	final static public void parseBlock() throws ParseException {
		consumeToken(LBRACE);
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BREAK:
			case BYTE:
			case CHAR:
			case CLASS:
			case CONTINUE:
			case DO:
			case DOUBLE:
			case FALSE:
			case FINAL:
			case FLOAT:
			case FOR:
			case IF:
			case ASSERT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case RETURN:
			case SHORT:
			case SUPER:
			case SWITCH:
			case SYNCHRONIZED:
			case THIS:
			case THROW:
			case TRUE:
			case TRY:
			case VOID:
			case WHILE:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
			case LBRACE:
			case SEMICOLON:
			case INCR:
			case DECR:
				parseBlockStatement();
				continue;
			default:
				expectedFlags[176] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
		}
	}

	/**
	 * Checks one block statement. A local variable declaration is recognized first by
	 * isGenericCallLookahead, since Foo x; and foo(x); both start with an identifier. class starts
	 * a local class checked by parseInterfaceDecl, interface a local interface checked by
	 * parseEnumDecl.
	 */
	final static public void parseBlockStatement() throws ParseException {
		if (isGenericCallLookahead()) {
			parseLocalVariableDeclaration();
			consumeToken(SEMICOLON);
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BREAK:
			case BYTE:
			case CHAR:
			case CONTINUE:
			case DO:
			case DOUBLE:
			case FALSE:
			case FLOAT:
			case FOR:
			case IF:
			case ASSERT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case RETURN:
			case SHORT:
			case SUPER:
			case SWITCH:
			case SYNCHRONIZED:
			case THIS:
			case THROW:
			case TRUE:
			case TRY:
			case VOID:
			case WHILE:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
			case LBRACE:
			case SEMICOLON:
			case INCR:
			case DECR:
				parseStatement();
				break;
			case CLASS:
				parseInterfaceDecl();
				break;
			case INTERFACE:
				parseEnumDecl();
				break;
			default:
				expectedFlags[177] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Checks [final] Type declarator {, declarator}; the ';' after it is consumed by
	 * parseBlockStatement or, in a for header, by parseForStatement.
	 */
	final static public void parseLocalVariableDeclaration() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case FINAL:
			consumeToken(FINAL);
			break;
		default:
			expectedFlags[178] = tokenCount;
			break;
		}
		parseType();
		parseVarInit();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case COMMA:
				consumeToken(COMMA);
				parseVarInit();
				continue;
			default:
				expectedFlags[179] = tokenCount;
				return;
			}
		}
	}

	/**
	 * A lone ';'.
	 */
	final static public void parseEmptyStatement() throws ParseException {
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks an expression used as a statement: a primary optionally followed by an assignment or
	 * '++'/'--', or a pre-increment or pre-decrement. A primary alone, such as foo(), returns at
	 * the default branch.
	 */
	final static public void parseStatementExpression() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
			parsePrimary();
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case ASSIGN:
			case INCR:
			case DECR:
			case PLUSASSIGN:
			case MINUSASSIGN:
			case STARASSIGN:
			case SLASHASSIGN:
			case ANDASSIGN:
			case ORASSIGN:
			case XORASSIGN:
			case REMASSIGN:
			case LSHIFTASSIGN:
			case RSIGNEDSHIFTASSIGN:
			case RUNSIGNEDSHIFTASSIGN:
				// The outer switch confirms one of these operators follows; the inner one picks
				// how to finish.
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case ASSIGN:
				case PLUSASSIGN:
				case MINUSASSIGN:
				case STARASSIGN:
				case SLASHASSIGN:
				case ANDASSIGN:
				case ORASSIGN:
				case XORASSIGN:
				case REMASSIGN:
				case LSHIFTASSIGN:
				case RSIGNEDSHIFTASSIGN:
				case RUNSIGNEDSHIFTASSIGN:
					parseAssignmentOperator();
					parseExpression();
					return;
				case INCR:
					consumeToken(INCR);
					return;
				case DECR:
					consumeToken(DECR);
					return;
				default:
					expectedFlags[180] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
			default:
				expectedFlags[181] = tokenCount;
				return;
			}
		case INCR:
			parsePreIncrement();
			break;
		case DECR:
			parsePreDecrement();
			break;
		default:
			expectedFlags[182] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks switch (expr) { labels and statements }. After each label, statements are read until
	 * a token that cannot start one; continue labels then looks for the next case or default, and
	 * anything else must be '}'.
	 */
	final static public void parseSwitchStatement() throws ParseException {
		consumeToken(SWITCH);
		consumeToken(LPAREN);
		parseExpression();
		consumeToken(RPAREN);
		consumeToken(LBRACE);
		labels: while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case CASE:
			case DEFAULT:
				parseSwitchLabel();
				while (true) {
					switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
					case BOOLEAN:
					case BREAK:
					case BYTE:
					case CHAR:
					case CLASS:
					case CONTINUE:
					case DO:
					case DOUBLE:
					case FALSE:
					case FINAL:
					case FLOAT:
					case FOR:
					case IF:
					case ASSERT:
					case INT:
					case LONG:
					case NEW:
					case NULL:
					case RETURN:
					case SHORT:
					case SUPER:
					case SWITCH:
					case SYNCHRONIZED:
					case THIS:
					case THROW:
					case TRUE:
					case TRY:
					case VOID:
					case WHILE:
					case INTEGER_LITERAL:
					case FLOATING_POINT_LITERAL:
					case CHARACTER_LITERAL:
					case STRING_LITERAL:
					case IDENTIFIER:
					case LPAREN:
					case LBRACE:
					case SEMICOLON:
					case INCR:
					case DECR:
						parseBlockStatement();
						continue;
					default:
						expectedFlags[184] = tokenCount;
						continue labels;
					}
				}
			default:
				expectedFlags[183] = tokenCount;
				consumeToken(RBRACE);
				return;
			}
		}
	}

	/**
	 * Checks case expr: or default:.
	 */
	final static public void parseSwitchLabel() throws ParseException {
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case CASE:
			consumeToken(CASE);
			parseExpression();
			consumeToken(COLON);
			break;
		case DEFAULT:
			consumeToken(DEFAULT);
			consumeToken(COLON);
			break;
		default:
			expectedFlags[185] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
	}

	/**
	 * Checks if (expr) statement [else statement]. The nested statement checks for else first, so
	 * else binds to the nearest if.
	 */
	final static public void parseIfStatement() throws ParseException {
		consumeToken(IF);
		consumeToken(LPAREN);
		parseExpression();
		consumeToken(RPAREN);
		parseStatement();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case ELSE:
			consumeToken(ELSE);
			parseStatement();
			break;
		default:
			expectedFlags[186] = tokenCount;
			break;
		}
	}

	/**
	 * Checks while (expr) statement.
	 */
	final static public void parseWhileStatement() throws ParseException {
		consumeToken(WHILE);
		consumeToken(LPAREN);
		parseExpression();
		consumeToken(RPAREN);
		parseStatement();
	}

	/**
	 * Checks do statement while (expr);.
	 */
	final static public void parseDoStatement() throws ParseException {
		consumeToken(DO);
		parseStatement();
		consumeToken(WHILE);
		consumeToken(LPAREN);
		parseExpression();
		consumeToken(RPAREN);
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks assert expr [: expr];.
	 */
	final static public void parseAssertStatement() throws ParseException {
		consumeToken(ASSERT);
		parseExpression();
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case COLON:
			consumeToken(COLON);
			parseExpression();
			break;
		default:
			expectedFlags[187] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks for ( [init] ; [condition] ; [update] ) statement; each of the three parts may be
	 * empty.
	 */
	final static public void parseForStatement() throws ParseException {
		consumeToken(FOR);
		consumeToken(LPAREN);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FINAL:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case INCR:
		case DECR:
			parseForInit();
			break;
		default:
			expectedFlags[188] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS:
			parseExpression();
			break;
		default:
			expectedFlags[189] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case INCR:
		case DECR:
			parseForUpdate();
			break;
		default:
			expectedFlags[190] = tokenCount;
			break;
		}
		consumeToken(RPAREN);
		parseStatement();
	}

	/**
	 * A for initializer is a local variable declaration when isGenericCallLookahead sees a type
	 * then a name, as in int i = 0; otherwise it is a comma-separated list of statement
	 * expressions, as in i = 0, j = 1.
	 */
	final static public void parseForInit() throws ParseException {
		if (isGenericCallLookahead()) {
			parseLocalVariableDeclaration();
		} else {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case BOOLEAN:
			case BYTE:
			case CHAR:
			case DOUBLE:
			case FALSE:
			case FLOAT:
			case INT:
			case LONG:
			case NEW:
			case NULL:
			case SHORT:
			case SUPER:
			case THIS:
			case TRUE:
			case VOID:
			case INTEGER_LITERAL:
			case FLOATING_POINT_LITERAL:
			case CHARACTER_LITERAL:
			case STRING_LITERAL:
			case IDENTIFIER:
			case LPAREN:
			case INCR:
			case DECR:
				parseStatementExpressionList();
				break;
			default:
				expectedFlags[191] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
		}
	}

	/**
	 * Checks statement expressions separated by commas.
	 */
	final static public void parseStatementExpressionList() throws ParseException {
		parseStatementExpression();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case COMMA:
				consumeToken(COMMA);
				parseStatementExpression();
				continue;
			default:
				expectedFlags[192] = tokenCount;
				return;
			}
		}
	}

	/**
	 * The update part uses the same list rule.
	 */
	final static public void parseForUpdate() throws ParseException {
		parseStatementExpressionList();
	}

	/**
	 * Checks break [label];.
	 */
	final static public void parseBreakStatement() throws ParseException {
		consumeToken(BREAK);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case IDENTIFIER:
			consumeToken(IDENTIFIER);
			break;
		default:
			expectedFlags[193] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks continue [label];.
	 */
	final static public void parseContinueStatement() throws ParseException {
		consumeToken(CONTINUE);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case IDENTIFIER:
			consumeToken(IDENTIFIER);
			break;
		default:
			expectedFlags[194] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks return [expr];.
	 */
	final static public void parseReturnStatement() throws ParseException {
		consumeToken(RETURN);
		switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
		case BOOLEAN:
		case BYTE:
		case CHAR:
		case DOUBLE:
		case FALSE:
		case FLOAT:
		case INT:
		case LONG:
		case NEW:
		case NULL:
		case SHORT:
		case SUPER:
		case THIS:
		case TRUE:
		case VOID:
		case INTEGER_LITERAL:
		case FLOATING_POINT_LITERAL:
		case CHARACTER_LITERAL:
		case STRING_LITERAL:
		case IDENTIFIER:
		case LPAREN:
		case BANG:
		case TILDE:
		case INCR:
		case DECR:
		case PLUS:
		case MINUS:
			parseExpression();
			break;
		default:
			expectedFlags[195] = tokenCount;
			break;
		}
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks throw expr;.
	 */
	final static public void parseThrowStatement() throws ParseException {
		consumeToken(THROW);
		parseExpression();
		consumeToken(SEMICOLON);
	}

	/**
	 * Checks synchronized (expr) block.
	 */
	final static public void parseSynchronizedStatement() throws ParseException {
		consumeToken(SYNCHRONIZED);
		consumeToken(LPAREN);
		parseExpression();
		consumeToken(RPAREN);
		parseBlock();
	}

	/**
	 * Checks a try block followed by any number of catch (parameter) blocks and an optional
	 * finally block.
	 */
	final static public void parseTryStatement() throws ParseException {
		consumeToken(TRY);
		parseBlock();
		while (true) {
			switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
			case CATCH:
				consumeToken(CATCH);
				consumeToken(LPAREN);
				// The catch parameter uses the same rule as a method parameter.
				parseFormalParameter();
				consumeToken(RPAREN);
				parseBlock();
				continue;
			default:
				expectedFlags[196] = tokenCount;
				switch ((jjNextKind == -1) ? getNextTokenKind() : jjNextKind) {
				case FINALLY:
					consumeToken(FINALLY);
					parseBlock();
					break;
				default:
					expectedFlags[197] = tokenCount;
					break;
				}
				return;
			}
		}
	}

	public JavaParser(Reader reader) {
		// A second construction prints the message and throws Error; parseFile calls reInit
		// instead once instance is set.
		if (initialized) {
			System.out.println("ERROR: Second call to constructor of static parser.  You must");
			System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
			System.out.println("       during parser generation.");
			throw new Error();
		}
		initialized = true;
		charStream = new JavaCharStream(reader, 1, 1);
		tokenSource = new TokenSource(charStream);
		// An empty token heads the token chain; lookaheadToken(0) returns it before anything is
		// consumed.
		token = new Token();
		jjNextKind = -1;
		tokenCount = 0;
		// Every choice point starts at -1; left at 0, each would match tokenCount 0 and add its
		// kinds to an error at the first token.
		for (int i = 0; i < 198; i++) {
			expectedFlags[i] = -1;
		}
	}

	/**
	 * Points the existing stream and lexer at a new reader and resets the token chain, peek cache,
	 * count and expectedFlags; the constructor must have run first, because charStream is used
	 * here.
	 */
	public static void reInit(Reader reader) {
		charStream.reInit(reader, 1, 1);
		TokenSource.reInit(charStream);
		// A new head token drops every token read from the previous input.
		token = new Token();
		jjNextKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 198; i++) {
			expectedFlags[i] = -1;
		}
	}

	/*
	 * Advances to the next token and checks that it has the given kind;
	 * otherwise restores the position and throws.
	 */
	private static final Token consumeToken(int kind) throws ParseException {
		Token oldToken;
		// A token already fetched by lookahead is reused; otherwise the next one is read from the
		// lexer and linked into the chain.
		if ((oldToken = token).next != null) {
			token = token.next;
		} else {
			token = token.next = TokenSource.getNextToken();
		}
		// The cached peek described the token just taken, so it is cleared.
		jjNextKind = -1;
		if (token.rowIndex == kind) {
			// Only a successful match is counted, which keeps tokenCount equal to the count stored
			// by choice points that fell through at this position.
			tokenCount++;
			return token;
		}
		// On a mismatch the position goes back, so the exception carries the last good token and
		// the rejected one stays next in the chain.
		token = oldToken;
		// The wanted kind is marked expected in the error.
		expectedKind = kind;
		throw generateParseException();
	}

	/**
	 * Advances one token without checking its kind, and counts it; parseNestedBlock uses it to
	 * skip bodies.
	 */
	public static final Token getNextToken() {
		if (token.next != null) {
			token = token.next;
		} else {
			token = token.next = TokenSource.getNextToken();
		}
		jjNextKind = -1;
		tokenCount++;
		return token;
	}

	/*
	 * Returns the token the given distance ahead of the current one, reading
	 * more input as needed.
	 */
	public static final Token lookaheadToken(int index) {
		// Walks next links from the current token and reads from the lexer only where the chain
		// ends, so repeated lookahead never re-reads input; lookaheadToken(1) is the next token to
		// be consumed.
		Token t = token;
		for (int i = 0; i < index; i++) {
			if (t.next != null) {
				t = t.next;
			} else {
				t = t.next = TokenSource.getNextToken();
			}
		}
		return t;
	}

	/**
	 * Peeks the next token's kind and caches it in jjNextKind; the token is linked into the chain
	 * but not consumed.
	 */
	private static final int getNextTokenKind() {
		if ((nextToken = token.next) == null) {
			return jjNextKind = (token.next = TokenSource.getNextToken()).rowIndex;
		}
		return jjNextKind = nextToken.rowIndex;
	}

	/*
	 * Builds the exception listing every token kind that would have been
	 * accepted at the current position.
	 */
	public static final ParseException generateParseException() {
		// Clears the list left by an earlier error.
		expectedEntries.removeAllElements();
		// One flag for each token kind from 0 to 126.
		boolean[] expected = new boolean[127];
		for (int i = 0; i < 127; i++) {
			expected[i] = false;
		}
		if (expectedKind >= 0) {
			// The kind consumeToken asked for is expected; -1 from the rejecting default branches
			// adds none.
			expected[expectedKind] = true;
			expectedKind = -1;
		}
		// Each choice point whose recorded count equals tokenCount fell through at the failing
		// token, so its first set is added: bit j of firstSetA marks kind j, of firstSetB kind 32
		// + j, of firstSetC kind 64 + j and of firstSetD kind 96 + j. Bit 3 of firstSetB, for
		// example, marks kind 35.
		for (int i = 0; i < 198; i++) {
			if (expectedFlags[i] == tokenCount) {
				for (int j = 0; j < 32; j++) {
					if ((firstSetA[i] & 1 << j) != 0) {
						expected[j] = true;
					}
					if ((firstSetB[i] & 1 << j) != 0) {
						expected[32 + j] = true;
					}
					if ((firstSetC[i] & 1 << j) != 0) {
						expected[64 + j] = true;
					}
					if ((firstSetD[i] & 1 << j) != 0) {
						expected[96 + j] = true;
					}
				}
			}
		}
		// Each expected kind becomes a one-token sequence, listed in increasing kind order.
		for (int i = 0; i < 127; i++) {
			if (expected[i]) {
				expectedEntry = new int[1];
				expectedEntry[0] = i;
				expectedEntries.addElement(expectedEntry);
			}
		}
		int[][] expectedSequences = new int[expectedEntries.size()][];
		for (int i = 0; i < expectedEntries.size(); i++) {
			expectedSequences[i] = (int[]) expectedEntries.elementAt(i);
		}
		// The exception carries the last consumed token, the expected sequences and
		// ParserConstants.tokenImage for naming the kinds.
		return new ParseException(token, expectedSequences, ParserConstants.tokenImage);
	}
}
