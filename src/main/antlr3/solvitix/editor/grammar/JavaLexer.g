lexer grammar JavaLexer;
// Groovy/Java source (GroovyLexicalTokenizer, offset 4000). Identifiers, numbers and any other character
// are skipped and get the tokenizer's default type 4000, so a keyword glued to them is no keyword.
// Token types (the tokens block sets 4-10): 4 '/*' opening a comment, 5 white space, 6 an operator or
// separator, 8 '"' and 9 '\'' opening a string, 10 a '//' comment to the end of the line, 64 a keyword.
tokens { COMMENT_OPEN; WS; SEPARATOR; OTHER; DQ; SQ; LINE_COMMENT; }
@header {package solvitix.editor.grammar;}
COMMENT_OPEN : '/*' ;
LINE_COMMENT : '//' ~('\n'|'\r')* ;
WS : (' '|'\t'|'\r'|'\n'|'\f')+ ;
SEPARATOR : '('|')'|'{'|'}'|'['|']'|';'|','|'.'|'@'|'='|'>'|'<'|'!'|'~'|'?'|':'|'+'|'-'|'*'|'/'|'&'|'|'|'^'|'%' ;
DQ : '"' ;
SQ : '\'' ;
KEYWORD : ('abstract'|'as'|'assert'|'boolean'|'break'|'byte'|'case'|'catch'|'char'|'class'|'const'|'continue'
    |'def'|'default'|'do'|'double'|'else'|'enum'|'extends'|'false'|'final'|'finally'|'float'|'for'|'goto'
    |'if'|'implements'|'import'|'in'|'instanceof'|'int'|'interface'|'long'|'native'|'new'|'null'|'package'
    |'private'|'protected'|'public'|'return'|'short'|'static'|'strictfp'|'super'|'switch'|'synchronized'
    |'this'|'throw'|'throws'|'transient'|'true'|'try'|'void'|'volatile'|'while') {$type = 64;} ;
OTHER : . {skip();} ;
