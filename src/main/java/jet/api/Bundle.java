package jet.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.universe.JetUConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**
 * Builds bundles by merging a report and the connection of its data source into a destination
 * catalog. Every designer it opens gets the same caller ID and is quit before returning on the
 * paths that reach the end.
 */
public class Bundle { 

    MergeResourceTool mergeTool;

    public Bundle() {
        mergeTool = new MergeResourceTool();
    }
    
    /**
     * Bundle a report with its catalog and write the bundle into the catalog's directory.
     * <p>The report must be in the same directory as the catalog.
     * 
     * @param strSample  Path of the catalog file.
     * @param strSrcCat  Name of the report without extension, also used as the name of the bundle.
     * @return <b>true</b> if succeeded, <b>false</b> if failed.
     * @throws ReadFailureException
     * @throws UniverseFileException
     * @throws IOException
     * @throws WriteFailureException
     * @throws FMLFileException
     */ 
    public boolean mergeReport(String strSample, String strSrcCat) 
                                    throws ReadFailureException, UniverseFileException, 
                                                IOException, WriteFailureException, FMLFileException {
        File f = new File(strSample);
        // The catalog's own directory serves as both source and destination, and the report name
        // doubles as the bundle name.
        return mergeReport(f.getParent(), f.getName(), strSrcCat, f.getParent(), strSrcCat); 
    }
    
    /**
     * Bundle a report of a catalog into a destination directory.
     *
     * @param strReportPath   The directory of the catalog holding the report.
     * @param strReportName   The file name of the catalog.
     * @param strSrcCatFile   The report name without extension; ".cls" is tried first, then ".clx".
     * @param strDestCatPath  The directory of the destination.
     * @param strDestCatFile  The name of the destination without extension.
     * @return <b>true</b> if succeeded, <b>false</b> if failed.
     * @throws ReadFailureException
     * @throws UniverseFileException
     * @throws IOException
     * @throws WriteFailureException
     * @throws FMLFileException
     */
    public boolean mergeReport(String strReportPath, String strReportName, 
                    String strSrcCatFile, String strDestCatPath, String strDestCatFile)
                                throws ReadFailureException, UniverseFileException, IOException, 
                                                WriteFailureException, FMLFileException {
            
        boolean result = false;
        MultiUserDesigner designer;
        // Saved here and set back at the end, so whatever universe was current before the call is
        // current again afterwards.
        JetUUniverse old = JetUUniverse.GetCurrentUniverse();
        
        designer = new MultiUserDesigner( strReportPath, strReportName );
        designer.setCallerID("89Sfdswer470eGs190dfew324C" );
        
        String handle = designer.open( strSrcCatFile + ".cls" );
        
        if ( handle == null )
            handle = designer.open( strSrcCatFile + ".clx" );
        
        // If neither extension opens, result stays false, but the designer is still quit and the
        // universe restored, also when the merge throws.
        try {
            if ( handle != null )
                result = this.mergeReportPanel( (JetRptReportPanel)designer.getObj(handle), strDestCatPath, strReportName, strDestCatFile + ".cls");
        } finally {
            designer.quit();
            JetUUniverse.setUniverse( old ); 
        }
        return result;
    }
    
    /**
     * Bundle the report with the catalog file it refers to.
     *
     * @param sample the target report's reference object.
     * @param strSrcCat path of the catalog file; its directory receives the bundle.
     * @param strDestCatFile name of the bundle without extension.
     * @return <b>true</b> if succeeded, <b>false</b> if failed.
     * @throws ReadFailureException
     * @throws UniverseFileException
     * @throws IOException
     * @throws WriteFailureException
     * @throws FMLFileException
     */ 
    public boolean mergeReport(JetRptReportPanel sample, String strSrcCat, String strDestCatFile) 
                                    throws ReadFailureException, UniverseFileException, 
                                                IOException, WriteFailureException, FMLFileException {
        return mergeReport( sample, strSrcCat, strDestCatFile, true );
    }
    
    /**
     * Bundle the report with the catalog file it refers to.
     *
     * @param sample the target report's reference object.
     * @param strSrcCat path of the catalog file; its directory receives the bundle.
     * @param strDestCatFile name of the bundle without extension.
     * @param bAlone passed on when the report is saved into the bundle.
     * @return <b>true</b> if succeeded, <b>false</b> if failed.
     * @throws ReadFailureException
     * @throws UniverseFileException
     * @throws IOException
     * @throws WriteFailureException
     * @throws FMLFileException
     */ 
    public boolean mergeReport(JetRptReportPanel sample, 
                               String strSrcCat, 
                               String strDestCatFile,
                               boolean bAlone) 
                                    throws ReadFailureException, UniverseFileException, 
                                                IOException, WriteFailureException, FMLFileException {
        boolean result = false;
        
        File f = new File(strSrcCat);
        // Same save-and-restore of the current universe as in the path-based overload.
        JetUUniverse old = JetUUniverse.GetCurrentUniverse();
        try {
            result = mergeInto( sample, f.getParent(), f.getName(), strDestCatFile+".cls", bAlone );
        } finally {
            JetUUniverse.setUniverse( old );
        }
        return result;
    }
    
    private boolean mergeReportPanel( JetRptReportPanel panel, 
                                      String strDestCatPath, 
                                      String strSrcCatFile, 
                                      String strDestCatFile ) throws WriteFailureException, ReadFailureException, IOException, FMLFileException, UniverseFileException {
        
        return mergeInto( panel, strDestCatPath, strSrcCatFile, strDestCatFile, true);
    }
    
    /**
     * Does the merge for all mergeReport overloads. It writes a temporary catalog named
     * strDestCatPath plus strDestCatFile plus ".cat", saves the report into the destination, and
     * then removes the temporary and side files and puts the moved-aside files back, also when the
     * merge fails. It returns true only when the merge reports success and saveTo yields a name.
     */
    private boolean mergeInto( JetRptReportPanel panel, 
                               String strDestCatPath, 
                               String strSrcCatFile, 
                               String strDestCatFile,
                               boolean bAlone ) throws WriteFailureException, ReadFailureException, IOException, FMLFileException, UniverseFileException {
        
        boolean result = false;
        
        JetRptDataSource datasource = panel.getDataSource();
        JetUUniverse oldUni = datasource.getUniverse();
        String strName = "";
        String strPath = "";
        String strResourceName = datasource.sourceName.get();
        JetUQueriable q = oldUni.getQueriableByResourceName(strResourceName, datasource.uQueryName.get());
        
        strName = oldUni.getFullFileName();
        // Keeps only the part after the last separator, e.g. "/data/sales.cat" becomes "sales.cat"
        // where the separator is "/".
        strName = strName.substring( strName.lastIndexOf(File.separator)+1 );
        
        MultiUserCatalogAPI mucapi = null;
        mucapi = new MultiUserCatalogAPI( oldUni.getFilePath(), strName );
        MultiUserDesigner src = new MultiUserDesigner( mucapi );
        src.setCallerID("89Sfdswer470eGs190dfew324C" );
        
        String handle = panel.getInstName();
        
        // The panel is registered under its instance name before createHandles, so the handle
        // passed to merge and saveTo below resolves to this panel.
        src.handles.put( handle, panel );
        src.createHandles(panel, handle);
        
        // True when the catalog file name equals the report's instance name plus ".cat", ignoring
        // case, e.g. handle "Sales" with "sales.CAT".
        boolean bCat = strSrcCatFile.equalsIgnoreCase(handle+".cat");
        String fmlName_source = null;
        File sourceFMLFile = null;
        if ( bCat ) {
            sourceFMLFile = oldUni.getFMLFile(strResourceName);
            
            // The source FML file is moved into the destination directory with a ".src" suffix.
            // After saving, it is renamed back to its plain name in that directory.
            if ( sourceFMLFile.exists() ) {
                fmlName_source = sourceFMLFile.getName();
                File temp = new File( strDestCatPath, fmlName_source+".src");
                sourceFMLFile.renameTo(temp);
                sourceFMLFile = temp;
            }
        }
        
        // Both universes are built for the same file, strSrcCatFile inside strDestCatPath.
        JetUUniverse dest1 = JetUUniverse.BuildDefaultUniverse( new File( strDestCatPath, strSrcCatFile ).getPath() );
        JetUUniverse dest2 = JetUUniverse.BuildDefaultUniverse( new File( strDestCatPath, strSrcCatFile ).getPath() );
        // User data sources get no connection. Otherwise a cleared copy of the source connection
        // goes into each universe, and the second universe gets a further createNew so the two
        // never hold the same connection object.
        if ( !(q instanceof JetUUserDataSource) ) {
            JetUConnection conn = oldUni.getDatabase(strResourceName).getConnection().createNew();
            conn.removeall();
            if ( dest1.getDatabase(strResourceName) == null ) 
                dest1.addDatabase(strResourceName);
            if ( dest2.getDatabase(strResourceName) == null ) 
                dest2.addDatabase(strResourceName);

            dest1.getDatabase(strResourceName).add( conn );
            dest2.getDatabase(strResourceName).add( conn.createNew() );
        }
        MultiUserDesigner desc_new = null;
        desc_new = new MultiUserDesigner(new MultiUserCatalogAPI( dest1, dest2, strDestCatPath, strDestCatFile+".cat" ));
        desc_new.setCallerID("89Sfdswer470eGs190dfew324C" );
        
        //in case the old report file is the same with the new catalog name.
        File oldReportFile = null;
        if ( bCat ) {
            oldReportFile = new File( strDestCatPath, strSrcCatFile );
            if ( oldReportFile.exists() ) {
                File o = new File(strDestCatPath, strSrcCatFile+".src");
                oldReportFile.renameTo(o);
                oldReportFile = o;
            }
        }
        
        // A null return means the merge succeeded. Any other value skips saving and yields false.
        String mergeError = mergeTool.merge( src, desc_new, handle, "examplevendor");
        String savedName = null;
        
        if ( mergeError == null )
            //all done, save into the dest catalog file.
            savedName = src.saveTo( handle, strDestCatFile, desc_new, bAlone );
        
        if ( savedName != null ) {
            
            FileInputStream fis = null;
            // Opened after saveTo and holds the FML that the merge wrote for this resource into
            // dest1's FML file.
            fis = new FileInputStream( dest1.getFMLFile(strResourceName) );
            try {
                JetRptReportPanel rp = null;
                rp = (JetRptReportPanel)desc_new.getObj(savedName);
                JetRptDataSource ds = rp.getDataSource();
                // The whole FML is loaded as the formulae of the saved report before it is
                // written.
                byte [] formByte = new byte[ fis.available() ];
                fis.read(formByte);
                ds.setFormulae( formByte );
                
                // dest1 is attached only for saveSelfReport. Afterwards the data source gets the
                // original universe and empty formulae back, so the report object keeps pointing
                // at the source catalog.
                ds.add(dest1);
                desc_new.saveSelfReport(savedName);
                ds.remove(dest1);
                ds.setUniverse(oldUni);
                ds.setFormulae(new byte[0]);
            } catch (IOException e) {
                fis.close();
                // The report was not saved with its formulae.
                savedName = null;
            } finally {
                fis.close();
            }
        }
        
        // The cleanup runs whether or not the merge and the save succeeded.
        //Remove the temp universe, in case that the catalog has 
        //the same name with the old one
        new File( strDestCatPath, strDestCatFile+".cat" ).delete();
        // The temporary .cat is deleted before this rename because the moved-aside report file
        // may carry the same name.
        if ( oldReportFile != null && oldReportFile.exists() )
            oldReportFile.renameTo( new File(strDestCatPath, strSrcCatFile));
        new File( dest1.getFMLFile(strResourceName).getPath() ).delete();
        
        if ( fmlName_source != null )
            sourceFMLFile.renameTo(new File(strDestCatPath, fmlName_source));
        
        // Backup and parameter description files written during the save are removed so only
        // the bundle remains.
        new File(strDestCatPath, strDestCatFile+".cat"+".backup").delete();
        new File(strDestCatPath, strSrcCatFile+".backup").delete();
        new File(strDestCatPath, strDestCatFile+".paramdesc").delete();
                
        MultiUserDesigner dss = new MultiUserDesigner(new MultiUserCatalogAPI( oldUni.getFilePath(), strName ));
        dss.quit();
        desc_new.quit();
        src.quit();
        
        // A null name, from a failed merge, from saveTo or from an unread FML, counts as failure.
        result = (savedName != null);
        
        return result;
    }
    
    /**
     * Bundle a report of the source catalog into a catalog of the same name
     * in the destination directory.
     *
     * @param strSrcCatPath   The directory of the source catalog.
     * @param strSrcCatFile   The source catalog's file name, also used for the destination catalog.
     * @param strReportName   The report opened from the source catalog.
     * @param strDestCatPath  The directory of the destination catalog.
     * @return <b>true</b> if succeeded, <b>false</b> if failed.
     * @throws IOException
     * @throws WriteFailureException
     * @throws FMLFileException
     * @throws ReadFailureException
     * @throws UniverseFileException
     */
    public boolean bundleCatalog(String strSrcCatPath, String strSrcCatFile, 
                                 String strReportName, String strDestCatPath ) 
                                 			throws IOException, WriteFailureException, 
                                 				FMLFileException, ReadFailureException, UniverseFileException {
        
        MultiUserDesigner designer_src = new MultiUserDesigner( strSrcCatPath, strSrcCatFile );
        designer_src.setCallerID("89Sfdswer470eGs190dfew324C" );
        String handle = designer_src.open( strReportName );
        // A report that does not open gives false, as in mergeReport.
        if ( handle == null )
            return false;
    
        boolean result = false;
        
        JetUUniverse dest1 = null;
        JetUUniverse dest2 = null;
        String strResourceName="";
        MultiUserDesigner desc_new = null;
        
        // The destination catalog keeps the source catalog's file name. If none exists there yet,
        // a new one is built from the report's data source; otherwise the existing one is opened
        // and merged into.
        File fTest = new File( strDestCatPath, strSrcCatFile );
        if ( !fTest.exists() ) {
            JetRptReportPanel panel = (JetRptReportPanel)designer_src.getObj(handle);
            JetRptDataSource ds = panel.getDataSource();
            strResourceName = ds.sourceName.get();
            JetUUniverse oldUni = ds.getUniverse();
            JetUQueriable query = oldUni.getQueriableByResourceName(strResourceName, ds.uQueryName.get());
    
            //setup a new universe for merging.
            dest1 = JetUUniverse.BuildDefaultUniverse( fTest.getPath() );
            dest2 = JetUUniverse.BuildDefaultUniverse( fTest.getPath() );
            
            // The same connection copying as in mergeInto: user data sources are skipped, and each
            // universe gets its own cleared copy.
            if ( !(query instanceof JetUUserDataSource) ) {
                JetUConnection conn = oldUni.getDatabase(strResourceName).getConnection().createNew();
                conn.removeall();
                if ( dest1.getDatabase(strResourceName) == null )
                    dest1.addDatabase(strResourceName);
                if ( dest2.getDatabase(strResourceName) == null )
                    dest2.addDatabase(strResourceName);
                dest1.getDatabase(strResourceName).add( conn );
                dest2.getDatabase(strResourceName).add( conn.createNew() );
            }
        
            desc_new = new MultiUserDesigner( new MultiUserCatalogAPI( dest1, dest2, strDestCatPath, strSrcCatFile) );
            desc_new.setCallerID("89Sfdswer470eGs190dfew324C" );
        } else {
            desc_new = new MultiUserDesigner( strDestCatPath, strSrcCatFile );
            desc_new.setCallerID("89Sfdswer470eGs190dfew324C" );
            // Taken from the opened catalog, so the cleanup below has a universe to work on in
            // both branches.
            dest1 = desc_new.getCatalogAPI().getUniverse();
        }
        
        // A null result from the merge is success. Cleanup and quitting run either way.
        result = (mergeTool.merge( designer_src, desc_new, handle, "examplevendor" ) == null);
        
        //Remove the temp universe, in case that the catalog has 
        //the same name with the old one
        new File( dest1.getFMLFile(strResourceName).getPath() ).delete();
        new File( strDestCatPath, handle+".paramdesc" ).delete();
        new File( strDestCatPath, dest1.getName()+".cat"+".backup" ).delete();
        
        designer_src.quit();
        desc_new.quit();
        
        return result;
    }
}
