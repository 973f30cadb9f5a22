package jet.api;

/**
 * One condition of a filter joined to the ones before it by a logic word.
 */
public class AndInfo {

    /** logic ("and", "or") */
    String I;
    /** left expression */
    String Z;
    /** operator */
    String C;
    /** right expression */
    String B;

    public AndInfo(String logic, String expression1, String operator, String expression2) {
        I = logic;
        Z = expression1;
        C = operator;
        B = expression2;
    }
}
