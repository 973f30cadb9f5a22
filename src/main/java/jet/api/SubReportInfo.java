/*
 * Holds a subreport's name, path and flag, plus its input, output and link lists, readable inside
 * the package. The lists are stored as the caller passes them, so later changes to them show
 * through the getters.
 */
package jet.api;

import java.util.List;

public class SubReportInfo{
	private String name;
	private String path;
	private boolean flag;
	private java.util.List inputs;
	private java.util.List outputs;
	private java.util.List links;
	public SubReportInfo(
		String name,
		String path,
		boolean flag,
		java.util.List inputs,
		java.util.List outputs,
		java.util.List links){
		this.name = name;
		this.path = path;
		this.flag = flag;
		this.outputs = outputs;
		this.inputs = inputs;
		this.links = links;
	}

	String getName(){
		return name;
	}

	String getPath(){
		return path;
	}

	boolean isFlag(){
		return flag;
	}

	List getInputs(){
		return inputs;
	}

	List getLinks(){
		return links;
	}

	List getOutputs(){
		return outputs;
	}
}
