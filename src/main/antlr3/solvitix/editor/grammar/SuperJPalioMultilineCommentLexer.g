lexer grammar SuperJPalioMultilineCommentLexer;
// Inside a /* comment in the parameters of a jPALIO call (offset 24000, style PalioComment).
// Token type 4: the closing */ (24004). The comment's text is skipped: the tokenizer gives it its default type.
options { filter = true; }
@header {package solvitix.editor.grammar;}
COMMENT_CLOSE : '*/' ;
