/*
 * Holds one filter condition: a logic connector and two expressions joined by an operator, each
 * readable and replaceable.
 */
package jet.api;

public class FilterExpression{
	String logic;
	String expression1;
	String operator;
	String expression2;

	public FilterExpression(            
		String logic,
		String expression1,
		String operator,
		String expression2 ){
		this.logic = logic;
		this.expression1 = expression1;
		this.operator = operator;
		this.expression2 = expression2;
	}

	public String getLogic(){
		return logic;
	}

	public String getExpression1(){
		return expression1;
	}

	public String getOperator(){
		return operator;
	}

	public String getExpression2(){
		return expression2;
	}

	public void setLogic( String logic ){
		this.logic = logic;
	}

	public void setExpression1( String expression1 ){
		this.expression1 = expression1;
	}

	public void setOperator( String operator ){
		this.operator = operator;
	}

	public void setExpression2( String expression2 ){
		this.expression2 = expression2;
	}

	/**
	 * Only this same instance, or an AndInfo whose four strings match this one's ignoring case,
	 * counts as equal. Any other object, including another FilterExpression, compares unequal.
	 */
	public boolean equals(Object obj){
	    if(obj == this){
			return true;
	    }else{
	    	if(obj instanceof AndInfo){
				AndInfo andInfo = (AndInfo)obj;
				return andInfo.logic.equalsIgnoreCase(logic)
					   && andInfo.expression1.equalsIgnoreCase(expression1)
					   && andInfo.operator.equalsIgnoreCase(operator)
					   && andInfo.expression2.equalsIgnoreCase(expression2);
	    	}else{
				return false;
	    	}
	    }
	}
}
