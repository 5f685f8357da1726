lexer grammar FastLexer;
// The text of a jPALIO object (offset 0, style PalioDefault): at the top and inside the { } code blocks of
// jPALIO calls. Only what leads to another lexer is a token; the rest is skipped (default type 0).
// Token types: 4 '$' (a jPALIO construct starts: JPalioLexicalTokenizer lexes it with PalioParameterLexer),
// 5 '{' and 6 '}' (nesting of code blocks), 7 '<script' (JavaScript follows), 11 '<' or '</' before a
// letter (an HTML tag starts: HtmlLexer follows; its tag name keeps HtmlTag only after this token).
options { filter = true; }
tokens { DOLLAR; BLOCK_OPEN; BLOCK_CLOSE; SCRIPT; }
@header {package solvitix.editor.grammar;}
DOLLAR : '$' ;
BLOCK_OPEN : '{' ;
BLOCK_CLOSE : '}' ;
SCRIPT : '<script' ;
TAG_OPEN : {input.LA(2) == '/' ? Character.isLetter(input.LA(3)) : Character.isLetter(input.LA(2))}?=> '<' '/'? {$type = 11;} ;
