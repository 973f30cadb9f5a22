/*
 * Opens a hyperlink target outside the application and, if that fails, shows it in a shared help
 * frame instead. execute returns null when either route handles the link, and returns the launch
 * error's message when the help frame also cannot load it.
 */
package jet.udos;

import guitools.toolkit.HyperLinkExecutable;

import html.HelpFrame;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import jet.log.JRLogger;
import jet.util.JRInterruptedException;
import jet.util.SystemTools;
import jet.util.TempFile;

public class IEExecuter implements HyperLinkExecutable{
  TempFile tempFile = new TempFile(System.getProperty("java.io.tmpdir"), "~url", "url");

    static HelpFrame helpFrame;
    private static JRLogger logger = JRLogger.getLogger(IEExecuter.class.getName());

  public String execute(Component cmp, String target, String arg){
    if(arg==null || arg.length()==0)
      return null;


    Runtime rt = Runtime.getRuntime();
    try{
      // Links with line breaks, unparsable URLs and file: URLs are refused here, which sends them
      // down the help-frame path.
      if (!isExternalLink(arg)) {
        throw new IOException(arg);
      }
      if (SystemTools.isWinNT) {
        File file = tempFile.createTempFile();
        FileOutputStream fos = new FileOutputStream(file);
        PrintWriter pw = new PrintWriter(fos);
        // The target is written to an Internet shortcut file that is handed to the shell, so the
        // URL text itself is not placed on the command line.
        pw.println("[InternetShortcut]");
        pw.println("URL=" + arg);
        pw.println("Modified=F0DB6E5C9293BE0179");
        pw.close();
        fos.close();
        // The empty quoted argument fills the title slot of start, so the shortcut path is taken
        // as the thing to open.
        Process p = rt.exec(new String[] {"cmd", "/c", "start", "\"\"", file.getAbsolutePath()});
        p.waitFor();
        synchronized(this) {
          try {
            // wait needs the object's monitor, hence the synchronized block. The pause of up to
            // three seconds gives the launched handler time to read the shortcut before it is
            // deleted.
            wait(3000);
          } catch (JRInterruptedException ex) {
            throw ex;
          } catch(Exception ex){}
        }
        file.delete();
      }
      else{
        rt.exec(new String[] {"start", arg});
      }
    }
    catch(JRInterruptedException e){
      throw e;
    }
    catch(Exception e){

      try{
        // The frame is static and created on first use, so one frame is shared by all executers.
        if (helpFrame == null) {
            helpFrame = new HelpFrame();
        }
        helpFrame.setLocation(new URL(arg));
      }
      catch(IOException ie){

          if (logger.isErrorEnabled()) {
              logger.error("", ie);
          }
        // Returns the original launch error's message, not the help frame's.
        return e.getMessage();
      }
    }
    return null;
  }

  private static boolean isExternalLink(String arg) {
    if (arg.indexOf('\r') >= 0 || arg.indexOf('\n') >= 0)
      return false;
    try {
      return !"file".equalsIgnoreCase(new URL(arg).getProtocol());
    } catch (MalformedURLException e) {
      return false;
    }
  }


}
