lexer grammar JavaScriptMultilineCommentLexer;
// Inside a /* comment of a <script> in a jPALIO object (offset 16000).
// Token type 4: the closing */ (16004). The comment's text is skipped: the tokenizer gives it its default type.
options { filter = true; }
@header {package solvitix.editor.grammar;}
COMMENT_CLOSE : '*/' ;
