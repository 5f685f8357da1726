lexer grammar JavaScriptLexer;
// A <script> of a jPALIO object, after '<script' up to '</script>' (offset 12000, style JavaScriptDefault).
// filter: identifiers and other characters are skipped (default type 12000), so a keyword glued to them is no keyword.
// Token types: 4 '/*' opening a comment, 5 a '//' comment to the end of the line, 6 '"' and 7 '\'' opening
// a string, 8 '</script>', 9 '$' (a jPALIO construct starts), 10 white space, 11 an operator or separator,
// 14 a number (a keyword followed by one is part of a name), 122 a keyword.
options { filter = true; }
tokens { COMMENT_OPEN; LINE_COMMENT; DQ; SQ; SCRIPT_END; DOLLAR; WS; SEPARATOR; }
@header {package solvitix.editor.grammar;}
@members {
    private static final java.util.Set<String> KEYWORDS = new java.util.HashSet<String>(java.util.Arrays.asList(("break case catch class const"
        + " continue default delete do else false finally for function if in instanceof let new null return switch"
        + " this throw true try typeof var void while with").split(" ")));

    private boolean keyword() {
        StringBuilder word = new StringBuilder();
        for (int c; (c = input.LA(word.length() + 1)) >= 'a' && c <= 'z'; )
            word.append((char) c);
        return KEYWORDS.contains(word.toString());
    }

    private boolean scriptEnd() {
        for (int i = 0; i < 9; i++)
            if (input.LA(i + 1) != "</script>".charAt(i))
                return false;
        return true;
    }
}
COMMENT_OPEN : '/*' ;
LINE_COMMENT : '//' ({!scriptEnd()}?=> ~('\n'|'\r'))* ; // ends before '</script>'
DQ : '"' ;
SQ : '\'' ;
SCRIPT_END : '</script>' ;
DOLLAR : '$' ;
WS : (' '|'\t'|'\r'|'\n'|'\f')+ ;
SEPARATOR : '('|')'|'{'|'}'|'['|']'|';'|','|'.'|'='|'>'|'<'|'!'|'~'|'?'|':'|'+'|'-'|'*'|'/'|'&'|'|'|'^'|'%' ;
NUMBER : ('0'..'9')+ {$type = 14;} ;
KEYWORD : {keyword()}?=> ('a'..'z')+ {$type = 122;} ;
