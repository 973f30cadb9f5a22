/*
 * Hands out Designer workbenches that share one root path, one environment check value and one
 * user info. The constructor validates the environment through Env.checkEnv before anything can be
 * created. Each getWorkBench call builds a new Designer, tags it with the user ID and links it
 * back to this factory. The users table maps user IDs to UserData records that hasUser and
 * matchesUser look up.
 */
package jet.api;

import java.util.Hashtable;

import jet.Env;
import jet.jetc.ReadFailureException;
import jet.universe.exception.UniverseFileException;

public class DesignerFactory{
	String rootPath;
	String checkEnv;
	Hashtable users = new Hashtable();
	Hashtable sessions = new Hashtable();
	DesignerUserInfo userInfo;
	
//*******************************************************************************  Constructor
	public DesignerFactory( 
				String rootPath,
				String checkEnv,
				DesignerUserInfo userInfo ) throws DesignerErrorException{
		this.rootPath = rootPath;
		this.checkEnv = checkEnv;
    Env.checkEnv( checkEnv );
		this.userInfo = userInfo;
	}

	public Designer getWorkBench(String userID) throws DesignerErrorException{
		Designer designer = null;
	try{
		designer = new Designer( rootPath, checkEnv, userInfo );	
		designer.setUserID(userID);
		designer.setFactory(this);
		return designer;		
	}catch(ReadFailureException e){
		throw new DesignerErrorException( e );
	}catch(UniverseFileException e){
		throw new DesignerErrorException( e );		
	}
	}

	boolean hasUser(String userID){
		return users.get(userID) != null;
	}

	boolean matchesUser(String userID, String password){
		if( userID != null ){
			UserData user = (UserData)users.get(userID);
			// Gives false for a null ID or an unknown user. Otherwise the password must match
			// exactly, case included.
			return user != null && user.password.equals(password);
		}	
		return false;
	}

	private String describe( DesignerUserInfo info ){
		return null;
	} 
}
