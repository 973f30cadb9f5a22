/*
 * Describes one condition for a named group: an operator code and up to two operands. The operands
 * are kept both as operand1 and operand2 and in an operands vector.
 */
package jet.api;

import java.util.Vector;

public class SpecifiedDes implements Cloneable{

	/**
	 * The sign bit marks negation, so each NOT_ code is its base code with that bit set and is a
	 * negative int; NOT_EQUAL is EQUAL with the top bit added.
	 */
	private static final int NOT_FLAG    = 0x80000000;
	public static final int BETWEEN      = 0x00000000;
	public static final int GREATER      = 0x00000002;
	public static final int LESS         = 0x00000003;
	public static final int EQUAL        = 0x00000004;
	public static final int NOT_BETWEEN  = ( BETWEEN | NOT_FLAG );
	public static final int NOT_GREATER  = ( GREATER | NOT_FLAG );
	public static final int NOT_LESS     = ( LESS | NOT_FLAG );
	public static final int NOT_EQUAL    = ( EQUAL | NOT_FLAG );
	String groupName;
	int operator;
	String operand1;
	String operand2;
	private Vector operands;

	public SpecifiedDes(
		String groupName,
		int operator,
		String operand1,
		String operand2){
		this.groupName = groupName;
		this.operator = operator;
		this.operand1 = operand1;
		this.operand2 = operand2;
		operands = new Vector();
		operands.add( operand1 );
		operands.add( operand2 );
	}

	/**
	 * The vector needs at least two elements, or get(1) throws ArrayIndexOutOfBoundsException.
	 * Non-null entries must be Strings, or the cast fails.
	 */
	public SpecifiedDes(String groupName, int operator, Vector operands){
		this.groupName = groupName;
		this.operator = operator;
		this.operands = operands;
		if( operands.get(0) != null ){
			this.operand1 = (String)operands.get(0);
		}
		if( operands.get(1) != null ){
			this.operand2 = (String)operands.get(1);
		}		
	}

	/**
	 * Only the vector is replaced; operand1, operand2 and getOperand keep their earlier values.
	 */
	public void setOperands(Vector operands){
		this.operands = operands;
	}

	public Vector getOperands(){
		return operands;
	}

	public String getGroupName(){
		return groupName;
	}

	public int getOperator(){
		return operator;
	}

	/**
	 * Any argument other than 2 returns the first operand.
	 */
	public String getOperand(int which){
		if( which == 2 ){
			return operand2;
		}else{
			return operand1;
		}
	}

	public String toString(){
		return 	"SpecifiedDes[GroupName:"
			    + groupName
			    + ", operator:"
			    + operator
			    + ",operand1:"
			    + operand1
			    + ",operand2:"
			    + operand2 + "]";
	}
}
