lexer grammar JavaLexer;
// Groovy/Java source (GroovyLexicalTokenizer, offset 4000). filter: a character that starts no token is skipped
// and gets the tokenizer's default type 4000, so a keyword glued to such text (a name) is no keyword.
// Token types (the tokens block sets 4-10): 4 '/*' opening a comment, 5 white space, 6 an operator or
// separator, 7 an annotation, 8 '"' and 9 '\'' opening a string, 10 a '//' comment to the end of the line,
// 64 a keyword.
options { filter = true; }
tokens { COMMENT_OPEN; WS; SEPARATOR; ANNOTATION; DQ; SQ; LINE_COMMENT; }
@header {package solvitix.editor.grammar;}
@members {
    private static final java.util.Set<String> KEYWORDS = new java.util.HashSet<String>(java.util.Arrays.asList(("abstract as assert boolean"
        + " break byte case catch char class const continue def default do double else enum extends false final"
        + " finally float for goto if implements import in instanceof int interface long native new null package"
        + " private protected public return short static strictfp super switch synchronized this throw throws"
        + " transient true try void volatile while").split(" ")));

    private boolean keyword() {
        StringBuilder word = new StringBuilder();
        for (int c; (c = input.LA(word.length() + 1)) >= 'a' && c <= 'z'; )
            word.append((char) c);
        return KEYWORDS.contains(word.toString());
    }
}
COMMENT_OPEN : '/*' ;
LINE_COMMENT : '//' ~('\n'|'\r')* ;
WS : (' '|'\t'|'\r'|'\n'|'\f')+ ;
ANNOTATION : '@' ('a'..'z'|'A'..'Z')+ ;
SEPARATOR : '('|')'|'{'|'}'|'['|']'|';'|','|'.'|'@'|'='|'>'|'<'|'!'|'~'|'?'|':'|'+'|'-'|'*'|'/'|'&'|'|'|'^'|'%' ;
DQ : '"' ;
SQ : '\'' ;
KEYWORD : {keyword()}?=> ('a'..'z')+ {$type = 64;} ;
