/*
 * SecurityManager that can turn System.exit into a SecurityException. When exitAllowed is false,
 * checkExit records the status and throws; the other checks listed here are overridden with empty
 * bodies, so they allow everything. A static field holds the most recently constructed manager.
 */
package unnamed;

import java.io.FileDescriptor;
import java.security.Permission;

/**
 *
 * JVMの終了を抑止できるセキュリティマネージャです。
 *
 *
 */
public class ExitTrappingSecurityManager extends SecurityManager {
	/**
	 * 終了ステータス
	 */
	public int exitStatus;

	/**
	 * JVM終了が許可されている場合は<code>true</code>です。
	 */
	public boolean exitAllowed = true;

	/**
	 * インスタンス
	 */
	public static ExitTrappingSecurityManager instance = null;

	/**
	 * コンストラクタ
	 */
	public ExitTrappingSecurityManager(){
		// Each construction overwrites the static instance.
		instance = this;
	}
	
	public static ExitTrappingSecurityManager getInstance(){
		// When none exists yet, a new one is built, and its constructor stores it in instance.
		if(instance == null) return new ExitTrappingSecurityManager();
		return instance;
	}

	/**
	 * 終了が許可されているかを設定します。
	 */
	public void setExitAllowed(boolean allowed){
		this.exitAllowed = allowed;
	}

	/**
	 * 終了が許可されていない場合、ステータスを記録して例外を投げます。
	 */
	public void checkExit(int status){
		// With exit allowed the method returns and the exit proceeds. Example: exitAllowed false
		// and System.exit(3) leave exitStatus at 3 and throw "Jomt exited with 3".
		if(exitAllowed == false){
			exitStatus = status;
			Logger.debug("JomtSecurityManager: checkExit: status = " + status);
			throw new SecurityException("Jomt exited with " + status);
		}
	}
	public void checkAwtEventQueueAccess() {}
	public void checkSystemClipboardAccess() {}
	public void checkPropertyAccess(String property) {}
	public void checkPropertiesAccess(){}
	/**
	 * The empty body grants every permission checked through checkPermission.
	 */
	public void checkPermission( Permission perm ){}
	public void checkRead( FileDescriptor out ){}
	public void checkRead( String file){}
	public void checkRead( String file, Object context){}
	public void checkCreateClassLoader() throws SecurityException {}
	public int getExitStatus(){
		return exitStatus;
	}
	public void checkLink(String lib) throws SecurityException {}

	public void checkAccess( ThreadGroup g ) throws SecurityException{
	}
	public void checkAccess( Thread t ) throws SecurityException{
	}
	
}
