/*
 * Builds and edits a crosstab report object from descriptions of row headers, column headers and
 * aggregates. create lays out a text and a database header for each row and column level, plus a
 * grid of aggregate cells keyed by row depth (xdepth), column depth (ydepth) and aggregate index.
 * The two remove methods and insert keep those depths and indexes without gaps as headers or
 * aggregates are taken out or put in. The package-private helpers each build one child, set its
 * properties and add it to the crosstab. insert reads the current layout through FieldInfo and
 * rebuilds that snapshot after each axis change, so later steps see earlier insertions.
 */
package jet.api;

import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetReference;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;

public class CrosstabHandler{
    /**
     * Default cell width for column headers and aggregate cells; HEIGHT is the matching default
     * for row headers and aggregate cells.
     */
    private static final int WIDTH=80;
    private static final int HEIGHT=20;
    
    /**
     * Null or empty arrays count as zero levels on that axis.
     */
    public JetRptCTCrossTab create(
        JetRptDataSource dbms,
        CTRowColFieldInfo[] rows,
        CTRowColFieldInfo[] columns,
        CTAggFieldInfo[] aggs ){

        JetRptCTCrossTab tab = new JetRptCTCrossTab();

        // j and i start at -1 for the level with no header, so aggregate cells get depths 0 to the
        // level count. For 2 rows, 1 column and 1 aggregate, j runs -1..1 and i runs -1..0, giving
        // 6 cells at xdepth 0..2 and ydepth 0..1.
        for(int j=-1;j<(rows==null ? 0 : rows.length);j++){
            // Row headers are flagged isXheader true, and their aggregate cells vary in xdepth.
            if( j != -1 ){
                CTRowColFieldInfo field = rows[j];
                addTextField(tab, j, true, field.title ); 
                addDBField( tab, j, true, field, dbms ).height.set(HEIGHT);
            }
            for(int i=-1;i<(columns==null ? 0 : columns.length);i++){
                // Column headers are added only on the pass with j == -1, so each column gets one
                // pair of headers, not one pair per row.
                if( j == -1 && i != -1 ){
                    CTRowColFieldInfo field = columns[i];
                    addTextField(tab, i, false, field.title ); 
                    addDBField( tab, i, false, field, dbms ).width.set(WIDTH);
                }
                for(int k=0;k<(aggs==null?0:aggs.length);k++){
                    CTAggFieldInfo field = aggs[k];
                    JetRptCTAggField f = aggFunc(tab, j+1, i+1, k, dbms, field.instName ); 
                    f.width.set(WIDTH);
                    f.height.set(HEIGHT);
                    // Each aggregate info is added once, on the first cell pass, with k as its
                    // index.
                    if( j == -1 && i == -1 ){
                        append(tab, k, field );
                    }
                } 
            } 
        } 

        // With no row levels, the row axis still gets one text header at depth 0, titled Total1;
        // Total2 does the same for columns.
        if( rows == null || rows.length == 0 ){
        	addTextField(tab, 0, true, "Total1" ).height.set(HEIGHT);
        }
        if( columns == null || columns.length == 0 ){
        	addTextField(tab, 0, false, "Total2").width.set(WIDTH);
        }
        
        return tab;
    }

    /**
     * Removes a header database field and closes the gap on its axis. On that axis, deeper
     * database and text headers move up one level, text headers at the same depth are removed, and
     * aggregate cells are removed or shifted by their depth on that axis.
     */
    public JetRptCTCrossTab remove(    JetRptCTHdDBField field ){
    	JetRptCTCrossTab tab = (JetRptCTCrossTab)field.getParent();
    	
    	boolean isXheader = field.isXheader.get();
    	int depth = field.depth.get();
    	tab.remove( field );
    	Vector children = tab.getChildren();
    	for(int i=children.size();--i>=0;){
    		Object child = children.elementAt(i);
    		// Only children on the same axis as the removed field are touched; the other axis
    		// keeps its depths.
    		if( child instanceof JetRptCTHdDBField && ((JetRptCTHdDBField)child).isXheader.get()== isXheader ){
				int d = ((JetRptCTHdDBField)child).depth.get();
    			if( d > depth ){
    				((JetRptCTHdDBField)child).depth.set(--d);
    			}
    		}
    		else if( child instanceof JetRptCTHdTextField && ((JetRptCTHdTextField)child).isXheader.get()== isXheader ){
				int d = ((JetRptCTHdTextField)child).depth.get();
    			if( d == depth ){
    				tab.remove( (JetObject)child );
    			}
    			else if( d > depth ){
    				((JetRptCTHdTextField)child).depth.set(--d);
    			}
    		}
    		else if( child instanceof JetRptCTAggField ){
				// Row headers (isXheader true) pair with the cells' xdepth and column headers with
				// ydepth, as create assigns them.
				JetNumber num = isXheader ? ((JetRptCTAggField)child).xdepth : ((JetRptCTAggField)child).ydepth; 
				int d = num.get();
    			if( d == depth ){
    				tab.remove( (JetObject)child );
    			}
    			else if( d > depth ){
    				d--;
    				num.set(d);
    			}
    		}
    	} 
    	return tab;
    }

    /**
     * Removes an aggregate info and every aggregate cell with the same index. Aggregates after it
     * move down one index, so the indexes stay without a gap for a later insert.
     */
    public JetRptCTCrossTab remove(    JetRptCTAggInfo agg ){
    	JetRptCTCrossTab tab = (JetRptCTCrossTab)agg.getParent();
		int index   =  agg.index.get();
    	tab.remove( agg );
    	Vector children = tab.getChildren();
    	for(int i=children.size();--i>=0;){
    		Object child = children.elementAt(i);
    		if(    child instanceof JetRptCTAggField 
		    		   && ((JetRptCTAggField)child).index.get() == index ){
    			tab.remove( (JetObject)child );
    		}
    		else if( child instanceof JetRptCTAggField && ((JetRptCTAggField)child).index.get() > index )
    			((JetRptCTAggField)child).index.set( ((JetRptCTAggField)child).index.get()-1 );
    		else if( child instanceof JetRptCTAggInfo && ((JetRptCTAggInfo)child).index.get() > index )
    			((JetRptCTAggInfo)child).index.set( ((JetRptCTAggInfo)child).index.get()-1 );
    	}
    	return tab;
    }

    /**
     * Adds at most one row level, one column level and one aggregate; any of the three may be null
     * to skip it. The changes are applied in that order.
     */
    public void insert(
    	    JetRptCTCrossTab tab, 
    		CTRowColFieldInfo row,
    		CTRowColFieldInfo column,
    		CTAggFieldInfo agg){
    	int i;
    	
    	// The data source comes from the report panel at the root of the crosstab, so tab must
    	// already sit under a JetRptReportPanel.
    	JetRptDataSource dbms = ((JetRptReportPanel)JetObject.getRoot(tab)).getDataSource();
		FieldInfo fields = new FieldInfo( tab );
		if( row != null ){
	    	// A negative or too-large position means "append at the end"; the chosen position is
	    	// written back into row.
	    	if( row.position < 0 || row.position >= fields.rowDBFields.length ){
	    		row.position = fields.rowDBFields.length;
	    		
	    	}
	    	else{
				// Row headers at or after the insert position move one level deeper, along with
				// their aggregate cells at xdepth i+1. For 2 rows inserted at 0, depths 1 and 0
				// become 2 and 1, and cells at xdepth 2 and 1 become 3 and 2, which frees xdepth
				// 1.
				for(i=fields.rowDBFields.length;--i>=row.position;){
					fields.rowDBFields[i].depth.set( fields.rowDBFields[i].depth.get() + 1 );
					fields.rowTextFields[i].depth.set( fields.rowTextFields[i].depth.get() + 1 );
			    	// m covers every column depth, including 0 for the level with no column
			    	// header.
			    	for(int m=fields.columnDBFields.length+1;--m>=0;){
				    	for(int n=fields.aggInfos.length;--n>=0;){
				    		fields.aggFields[i+1][m][n].xdepth.set( fields.aggFields[i+1][m][n].xdepth.get()+1);
				    	}
			    	}
			    }
	    	}
			addDBField(tab, row.position, true,  row, dbms  );
		    addTextField(tab, row.position, true, row.title);
	    	// The new row level gets a cell at xdepth position+1 for each column depth and each
	    	// existing aggregate.
	    	for(int m=fields.columnDBFields.length+1;--m>=0;){
		    	for(int n=fields.aggInfos.length;--n>=0;){
		    		// aggFunc appends "_xdepth_ydepth" again, so the name "Sum" with row.position 1 and m
		    		// 0 yields "Sum_1_0_2_0".
		    		aggFunc(tab, row.position+1, m, n, dbms, fields.aggInfos[n].getInstName() + '_' + row.position + '_' + m);
		    	}
	    	}
	    	// Taken again so the column step counts the new row level.
	    	fields = new FieldInfo( tab );
		}
		
		if( column != null ){
			if( column.position < 0 || column.position >= fields.columnDBFields.length ){
	    		column.position = fields.columnDBFields.length;
	    	}
	    	else{
				for(i=fields.columnDBFields.length;--i>=column.position;){
					fields.columnDBFields[i].depth.set( fields.columnDBFields[i].depth.get() + 1 );
					fields.columnTextFields[i].depth.set( fields.columnTextFields[i].depth.get() + 1 );
			    	for(int m=fields.rowDBFields.length+1;--m>=0;){
				    	for(int n=fields.aggInfos.length;--n>=0;){
				    		// Mirrors the row shift: column headers move one level deeper and
				    		// cells at ydepth i+1 move up one ydepth.
				    		fields.aggFields[m][i+1][n].ydepth.set( fields.aggFields[m][i+1][n].ydepth.get()+1);
				    	}
			    	}
			    }
	    	}

			addDBField(tab, column.position, false,  column, dbms  );
		    addTextField(tab, column.position, false, column.title);
	    	for(int m=fields.rowDBFields.length+1;--m>=0;){
		    	for(int n=fields.aggInfos.length;--n>=0;){
		    		aggFunc(tab, m, column.position+1, n, dbms, fields.aggInfos[n].getInstName()+ '_' + m + '_' + column.position);
		    	}
	    	}
	    	fields = new FieldInfo( tab );
		}
			
		if( agg != null ){
			// Aggregate cells lie at depths 0 to the level count on each axis, as create lays
			// them out.
			if( agg.position < 0 || agg.position >= fields.aggInfos.length ){
	    		agg.position = fields.aggInfos.length;
	    	}
	    	else{
	    		// Every cell and info whose aggregate index is at or after the insert position
	    		// moves up one index, which frees agg.position.
	    		for(int m=fields.rowDBFields.length+1;--m>=0;){
		    		for(int n=fields.columnDBFields.length+1;--n>=0;){
				    	for(int k=fields.aggInfos.length;--k>=agg.position;){
					    	fields.aggFields[m][n][k].index.set( fields.aggFields[m][n][k].index.get()+1);
				    	}
			    	}
	    		}
	    		for(int k=fields.aggInfos.length;--k>=agg.position;){
	    			fields.aggInfos[k].index.set( fields.aggInfos[k].index.get()+1);
	    		}
	    	}
	    	// Fills the freed index with one cell for each pair of row and column depths.
	    	for(int m=fields.rowDBFields.length+1;--m>=0;){
	    		for(int n=fields.columnDBFields.length+1;--n>=0;){
	    			aggFunc(tab, m, n, agg.position, dbms, agg.instName);
	    		}
	    	}
			append(tab, agg.position, agg );
		}
    	
    }

    
    /**
     * bgColor keeps its default when info.bgColor is null, and the instance name is set only when
     * non-empty.
     */
    JetRptCTHdDBField addDBField(    
	        JetRptCTCrossTab dc,
	        int depth,  
	        boolean isXheader,
	        CTRowColFieldInfo info,
	        JetRptDataSource dbms ){
	    JetRptCTHdDBField field   = new JetRptCTHdDBField();
	    field.nameToProperty("ColumnName").set( info.columnName );
	    field.sortOrder.set(info.sortOrder);
	    field.isXheader.set( isXheader );
	    field.depth.set(depth);
	    if( info.bgColor != null )field.bgColor.set(info.bgColor);
	    ((JetReference) field.nameToProperty("DataSource")).setObject(dbms);
	    dc.add(field);
	    if( info.instName !=null && info.instName.length() > 0 ){
	        field.setInstName( info.instName );
	    }
	    return field;
	}

	JetRptCTHdTextField addTextField(    
	        JetRptCTCrossTab dc,
	        int depth,  
	        boolean isXheader,
	        String title){
	    JetRptCTHdTextField field = new JetRptCTHdTextField();
	    field.isXheader.set( isXheader );
	    field.depth.set(depth);
	    dc.add(field);
	    if( title!= null && title.length() > 0 ){
	        field.setInstName( title );
	    }
	    return field;
	}

	/**
	 * Creates one aggregate cell. Its instance name is the acronym plus "_xdepth_ydepth", so "Sum"
	 * at 1, 2 becomes "Sum_1_2"; a null or empty acronym leaves the name unset.
	 */
	JetRptCTAggField aggFunc(    
	        JetRptCTCrossTab dc, 
	        int xdepth,
	        int ydepth,
	        int index,
	        JetRptDataSource dbms,
	        String acronym ){
	    JetRptCTAggField field   = new JetRptCTAggField();
	    field.xdepth.set( xdepth );
	    field.ydepth.set( ydepth );
	    field.index.set( index );
	    ((JetReference) field.nameToProperty("DataSource")).setObject(dbms);
	    dc.add(field);
	    if( acronym!= null && acronym.length() > 0 ){
	        field.setInstName( acronym + '_' + xdepth + '_' + ydepth );
	    }
	    return field;
	}

	/**
	 * selection becomes the new info's aggregate index, which matches the index of the cells it
	 * governs.
	 */
	JetRptCTAggInfo append(
		    JetRptCTCrossTab dc, 
			int selection, 
			CTAggFieldInfo info  ){
	    JetRptCTAggInfo aggInfo = new JetRptCTAggInfo();
	    // info.function must be a valid index into CTAggFieldInfo.FUNCTIONS, or this throws
	    // ArrayIndexOutOfBoundsException.
	    aggInfo.aggFunc.set( CTAggFieldInfo.FUNCTIONS[ info.function ] );
	    aggInfo.field.set( info.field );
	    aggInfo.index.set( selection );
	    dc.add(aggInfo);
	    if( info.instName !=null && info.instName.length() > 0 ){
	        aggInfo.setInstName( info.instName );
	    }
	    return aggInfo;
	}

}
