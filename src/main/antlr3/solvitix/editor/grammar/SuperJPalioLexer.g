lexer grammar SuperJPalioLexer;
// jPALIO code: the parameters of a jPALIO call, after its '(' up to the matching ')' (offset 10000,
// style SuperJPalioDefault). The adapter turns the end of input into 9999.
// Token types: 4 '(' and 5 ')' (nesting), 6 '{' opening a code block (jPALIO text, FastLexer),
// 7 '"' and 8 '\'' opening a string, 9 '/*' opening a comment, 10 a cast such as '(Long)' or '(Object[])',
// 11 '$' (a jPALIO construct starts). Other text is skipped (default type 10000).
options { filter = true; }
tokens { OPEN; CLOSE; BLOCK_OPEN; DQ; SQ; COMMENT_OPEN; CAST; DOLLAR; }
@header {package solvitix.editor.grammar;}
CLOSE : ')' ;
BLOCK_OPEN : '{' ;
DQ : '"' ;
SQ : '\'' ;
COMMENT_OPEN : '/*' ;
CAST : '(' NAME ('.' NAME)* ('[' ']')* ')' ;
OPEN : '(' ;
DOLLAR : '$' ;
fragment NAME : ('a'..'z'|'A'..'Z'|'_') ('a'..'z'|'A'..'Z'|'0'..'9'|'_')* ;
