lexer grammar StringLexer;
// Inside a string literal (offset 26000), after its opening quote (Groovy, and jPALIO's tags, parameters, scripts).
// Token types: 4 an escaped character, 5 '$' (a jPALIO construct starts: JPalioLexicalTokenizer lexes it),
// 61 '"' and 62 '\'' (closing a string opened by the same quote). Other text is skipped (default type 26000).
tokens { ESCAPE; DOLLAR; OTHER; }
@header {package solvitix.editor.grammar;}
ESCAPE : '\\' . ;
DOLLAR : '$' ;
DQ : '"' {$type = 61;} ;
SQ : '\'' {$type = 62;} ;
OTHER : . {skip();} ;
