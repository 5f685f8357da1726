lexer grammar JavaMultilineCommentLexer;
// Inside a /* comment of Groovy (offset 14000) or of SQL (SqlMultilineCommentLexerAdapter, offset 20000).
// Token type 4: the closing */ (14004, 20004). The comment's text is skipped: the tokenizer gives it its default type.
options { filter = true; }
@header {package solvitix.editor.grammar;}
COMMENT_CLOSE : '*/' ;
