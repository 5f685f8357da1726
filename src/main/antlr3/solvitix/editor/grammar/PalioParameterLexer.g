lexer grammar PalioParameterLexer;
// One jPALIO construct, lexed from its '$' (offset 8000): JPalioLexicalTokenizer turns here whenever another
// lexer meets a '$'. Its default style PalioParameterDefault is that of the object parameters $0, $1, ...
// Token types: 4 '$//' comment to the end of the line, 5 '$/*' opening a comment (closed by '$*/'),
// 6 '$*code' an object call, 7 '$name(' or '$module.name(' a method call, 8 '$==(' and the like an operator
// call, 9 '$@name' a local variable, 10 '$name' a global variable, 11 '$0' an object parameter,
// 12 '$$' or '$\$' a literal dollar, 13 a lone '$'. After 7 and 8 (and 6 before '(') the call's parameters follow.
options { filter = true; }
tokens { LINE_COMMENT; COMMENT_OPEN; OBJECT; METHOD; OPERATOR; LOCAL; GLOBAL; PARAMETER; LITERAL; DOLLAR; }
@header {package solvitix.editor.grammar;}
LINE_COMMENT : '$//' ~('\n'|'\r')* ;
COMMENT_OPEN : '$/*' ;
OBJECT : '$*' NAME ('.' NAME)* ;
METHOD : '$' NAME ('.' NAME)* '(' ;
OPERATOR : '$' ('='|'!'|'<'|'>'|'+'|'-'|'*'|'/'|'%'|'&'|'|'|'^'|'~'|'?')+ '(' ;
LOCAL : '$@' NAME ;
GLOBAL : '$' NAME ;
PARAMETER : '$' ('0'..'9')+ ;
LITERAL : '$$' | '$\\$' ;
DOLLAR : '$' ;
fragment NAME : ('a'..'z'|'A'..'Z'|'_') ('a'..'z'|'A'..'Z'|'0'..'9'|'_')* ;
