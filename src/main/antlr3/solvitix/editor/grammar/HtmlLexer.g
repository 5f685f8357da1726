lexer grammar HtmlLexer;
// Inside an HTML tag, after its '<' or '</' (offset 2000, style HtmlDefault) up to its '>'.
// Token types: 4 '>' or '/>' ending the tag, 5 '=', 6 '"' and 7 '\'' opening a value, 8 '$' (a jPALIO
// construct starts), 226 white space, 133 an attribute name (a name followed by '='), 224 any other name
// (a tag name when right after '<' and before white space or the tag's end). Other text is skipped.
options { filter = true; }
tokens { TAG_END; EQ; DQ; SQ; DOLLAR; }
@header {package solvitix.editor.grammar;}
TAG_END : '>' | '/>' ;
EQ : '=' ;
DQ : '"' ;
SQ : '\'' ;
DOLLAR : '$' ;
WS : (' '|'\t'|'\r'|'\n'|'\f')+ {$type = 226;} ;
NAME : ('a'..'z'|'A'..'Z'|'_') ('a'..'z'|'A'..'Z'|'0'..'9'|'_'|'-'|':'|'.')* {
        int i = 1;
        while (Character.isWhitespace(input.LA(i))) i++;
        $type = input.LA(i) == '=' ? 133 : 224;
    } ;
