/*
 * Builds a parameter input dialog from a vector of Param objects, converting each one to a
 * ParamDesc keyed by name before passing that map to BurstParamInputDialog. After the dialog
 * closes, callers read the values back in one of two forms: a hashtable of recipient-parameter
 * keys mapped to display strings, or a vector of Param objects rebuilt from the dialog's
 * ParamDescs. The GroupBurstParameterChange passed in is kept in a static field and given the
 * dialog's locale.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.cs.Param;
import jet.formula.ParamDesc;
import jet.util.JHelp;

public class BurstParamsDialog
        extends BurstParamInputDialog {
    
    /**
     * Static, so each new dialog replaces the object stored by the previous one.
     */
    private static GroupBurstParameterChange groupBurstParameterChange;

    public BurstParamsDialog(Frame owner, String title, Vector paramsVector, Vector burstParams, boolean modal, Locale locale, boolean showRecipientParam, GroupBurstParameterChange change) {

        super(owner, BurstParamsDialog.toParamDescByName(paramsVector, locale), true, burstParams, locale, change, showRecipientParam);
    	BurstParamsDialog.groupBurstParameterChange = change;
        // change must not be null, since setLocale is called on it immediately.
        BurstParamsDialog.groupBurstParameterChange.setLocale(locale);
    }

    /**
     * A dialog closed through the default choice does not count as canceled.
     */
    public boolean isCanceled() {
        return (!isOk() && !isDefault());
    }
    
    /**
     * Reads getParameters(), not getParamDescs(), and formats each value with the dialog's locale.
     * If two descriptors share a name, the later one overwrites the earlier.
     */
    public Hashtable getBurstParamValuesInHashtable() {
    	
    	Hashtable hashtable = new Hashtable();
    	Enumeration params = this.getParameters().elements();
    	while (params.hasMoreElements()) {
    		ParamDesc pd = (ParamDesc)params.nextElement();
			// A parameter named Region, for example, becomes the key jrs.recipient_param$Region.
			String key = "jrs.recipient_param$" + pd.getName();
			String value = pd.getDisplayValue(pd.getValue(), locale);
			hashtable.put(key, value);
    	}
    	return hashtable;
    }
    
    /**
     * Rebuilds Params in the enumeration order of getParamDescs(), parsing them with the dialog's
     * locale.
     */
    public Vector getParamsVector() {
        
        Vector paramsVector = new Vector();
        Enumeration params = this.getParamDescs().elements();
        while (params.hasMoreElements()) {
            ParamDesc pd = (ParamDesc)params.nextElement();

            paramsVector.addElement(Param.parseFromParamDescToParam(pd, locale));
        }        
        return paramsVector;
    }

    /**
     * Pairs the i-th Param with the i-th element of vector as its key, so vector must hold at
     * least as many elements as params.
     */
    private static Hashtable toParamDescMap(Vector params, Vector vector, Locale locale) {
        Hashtable hashtable = new Hashtable();
        int n = params.size();
        for (int i = 0; i < n; i++) {
            ParamDesc pd = Param.toParamDesc((Param)params.elementAt(i), locale);
            hashtable.put(vector.elementAt(i), pd);
        }
        return hashtable;
    }

    /**
     * If two Params convert to descriptors with the same name, the later one replaces the earlier
     * in the map.
     */
    private static Hashtable toParamDescByName(Vector params, Locale locale) {
        Hashtable hashtable = new Hashtable();
        int n = params.size();
        for (int i = 0; i < n; i++) {
            ParamDesc pd = Param.toParamDesc((Param)params.elementAt(i), locale);
            hashtable.put(pd.getName(), pd);
        }
        return hashtable;
    }

    protected void onClickHelp() {
        JHelp.helpLink(30016);
    }
}
