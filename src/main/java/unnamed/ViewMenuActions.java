/*
 * A check box whose every constructor adds the same static ActionCommand, created with the command
 * name "ModelUpdate", as an action listener. Every instance therefore fires one shared command
 * object, which getUpdateAction exposes.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

// 点击时触发模型更新动作的复选框
public class ViewMenuActions extends JCheckBox
{
	
	/**
	 * Created once when the class loads and shared by all instances. addActionListener receives
	 * it, so it must be an ActionListener.
	 */
	private static ActionCommand updateAction 
			= new ActionCommand( "ModelUpdate" );
	
	public ViewMenuActions()
	{
		super();
		registerAction();
	}

	public ViewMenuActions( Icon icon )
	{
		super( icon );
		registerAction();
	}
	
    public ViewMenuActions(Icon icon, boolean selected)
	{
		super(icon, selected);
		registerAction();
	}
    
	public ViewMenuActions( String text )
	{
		super( text );
		registerAction();
	}
	
	public ViewMenuActions( Action a )
	{
		super( a );
		registerAction();
	}
	
	public ViewMenuActions( String text , boolean selected )
	{
		super( text , selected);
		registerAction();
	}
	
	public ViewMenuActions(String text, Icon icon)
	{
		super(text, icon);
		registerAction();
	}

    public ViewMenuActions(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
		registerAction();
	}

	
    // 注册动作
    private void registerAction()
    {
        // 登录事件
        this.addActionListener( updateAction );
    }

	public static ActionCommand getUpdateAction()
	{
		return updateAction;
	}
    
}
