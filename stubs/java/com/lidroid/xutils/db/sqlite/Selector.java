// Stand-in replacing xUtils' Selector: a row class plus "column op ?" conditions joined by AND.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** The value is bound as a parameter: enums by name, booleans as 1/0, null as IS (NOT) NULL. */
	public Selector where(String column, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('"').append(column).append("\" ");
		if (value == null) {
			where.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
		} else {
			where.append(op).append(" ?");
			args.add(value instanceof Enum ? ((Enum<?>) value).name()
					: value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The conditions, or null when there are none. */
	public String getWhereClause() {
		return where.length() == 0 ? null : where.toString();
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[args.size()]);
	}
}
