package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.IOException;

import unnamed.Command;
import unnamed.ErrorHandler;

/**
 * HTTP ブラウザを起動し、JUDE の Web サイトに接続します。
 * この機能は Microsoft 社 Windows 系統の OS と Netscape ブラウザでのみ
 * 動作します。
 */
public class HelpCommand extends Command {
    
    /**
     * コンストラクタです。
     */
    public HelpCommand() {
        super();
    }

    /**
     * Web ブラウザでヘルプページを開きます。
     */
    public void perform() {
        try {
            try {
                final String url = "http://help.example/";

                // On Windows the URL is passed to the system's default handler through rundll32.
                if (isWindows() == true) {
                    String cmd = "rundll32 url.dll,FileProtocolHandler " + url;
                    Runtime.getRuntime().exec(cmd);
                } else {
                    // Elsewhere a running netscape is first asked to open the URL. After that
                    // request ends, a new netscape is started with the URL whatever its exit
                    // status was.
                    String cmd = "netscape -remote openURL(" + url + ")";
                    Process process = Runtime.getRuntime().exec(cmd);

                    try {
                        process.waitFor();

                        cmd = "netscape " + url;
                        Runtime.getRuntime().exec(cmd);
                    } catch (InterruptedException ie) {
                        // ignore
                    }
                }
            } catch (IOException io) {
                // ignore
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * 現在ユーザが使っている OS が Windows なのかどうか、を判定します。
     *  
     * @return 現在の OS が Windows シリーズの場合のみ true が返ります。
     */
    private boolean isWindows() {
        // A null os.name counts as not Windows.
        String property = System.getProperty("os.name");
        if (property != null) {
            if (property.startsWith("Windows")) {
                return true;
            }
        }
        return false;
    }
}
