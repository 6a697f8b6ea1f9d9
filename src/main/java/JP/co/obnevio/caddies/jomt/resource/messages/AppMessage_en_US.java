/*
 * Supplies the US English texts for general application dialogs as a ListResourceBundle. These
 * cover save and overwrite prompts, import, export and load results, file and printer errors,
 * missing setup files and bug-report requests. Each row of the table pairs a string key with its
 * message. getContents hands the table to the bundle machinery, which builds its key lookup from
 * it the first time a key is requested. The en_US suffix of the class name lets
 * ResourceBundle.getBundle choose this class for US English requests.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * アプリケーションのメッセージ・クラス(アメリカ英語版)です。
 *
 */
public class AppMessage_en_US extends ListResourceBundle {

    /**
     * Rows are {key, text}, and both must be non-null Strings because the bundle indexes the first
     * column and getString casts the second. Keys are matched exactly and case-sensitively, so
     * "askSaveFile" and "AskSaveFile" would be different entries. An embedded \n splits a text
     * into separate lines wherever it is displayed. %JRE_HOME% and %JAVA_HOME% stay literal text,
     * since nothing here substitutes them.
     */
    public static final Object[][] appMessageTable = {
        // ディスクへの保存か否か確認するメッセージ
        {"askSaveFile", "This project has been modified. Do you want to save?"},

        // レスポンスを促すメッセージ
        {"askFeedback", "If you find bugs or exceptions in Jude,\n"
                        + "please send bug report with jude.log.\n"
                        + "bug-report@support.example"
        },

        // importが失敗したときのメッセージ
        {"tellNotImported", "Java files could not be imported. Possibly, compile errors have occured."},

        // umeで２回以上のimportが出来ないときのメッセージ
        {"tellUmeRestrict", "You cannot import java files more than once. (ume version restriction)"},

        // サポートしていない図のときのメッセージ
        {"tellNotForDiagram", "Jude does not support this diagram."},

        // プリンタ・エラーが発生したときのメッセージ
        {"tellPrinterErr", "Printer error."},

        // インポートが成功したときのメッセージ
        {"tellImported", "Successfully imported."},

        // エクスポートが成功したときのメッセージ
        {"tellExported", "Successfully exported."},

        // ロードが成功したときのメッセージ
        {"tellLoaded", "Successfully loaded."},

        // ファイルを開くのに失敗したときのメッセージ
        {"tellOpenFail", "Could not open the file."},

        // ファイルの内容が不正のときのメッセージ
        {"tellBadContent", "Bad contents of file."},

        // ファイルのセーブができなかったときのメッセージ
        {"tellSaveFail", "Could not save the file."},

        // エンコーディングがサポートされていないときのメッセージ
        {"tellNoEncoding", "Encoding is not supported. You can try to add %JRE_HOME%/lib/charset.jar to your CLASSPATH."},

        // ヘルプが実装されていないときのメッセージ
        {"sorryNoHelp", "Sorry. Help is not implemented in this version."},

        // tools.jar がなかったときのメッセージ
        {"notFoundToolsJarError", "Copy %JAVA_HOME%/lib/tools.jar to your Jude directory, please"},

        // ManagementWindowProperty が存在しなかったときのメッセージ
        {"NoManagementWindowProperty", "ManagementWindowProp.properties doesn't exist."},

        // ProjectViewProperty が存在しなかったときのメッセージ
        {"NoProjectViewProperty", "ProjectViewProp.properties doesn't exist."},

        // ProjectViewProperty が異常なときのメッセージ
        {"ProjectViewPropertyError", "ProjectViewProp.properties is abnormal."},

        // 汎化リレーションが選択されていないときのメッセージ
        {"generalNotSelected", "Please select Generalization."},

        // バグ報告のメッセージ
        {"bugReport", "Exception occured. \n\nPlease send bug report with jude.log.\nbug-report@support.example"},

        // 新規作成時のデフォルトモデルを追加するかを確認するメッセージ
        {"readDefaultModel", "Do you add default models to your new project?\n(The default models are in JudeDefaultModel.jude)"},

        // 型に対応するクラスを新規作成するかを確認するメッセージ
        {"newClassForType", "Do you want to create a new class for the Type?"},

        // ファイルを上書きするかを確認するメッセージ
        {"askOverwriteFile", "Do you want to overwrite the existing file?"},

        // Look&Feelがサポートされていないときのメッセージ
        {"UnsupportedLookAndFeel", "This look and feel is not supported on this system."},

    };

    /**
     * メッセージを返します。
     *
     * @return メッセージ
     */
    public Object[][] getContents() {
        // Returns the shared static table itself, not a copy, so the bundle and any code reading
        // appMessageTable see the same rows. A key missing from it makes getString throw
        // MissingResourceException unless a parent bundle supplies it.
        return appMessageTable;
    }

}
