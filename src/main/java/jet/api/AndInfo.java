package jet.api;

/**
 * One condition of a filter joined to the ones before it by a logic word.
 */
public class AndInfo {

    /** logic ("and", "or") */
    String logic;
    /** left expression */
    String expression1;
    /** operator */
    String operator;
    /** right expression */
    String expression2;

    public AndInfo(String logic, String expression1, String operator, String expression2) {
        this.logic = logic;
        this.expression1 = expression1;
        this.operator = operator;
        this.expression2 = expression2;
    }
}
