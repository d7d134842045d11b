// Small working replacement of xUtils 2's Selector: a query on one entity class with WHERE
// conditions and ORDER BY, run by DbUtils.findFirst/findAll. Values are never put into the SQL
// text: each becomes a "?" and its text goes to the selection arguments (true/false as 1/0,
// a Date as its milliseconds). "=" or "!=" with a null value becomes IS NULL / IS NOT NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Each call adds another condition joined by AND. In xUtils 2, where() replaces any earlier
     * condition, and further conditions are added with and() or or(), which this stub lacks.
     */
    public Selector where(String columnName, String op, Object value) {
        if (where.length() > 0) where.append(" AND ");
        where.append(quote(columnName)).append(' ');
        String o = op.trim();
        if (value == null && "=".equals(o)) {
            where.append("IS NULL");
        } else if (value == null && ("!=".equals(o) || "<>".equals(o))) {
            where.append("IS NOT NULL");
        } else if (value == null) {
            where.append(o).append(" NULL");
        } else {
            where.append(o).append(" ?");
            whereArgs.add(toArg(value));
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(quote(columnName)).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Used by DbUtils: the SELECT on tableName, with "?" for every value. */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName));
        if (where.length() > 0) sql.append(" WHERE ").append(where);
        if (orderBy.length() > 0) sql.append(" ORDER BY ").append(orderBy);
        return sql.toString();
    }

    /** Used by DbUtils: the values for the "?" of toSql, in order. */
    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        return String.valueOf(value);
    }

    // Grave accents, not double quotes: SQLite reads an unknown "name" as a string literal, so a
    // misspelt column would silently match nothing instead of failing.
    private static String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
