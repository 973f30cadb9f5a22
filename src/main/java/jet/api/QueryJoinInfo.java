/*
 * Describes table joins. Each instance holds one join's two tables and fields, its operator, its
 * enabled flag and its join type, plus a joins list. The constructors that take arguments put the
 * instance itself into its own list. add builds a new instance and appends it to this list, so an
 * instance made with no arguments works as a container whose getJoins returns only the added
 * joins.
 */
package jet.api;

import java.util.Vector;

public class QueryJoinInfo{
    public static final int RIGHTOUTER = 1;
    public static final int LEFTOUTER  = 4;
    Vector joins = new Vector();
    String leftTable;
    String rightTable;
    String leftField;
    String rightField;
    String operator;
    /**
     * Defaults to 0, which matches neither RIGHTOUTER nor LEFTOUTER.
     */
    int    joinType = 0;
    boolean enabled = true;

    public QueryJoinInfo(){}
	
	/**
	 * Parameter order is left table, left field, right field, right table.
	 */
	public QueryJoinInfo(String leftTable, String leftField,
		                 String rightField, String rightTable,
		                 String operator,   boolean enabled,int joinType){
		this.leftTable=leftTable;
		this.leftField=leftField;
		this.rightField=rightField;
		this.rightTable=rightTable;
		this.operator=operator;
		this.enabled=enabled;
		this.joinType=joinType;
		this.joins.add(this);
	}
	
	public QueryJoinInfo(String leftTable, String leftField,
		                 String rightField, String rightTable,
		                 String operator ){
		this.leftTable=leftTable;
		this.leftField=leftField;
		this.rightField=rightField;
		this.rightTable=rightTable;
		this.operator=operator;
		// This shorter form keeps enabled true and joinType 0.
		this.joins.add(this);
	}

    public void add( String leftTable, String leftField,
		             String rightField, String rightTable,
		             String operator ){
        
        // Each added join carries its own list, which holds only itself.
        joins.addElement(new QueryJoinInfo(
						leftTable,leftField,rightField,rightTable,operator));
	}
	
	
    public void add(String leftTable, String leftField,
		            String rightField, String rightTable,
		            String operator,boolean enabled,int joinType){
			joins.addElement(new QueryJoinInfo(
					leftTable,leftField,rightField,rightTable,operator,enabled,joinType));
	}

	
	Vector getJoins(){
		return joins;
	}
	
	String getLeftTable(){
		return leftTable;
	}
	
	String getLeftField(){
		return leftField;
	}

	String getRightField(){
		return rightField;
	}
	
	String getRightTable(){
		return rightTable;
	}
	
	String getOperator(){
		return operator;
	}
	
	boolean isEnabled(){
		return enabled;
	}
	
	int getJoinType(){
		return joinType;
	}
	
}
