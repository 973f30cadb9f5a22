/*
 * Collects, without duplicates, the tables, per-table fields and formula texts of a query. Whole
 * tables go into tables, fields go into fieldsByTable under their table, and formulas go into
 * their own list. All three are created on first use, so any of them may still be null.
 */
package jet.api;

import java.util.Hashtable;
import java.util.Vector;

public class QueryFieldInfo{
	Hashtable fieldsByTable;
	Vector tables;
	Vector formulas;

	public QueryFieldInfo(){
	}

	public QueryFieldInfo( String table, String field ){
		addField( table, field );
	}

	public QueryFieldInfo( String table ){
		addTable( table );
	}

	private QueryFieldInfo( String formula, boolean b ){
		addFormula(formula);
	}

	public void add(String tableName ){
		addTable( tableName );
	}

	public void add(String tableName, String fieldName ){
		addField( tableName, fieldName);
	}

	public void addFormula(String formulaText){
		if(formulas == null) formulas = new Vector();
		if( formulas.indexOf(formulaText) == -1 ){
			formulas.addElement(formulaText);
		}
	}

	/**
	 * A table is listed as a whole only while it has no field entries.
	 */
	void addTable(String table){
		if(    fieldsByTable == null 
			   || fieldsByTable.get(table)==null ){
			if( tables == null ) tables = new Vector();
			if( tables.indexOf(table) == -1 ){
				tables.addElement(table);
			}
		}
	}

	/**
	 * A null field means the whole table. A field is recorded only if its table is not already
	 * listed as a whole, so add("T") followed by add("T", "F") keeps only T.
	 */
	void addField(String table, String field){
		if( field == null ){
			if( fieldsByTable == null 
				|| fieldsByTable.get(table)==null ){
				addTable(table);
			}
		}else{
			if( tables == null || tables.indexOf(table) == -1 ){
				if( fieldsByTable == null ){
					fieldsByTable = new Hashtable();
				}
				Vector fields = (Vector)fieldsByTable.get(table);
				if(fields == null) {
					fields = new Vector();
					fieldsByTable.put(table, fields);
				}
				if(fields.indexOf(field) == -1)
					fields.addElement(field);
			}
		}
	}

}
