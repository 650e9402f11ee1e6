/*
 * Holds the highlighted keyword list as an interface constant, so other classes can read it as
 * Expression.KEYWORDS without an instance.
 */
package com.alsatec.sqlb;

/**
 * The SQL words that SqlHighlightDocument shows as keywords, in lower case.
 */
interface Expression {
    /**
     * Multi-word phrases such as order by appear as separate single words.
     */
    String[] KEYWORDS = { "select", "from", "where", "and", "or", "not", "in", "is", "null", "like",
            "between", "exists", "as", "distinct", "all", "any", "order", "by", "group", "having",
            "asc", "desc", "join", "inner", "outer", "left", "right", "full", "cross", "on",
            "union", "insert", "into", "values", "update", "set", "delete", "create", "drop",
            "alter", "table", "view", "index", "call", "case", "when", "then", "else", "end" };
}
