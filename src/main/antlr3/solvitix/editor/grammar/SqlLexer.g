lexer grammar SqlLexer;
// SQL, lower-cased by SqlLexicalTokenizer (offset 18000). Numbers and other characters are skipped (default 18000).
// Token types: 4 '/*' opening a comment, 5 a '--' comment to the end of the line, 6 '"' and 7 '\'' opening a
// quoted name or string, 8 white space, 9 a separator, 51 a word none of those below (a name, SqlDefault),
// 207 a common keyword, 238 a data type, 301 a system function, 318 an operator word, 327 another word
// (literal or pseudo column), 328 an operator.
options { filter = true; }
tokens { COMMENT_OPEN; LINE_COMMENT; DQ; SQ; WS; SEPARATOR; }
@header {package solvitix.editor.grammar;}
@members {
    private static final java.util.HashMap<String, Integer> WORDS = new java.util.HashMap<String, Integer>();
    private static void put(int type, String words) {
        for (String w : words.split(" ")) WORDS.put(w, type);
    }
    static {
        put(207, "select from where insert into values update set delete create drop alter table view index sequence"
            + " trigger procedure function package body begin end declare if then else elsif when case loop for while"
            + " return returns order by group having union intersect except minus all distinct as on join inner left"
            + " right outer full cross natural using limit offset commit rollback savepoint grant revoke primary key"
            + " foreign references constraint default unique check with exec execute asc desc fetch first next rows"
            + " only cascade database schema column add modify rename to truncate merge replace start connect prior");
        put(238, "int integer smallint bigint tinyint number numeric decimal float real double precision char varchar"
            + " varchar2 nchar nvarchar nvarchar2 character varying text clob nclob blob date time timestamp boolean"
            + " bit binary varbinary long raw serial interval");
        put(301, "count sum avg min max upper lower substr substring length trim ltrim rtrim round trunc nvl coalesce"
            + " nullif concat to_char to_date to_number sysdate now current_date current_timestamp abs mod power sqrt"
            + " floor ceil cast convert decode instr lpad rpad initcap greatest least");
        put(318, "and or not in is like between exists any some escape");
        put(327, "null true false rownum rowid dual level user");
    }
}
COMMENT_OPEN : '/*' ;
LINE_COMMENT : '--' ~('\n'|'\r')* ;
DQ : '"' ;
SQ : '\'' ;
WS : (' '|'\t'|'\r'|'\n'|'\f')+ ;
SEPARATOR : '('|')'|','|';'|'.' ;
OPERATOR : ('+'|'-'|'*'|'/'|'%'|'='|'<'|'>'|'!'|'|'|'&'|'^'|'~')+ {$type = 328;} ;
WORD : ('a'..'z'|'_') ('a'..'z'|'0'..'9'|'_'|'$'|'#')* {
        Integer type = WORDS.get(getText());
        $type = type == null ? 51 : type;
    } ;
