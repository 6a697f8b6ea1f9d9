/*
 * Extends JButton so that holding the mouse down keeps firing its action: a Swing Timer waits 200
 * ms, then fires every 30 ms while the button is pressed. Mouse listeners start the timer on
 * press, stop it on release or exit, and restart it at once when the pointer re-enters while still
 * pressed. Timer ticks go through fireActionPerformed, which stops the timer and releases the
 * pressed state if the button has been disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button which sends ActionEvents repeatedly while it is pressed.
 *
 */
public class RepeatButton extends JButton 
{
    /**
    * the timer firing the repeated actions
    */
    private Timer timer;
    
    /**
    * flag whether enable repeat
    */
    private boolean repeatEnabled = true;
    
    /**
    * the initial delaying
    */
    private int initialDelay = 200;
    
    /**
    * the delaying
    */
    private int delay = 30;

    public RepeatButton() 
    {
        this( null, null );
    }
    
    public RepeatButton( Icon icon ) 
    {
        this( null, icon );
    }

    public RepeatButton( String text ) 
    {
        this( text, null );
    }

    public RepeatButton( String text, Icon icon ) 
    {
        super( text, icon );
        
        // The timer fires the button's action while it is held down
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed( ActionEvent e ) { 
                // AbstractButton re-issues the timer's event with the button as source, so
                // listeners see repeats as ordinary button actions.
                fireActionPerformed( e ); 
            }
        };

        timer = new Timer( delay, actionListener );
        timer.setInitialDelay(initialDelay);

        addMouseListener( new MouseAdapter() {
            /**
            * @see MouseListener#mousePressed(MouseEvent)
            */
            public void mousePressed( MouseEvent e ) {
                // Repeating starts only when repeatEnabled is set; the ordinary click action still
                // comes from JButton on release.
                if ( isRepeatEnabled(RepeatButton.this) )
                    getTimer(RepeatButton.this).start();
            }

            /**
            * @see MouseListener#mouseReleased(MouseEvent)
            */
            public void mouseReleased( MouseEvent e ) {
                if ( getTimer(RepeatButton.this).isRunning() )
                    getTimer(RepeatButton.this).stop();
            }

            /**
            * @see MouseListener#mouseExited(MouseEvent)
            */
            public void mouseExited( MouseEvent e ) {
                // The default button model ignores setPressed while disabled, so the button is
                // enabled briefly to clear the pressed state of a disabled button.
                ButtonModel model = getModel();
                if ( !isEnabled() && model.isPressed() ) {
                    setEnabled(true);
                    model.setPressed(false);
                    setEnabled(false);
                    model.setPressed(true);
                }
                if ( getTimer(RepeatButton.this).isRunning() )
                    getTimer(RepeatButton.this).stop();
            }

            /**
            * @see MouseListener#mouseEntered(MouseEvent)
            */
            public void mouseEntered( MouseEvent e ) {
                // Re-entering while still pressed resumes at once with a zero initial delay; the
                // saved delay is restored after start for later presses.
                if ( isRepeatEnabled(RepeatButton.this) && getModel().isPressed() && !getTimer(RepeatButton.this).isRunning() ) {
                    int delay = getTimer(RepeatButton.this).getInitialDelay();
                    getTimer(RepeatButton.this).setInitialDelay(0);
                    getTimer(RepeatButton.this).start();
                    getTimer(RepeatButton.this).setInitialDelay(delay);
                }
            }
        });
    }
    
    /**
    * modify the button's behaviour
    */
    protected void fireActionPerformed(ActionEvent e) 
    {
        // A disabled button fires nothing: the timer stops and the pressed state is cleared the
        // same way as in mouseExited.
        if (!isEnabled()) {
            timer.stop();
            
            ButtonModel model = getModel();
            setEnabled( true );
            model.setPressed( false );
            setEnabled( false );
            model.setPressed( true );
        } else {
            super.fireActionPerformed( e );
        }
    }
    
    /**
     * The mouse listener uses these static accessors to reach the timer and the repeat flag.
     */
    public static Timer getTimer( RepeatButton click )
    {
        return click.timer;
    }

    public static boolean isRepeatEnabled( RepeatButton click )
    {
        return click.repeatEnabled;
    }
    
}
