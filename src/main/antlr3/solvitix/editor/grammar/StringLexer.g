lexer grammar StringLexer;
// Inside a string literal (offset 26000), after its opening quote (Groovy, and jPALIO's tags, parameters, scripts).
// Token types: 4 an escaped character, 5 '$' (a jPALIO construct starts: JPalioLexicalTokenizer lexes it),
// 6 an apostrophe between letters (as in "it's": no quote), 61 '"' and 62 '\'' (closing a string opened by
// the same quote). Other text is skipped (default type 26000).
options { filter = true; }
tokens { ESCAPE; DOLLAR; APOSTROPHE; }
@header {package solvitix.editor.grammar;}
ESCAPE : '\\' . ;
DOLLAR : '$' ;
APOSTROPHE : {Character.isLetter(input.LA(-1)) && Character.isLetter(input.LA(2))}?=> '\'' ;
DQ : '"' {$type = 61;} ;
SQ : '\'' {$type = 62;} ;
