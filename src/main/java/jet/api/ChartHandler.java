/*
 * Builds report chart objects. createPlatform assembles a JetRptChartPlatform from a data source,
 * chart types, field groups and values, and can add a legend, a coordinate paper and three note
 * labels. layoutLegend adds a legend and a paper to an existing platform, sizing the paper around
 * the legend's layout. createLabels places title labels at fixed positions, but only for
 * CryChartLabelInfo input. All geometry is computed from the platform's own width and height when
 * the call runs, so those must already hold their final values, and the private legendInfo maps
 * numeric legend layout codes to the names stored on the legend.
 */
package jet.api;

import chart.data.ChartTypeInfo;
import chart.util.ChartRenderTools;

import guitools.toolkit.Unit;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDataSource;

public class ChartHandler {
    
    /**
     * Default chart layout
     */
    private final int defaultLayout = 3;
    
    /**
     * create a chart platform 
     * @param datasource    the datasource of the dataset
     * @param instName      the inst name of the paper
     * @param combo         "true": combination chart, "false": single chart
     * @param primary       the primary style of this chart
     * @param second        the second style of this chart
     * @param group1        the first group of fields
     * @param group2        the second group of fields
     * @param value         the values of this chart
     * @param legend        the legend setting
     * @param labels        the labels on this chart 
     * @param catGroup      whether the category group flag is set
     * @return              the platform created
     */
    public JetRptChartPlatform createPlatform( JetRptDataSource datasource, 
                                      String      instName, 
                                      boolean     combo, 
                                      int         primary, 
                                      int         second, 
                                      String      group1, 
                                      String      group2,
                                      String []   value, 
                                      ChartLegendInfo   legend, 
                                      ChartLabelInfo    labels,
                                      boolean   catGroup) {
        JetRptChartPlatform platform = new JetRptChartPlatform();
        
        platform.dataSource.setObject( datasource );
        
        // Only a combination chart stores the second type; for a single chart secondType keeps
        // whatever the new platform holds.
        if ( combo ) {
            platform.isCombo.set(true);
            platform.primaryType.set( new Integer(primary) );
            platform.secondType.set( new Integer(second) );
        } else {
            platform.isCombo.set(false);
            platform.primaryType.set( new Integer(primary) );
        }
        
        // The flag is stored as the string "1" or "0", not as a boolean.
        if(catGroup)
        	platform.catGroup.add("1");
        else
            platform.catGroup.add("0");
        
        // group1 gets the same field once per value, so for three values it holds three copies and
        // matches the length of the value list.
        for(int i=0;i<value.length;i++) {
        	platform.group1.add(group1);
        }
        
        // A null or empty group2 leaves the platform's group2 unset.
        if ( group2 != null && group2.length() > 0 ) {
            platform.group2.set(group2);
        }
        
        // The array is copied element by element into a new Vector, so later changes to the array
        // do not reach the platform.
        Vector v = new Vector();
        for ( int i=0; i<value.length; i++ ) {
            v.add( value[i] );
        }
        platform.value.set(v);
        
        // The legend and the paper are added only when legend settings are given; without them the
        // platform gets neither.
        if ( legend != null ) {
        	//Add Legend
            JetRptChartLegend l = new JetRptChartLegend();
        	platform.add( l );
        	if ( legend != null ) {
        		l.showlegend.set(legend.show);
        		// legendInfo turns the codes 0 to 4 into names; any other code yields null, and
        		// that null is what layout receives.
        		l.layout.set(legendInfo(legend.layout));
        		l.x.set(-1);
        		l.y.set(-1);
        		l.height.set(-1);
        		l.width.set(-1);  
        		
        		// Without a non-empty legend name the legend keeps its default instance name.
        		if ( legend.instName != null && legend.instName.length() != 0 )
        			l.setInstName( legend.instName );
        	}
        	
        	//Add Paper     
            JetRptChart2DCoordinatepaper p2d = null; 
            JetRptChartCoordinatepaper p3d = null;
        		
            // 4096: 3D chart effect
        	if ( ChartTypeInfo.getEffect( primary ) == 4096 ) {
                p3d = new JetRptChartCoordinatepaper();    				
                platform.add( p3d );
                // The paper is always added, but its name, box, scales and perspective are set
                // only for a non-empty instName. The box starts at one eighth of the width and
                // height and spans three quarters of each, so an 800 by 600 platform gives x 100,
                // y 75, width 600, height 450 in integer division.
                if ( instName != null && instName.length() != 0 ) {
                	p3d.setInstName( instName );
                    p3d.x.set(platform.width.get()/8);
                    p3d.y.set(platform.height.get()/8);
                    p3d.width.set(3*platform.width.get()/4);
                    p3d.height.set(3*platform.height.get()/4);
                    p3d.xscale.set(100);
                    p3d.yscale.set(100);
                    p3d.zscale.set(100);
                    p3d.perspective.set(10000);                
                }
            } else {
                p2d = new JetRptChart2DCoordinatepaper();
                platform.add( p2d );
        		// Same box as the 3D paper, without z scale and perspective.
        		if ( instName != null && instName.length() != 0 ) {
        			p2d.setInstName( instName );
                    p2d.x.set(platform.width.get()/8);
                    p2d.y.set(platform.height.get()/8);
                    p2d.width.set(3*platform.width.get()/4);
                    p2d.height.set(3*platform.height.get()/4);
                    p2d.xscale.set(100);
                    p2d.yscale.set(100);
        		}
        	}
        }
        
    	// When labels is non-null, three labels are always created in the order HeadNote,
    	// LeftNote, FootNote; a null note text leaves that label with only its location and
    	// possibly a name.
    	if ( labels != null ) {
        	JetRptChartLabel plabel = new JetRptChartLabel();
        	plabel.location.set("HeadNote");
        	platform.add(plabel);
    		if ( labels != null ) { 
    			//set label
    			if ( labels.headNote != null ) {
    				plabel.text.set(labels.headNote);
    				plabel.x.set(0);
    				plabel.y.set(0);
    				// The head note spans the full width in the top sixteenth of the height; for
    				// height 640 it covers y 0 to 40.
    				plabel.width.set(platform.width.get());
    				plabel.height.set(platform.height.get()/16);
                }
    			
    			if ( labels.headName != null && labels.headName.length()!=0 )
    				plabel.setInstName(labels.headName);
    		}
        	
        	plabel = new JetRptChartLabel();
        	plabel.location.set("LeftNote");
        	platform.add(plabel);
    		if ( labels != null ) { 
    			//set label
    			if ( labels.leftNote != null ) {
    				plabel.text.set(labels.leftNote);
    				plabel.x.set(0);
    				// The left note starts below the head note and runs seven eighths of the
    				// height, so for height 640 it covers y 40 to 600 in a strip one sixteenth of
    				// the width wide.
    				plabel.y.set(platform.height.get()/16);
    				plabel.width.set(platform.width.get()/16);
    				plabel.height.set(platform.height.get()*7/8);
                }
    			
    			if ( labels.leftName != null && labels.leftName.length()!=0 )
    				plabel.setInstName(labels.leftName);
    		}
        	
        	plabel = new JetRptChartLabel();
        	plabel.location.set("FootNote");
        	platform.add(plabel);
    		if ( labels != null ) { 
    			//set label
    			if ( labels.footNote != null ) {
    				plabel.text.set(labels.footNote);
    				plabel.x.set(0);
    				// The foot note fills the last sixteenth, y 600 to 640 for height 640, meeting
    				// the end of the left note.
    				plabel.y.set(platform.height.get()*15/16);
    				plabel.width.set(platform.width.get());
    				plabel.height.set(platform.height.get()/16);
                }
    			
    			if ( labels.footName != null && labels.footName.length()!=0 )
    				plabel.setInstName(labels.footName);
    		}
    	}
        
        return platform;
    }
    
    /**
     * layout the legend and the paper
     * @param platform  the platform
     * @param info      the legend setting
     * @param instName  the plot name
     * @return          the new platform
     */
    public JetRptChartPlatform layoutLegend(JetRptChartPlatform platform, ChartLegendInfo info, String instName) {
    	//Add Legend
        JetRptChartLegend l = new JetRptChartLegend();
    	// The legend is added even when info is null; it is then only hidden, and no paper is
    	// added.
    	platform.add( l );
    	if ( info != null ) {
    		l.showlegend.set(info.show);
    		// The layout is stored as a name from legendInfo and read back below with intValue to
    		// choose the paper's box.
    		l.layout.set(legendInfo(info.layout));
    		l.x.set(-1);
    		l.y.set(-1);
    		l.height.set(-1);
    		l.width.set(-1);  
    		
    		if ( info.instName != null && info.instName.length() != 0 )
    			l.setInstName( info.instName );
    	
    		//Add Paper     
            JetRptChart2DCoordinatepaper p2d = null; 
            JetRptChartCoordinatepaper p3d = null;

            // 4096: 3D chart effect
            if ( ChartTypeInfo.getEffect( platform.primaryType.intValue() ) == 4096 ) {
                p3d = new JetRptChartCoordinatepaper();
                
                platform.add( p3d );
                if ( instName != null && instName.length() != 0 )
                	p3d.setInstName( instName );
                
                // Each case leaves room for the legend: case 1 pushes the paper down to three
                // eighths of the height, case 3 keeps it at one eighth with height five eighths so
                // space remains below, and case 4 or any other value narrows the width to five
                // eighths. For 800 by 600, case 1 gives x 100, y 225, width 600, height 375, and
                // the default gives width 500, height 450.
                switch( l.layout.intValue() ) {
    	            case 1 :
    	            	p3d.x.set(platform.width.get()/8);
    	            	p3d.y.set(3*platform.height.get()/8);
    	            	p3d.width.set(3*platform.width.get()/4);
    	            	p3d.height.set(5*platform.height.get()/8);
    	                break;
    	            case 3 :
    	            	p3d.x.set(platform.width.get()/8);
    	            	p3d.y.set(platform.height.get()/8);
    	            	p3d.width.set(3*platform.width.get()/4);
    	            	p3d.height.set(5*platform.height.get()/8);
    	                break;	                
    	            case 4 :	                
    	        	default:
    	            	p3d.x.set(platform.width.get()/8);
    	            	p3d.y.set(platform.height.get()/8);
    	            	p3d.width.set(5*platform.width.get()/8);
    	            	p3d.height.set(3*platform.height.get()/4);
    	            	break;
                }
                
                p3d.xscale.set(100);
                p3d.yscale.set(100);
                p3d.zscale.set(100);
                p3d.perspective.set(10000);                
            } else {
                p2d = new JetRptChart2DCoordinatepaper();
                
                platform.add( p2d );
        		if ( instName != null && instName.length() != 0 )
        			p2d.setInstName( instName );
                
                // Same choice of boxes as the 3D branch, keyed on the same layout value.
                switch( l.layout.intValue() ) {
    	            case 1 :
    	            	p2d.x.set(platform.width.get()/8);
    	            	p2d.y.set(3*platform.height.get()/8);
    	            	p2d.width.set(3*platform.width.get()/4);
    	            	p2d.height.set(5*platform.height.get()/8);
    	                break;
    	            case 3 :
    	            	p2d.x.set(platform.width.get()/8);
    	            	p2d.y.set(platform.height.get()/8);
    	            	p2d.width.set(3*platform.width.get()/4);
    	            	p2d.height.set(5*platform.height.get()/8);
    	                break;	                
    	            case 4 :
    	        	default:	                
    	            	p2d.x.set(platform.width.get()/8);
    	            	p2d.y.set(platform.height.get()/8);
    	            	p2d.width.set(5*platform.width.get()/8);
    	            	p2d.height.set(3*platform.height.get()/4);
    	            	break;
                }
                
                p2d.xscale.set(100);
                p2d.yscale.set(100);
        	}
    	} else {
    		// With no settings the legend stays on the platform but is hidden.
    		l.showlegend.set(false);
    	}
    	
    	return platform;
    }
    
    /**
     * create the labels for the chart
     * @param platform  the platform
     * @param labels    the label settings
     * @return          the labels created
     */
    public JetRptChartLabel [] createLabels(JetRptChartPlatform platform, ChartLabelInfo labels) {
		// Only CryChartLabelInfo input is handled; any other value, including null, makes the
		// method return null.
		if ( labels instanceof CryChartLabelInfo ) {		
			int size = ((CryChartLabelInfo)labels).getHtTable().size();
			// One slot per title position 0 to 6: a position outside that range throws when
			// stored, a repeated position keeps the last label, and positions with no titled entry
			// stay null.
			JetRptChartLabel [] ret = new JetRptChartLabel[7];
			Rectangle2D rect_2D = null;
			boolean isHorizontal = ((CryChartLabelInfo)labels).isHorizontal();
			
			//set Labels
			if ( labels != null ) { 
				//set label
				Enumeration en = ((CryChartLabelInfo)labels).titles();
				while ( en.hasMoreElements() ) {
					TitleInfo ti = (TitleInfo)en.nextElement();
					String strTitle = ti.title;
					
					
					// Every title adds a label to the platform, but one with null text gets no
					// text, box, font or name and does not appear in the returned array.
					JetRptChartLabel _label = new JetRptChartLabel();
					platform.add(_label);
					if ( strTitle != null ) {
						rect_2D = ChartRenderTools.getStringBounds(strTitle, ti.font);
						
						double dWidth = rect_2D.getWidth();
						double dHeight = rect_2D.getHeight();
						
						int nWidth = (int)dWidth + 6; // extra width is to avoid cut the border.
						int nHeight = (int)dHeight + 6; // extra height is to avoid cut the border.
						
						// The padded pixel size is doubled before conversion to units; a 40 by 10
						// pixel title pads to 46 by 16, and 92 by 32 pixels are converted.
						int uWidth = Unit.convertPixelToUnit(2 * nWidth);
						int uHeight = Unit.convertPixelToUnit(2 * nHeight);
						
						_label.text.set(ti.title);
						ret[ti.position] = _label;
						// Positions 0 and 1 center the label horizontally, at the top and one
						// eighth down; 3 puts it in the bottom right corner; 6 sits along the
						// bottom at a quarter of the spare width.
						switch( ti.position ) {
							case 0:
								_label.x.setUnitValue((platform.width.getUnit() - uWidth)/2);
								_label.y.setUnitValue(0);
								_label.width.setUnitValue(uWidth);
								_label.height.setUnitValue(uHeight);
								break;			
							case 1:
								_label.x.setUnitValue((platform.width.getUnit() - uWidth)/2);
								_label.y.setUnitValue(platform.height.getUnit()/8);
								_label.width.setUnitValue(uWidth);
								_label.height.setUnitValue(uHeight);
								break;
							case 2:
								// Positions 2 and 4 trade places by isHorizontal: one is centered
								// at the bottom, the other is turned 270 degrees against the left
								// edge with width and height swapped so the box fits the rotated
								// text.
								if ( !isHorizontal ) {
									_label.x.setUnitValue((platform.width.getUnit() - uWidth)/2);
									_label.y.setUnitValue(platform.height.getUnit()-uHeight);
									_label.width.setUnitValue(uWidth);
									_label.height.setUnitValue(uHeight);
								}else{
									_label.x.setUnitValue(3);		//border width
									_label.y.setUnitValue((platform.height.getUnit()- uWidth)/2);
									_label.width.setUnitValue(uHeight);  //text height
									_label.height.setUnitValue(uWidth); //text width
									_label.fontRotation.set(270); 
								}
								break;
							case 3:
								_label.x.setUnitValue(platform.width.getUnit() - uWidth);
								_label.y.setUnitValue(platform.height.getUnit() - uHeight);
								_label.width.setUnitValue(uWidth);
								_label.height.setUnitValue(uHeight);
								break;
							case 4:
								if ( !isHorizontal ) {
									_label.x.setUnitValue(3); //border width
									_label.y.setUnitValue((platform.height.getUnit() - uWidth)/2);
									_label.width.setUnitValue(uHeight); //text height
									_label.height.setUnitValue(uWidth); //text width
									_label.fontRotation.set(270);  
								} else {
									_label.x.setUnitValue((platform.width.getUnit() - uWidth)/2);
									_label.y.setUnitValue(platform.height.getUnit()-uHeight);
									_label.width.setUnitValue(uWidth);
									_label.height.setUnitValue(uHeight);
								}
								break;
							case 5:
								// Position 5 is always rotated, placed one sixteenth of the width
								// in from the left and centered vertically on the text's length.
								_label.x.setUnitValue(platform.width.getUnit()/16);
								_label.y.setUnitValue((platform.height.getUnit() - uWidth)/2);
								_label.width.setUnitValue(uHeight);
								_label.height.setUnitValue(uWidth);
								_label.fontRotation.set(270); 
								break;
							case 6:
								_label.x.setUnitValue((platform.width.getUnit() - uWidth)/4);
								_label.y.setUnitValue(platform.height.getUnit()-uHeight);
								_label.width.setUnitValue(uWidth);
								_label.height.setUnitValue(uHeight);
								break;
						}
						// The title's font face and size are copied onto the label, and its
						// instance name is derived from the position rather than the text.
						_label.set("FontFace", ti.font.getName());
						_label.set("FontSize", ti.font.getSize());						
						_label.setInstName(TitleInfo.getType(ti.position));

					}
				}
						
				return ret;
			}
		}
		
		return null;
    }    

    /**
     * map a legend layout code to its name
     * @param type  the layout info
     * @return      the name in string if success/null if unknown
     */
    private static String legendInfo(int type) {
    	String res = null;
    	
    	// Codes 0 to 4 map to Auto, Top, Right, Bottom and Left; anything else leaves res null.
    	switch ( type ) {
    		case 0 :
    			res = "Auto";
    			break;
    		case 1 :
    			res = "Top";
    			break;
    		case 2 :
    			res = "Right";
    			break;
    		case 3 :
    			res = "Bottom";
    			break;
    		case 4 :
    			res = "Left";
    			break;
    	}
    	
    	return res;
    }
}
