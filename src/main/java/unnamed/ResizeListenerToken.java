/*
 * Empty type whose only use is as the ignored parameter of ResizeListener's public constructor.
 */
package unnamed;

public class ResizeListenerToken
{
}
