package com.baidu.browser.core.database;

import java.util.Arrays;
import java.util.Vector;

/**
 * 查询条件
 *
 */
public class Condition {

    /** 语句 */
    private StringBuilder mSql;

    /** 参数 */
    private Vector<String> mArgs;

    /** 比较符号 */
    private Operation mOp;

    /**
     * 比较符号的枚举
     *
     */
    public enum Operation {

        /** 等于 */
        EQUAL,

        /** 不等于 */
        NOTEQUAL,

        /** 大于 */
        GREAT,

        /** 大于等于 */
        GREATEQUAL,

        /** 小于 */
        LESS,

        /** 小于等于 */
        LESSEQUAL,

        /** BETWEEN */
        BETWEEN,

        NOT_BETWEEN,

        /** IN */
        IN,

        NOT_IN,

        /** LIKE */
        LIKE,

        NOT_LIKE,

        /** IS NULL */
        IS_NULL,

        IS_NOT_NULL,
    }

    /**
     * 设置查询条件。<br>
     * 例子：<br>
     * 1)查询 id = 1 或 id = 2<br>
     * <code>new Condition("id", Condition.Operation.EQUAL, "1").or(new Condition("id", Condition.Operation.EQUAL,
     * "2"))</code> <br>
     * 2)查询 id = 1 且 name = "test"<br>
     * <code>new Condition("id", Condition.Operation.EQUAL, "1").and(new Condition("name", Condition.Operation.EQUAL,
     * "test"))</code> <br>
     *
     * @param columnName 需要被操作的列
     * @param op 比较符号
     * @param args 列的具体值
     */
    public Condition(String columnName, Operation op, String... args) {
        // The SQL text is column name then operator fragment; each "?" in the fragment must be
        // matched, in order, by one entry in args, which is not checked here.
        mSql = new StringBuilder();
        mOp = op;
        mSql.append(columnName);
        String operation = getOperation(op);
        if ((op == Operation.IN || op == Operation.NOT_IN) && args.length > 1) {
            StringBuilder marks = new StringBuilder("?");
            for (int i = 1; i < args.length; i++) {
                marks.append(", ?");
            }
            operation = operation.replace("?", marks.toString());
        }
        mSql.append(operation);
        // Args are appended in call order, so and() and or() keep placeholders and values aligned
        // by appending both at the end.
        addArgs(args);
    }

    /**
     * 增加参数
     *
     * @param args 参数数组
     */
    private void addArgs(String... args) {
        // mArgs starts null; every path that adds arguments goes through asertArgs first.
        asertArgs();
        mArgs.addAll(Arrays.asList(args));
    }

    /**
     * 生成比较符号的字符串
     *
     * @param op 比较符号
     * @return 比较符号的字符串
     */
    private String getOperation(Operation op) {
        String result;
        switch (op) {
        case EQUAL:
            result = " = ?";
            break;
        case NOTEQUAL:
            result = " != ?";
            break;
        case GREAT:
            result = " > ?";
            break;
        case GREATEQUAL:
            result = " >= ?";
            break;
        case LESS:
            result = " < ?";
            break;
        case LESSEQUAL:
            result = " <= ?";
            break;
        case BETWEEN:
            result = " BETWEEN ? AND ?";
            break;
        case NOT_BETWEEN:
            result = " NOT BETWEEN ? AND ?";
            break;
        case IN:
            // IN and NOT IN get a parenthesized list; the constructor expands it to one
            // placeholder per argument.
            result = " IN (?)";
            break;
        case NOT_IN:
            result = " NOT IN (?)";
            break;
        case LIKE:
            result = " LIKE ?";
            break;
        case NOT_LIKE:
            result = " NOT LIKE ?";
            break;
        case IS_NULL:
            // IS NULL and IS NOT NULL carry no placeholder, so such a condition should be built
            // with no args.
            result = " IS NULL";
            break;
        case IS_NOT_NULL:
            result = " IS NOT NULL";
            break;
        default:
            result = "";
            break;
        }
        return result;
    }

    /**
     * 设置与条件
     *
     * @param condition 与的条件
     */
    public Condition and(Condition condition) {
        // Both sides are wrapped in parentheses so their own AND/OR parts group together;
        // "a OR b" then and(c) yields "(a OR b) AND (c)".
        mSql.insert(0, "(");
        mSql.append(")");
        mSql.append(" AND ");
        mSql.append(" (");
        mSql.append(condition.toWhereCondition());
        mSql.append(") ");
        // The other condition's arguments are appended after this one's, matching the order its
        // SQL text was appended.
        Vector<String> args = condition.getArgs();
        asertArgs();
        for (String str : args) {
            mArgs.add(str);
        }
        return this;
    }

    /**
     * like的模式下使用，设置转义字符
     *
     * @param str 特殊字符
     * @return the condition
     */
    public Condition escape(String str) {
        // ESCAPE is added only for LIKE and NOT LIKE; for any other operator the call does
        // nothing. mArgs is used directly here, relying on the constructor having created it.
        if (mOp.equals(Operation.LIKE) || mOp.equals(Operation.NOT_LIKE)) {
            mSql.append(" ESCAPE ? ");
            mArgs.add(str);
        }
        return this;
    }

    /**
     * 设置或条件
     *
     * @param where 或的条件
     */
    public Condition or(Condition where) {
        mSql.append(" OR ");
        mSql.append(" (");
        mSql.append(where.toWhereCondition());
        mSql.append(") ");
        Vector<String> args = where.getArgs();
        asertArgs();
        for (String str : args) {
            mArgs.add(str);
        }
        return this;
    }

    /**
     * 转换成Where语句
     *
     * @return mSql
     */
    public String toWhereCondition() {
        return mSql.toString();
    }

    /**
     * 返回参数数组
     *
     * @return 参数数组
     */
    public Vector<String> getArgs() {
        // Returns the live vector, not a copy; callers that add to it change this condition's
        // bound values.
        return mArgs;
    }

    /**
     * 保证mArgs不为空
     */
    private void asertArgs() {
        if (mArgs == null) {
            mArgs = new Vector<String>();
        }
    }
}
