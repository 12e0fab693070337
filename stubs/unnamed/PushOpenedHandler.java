/*
 * Stand-in for the push service's handler of an opened notification; the stand-in service never
 * delivers one.
 */
package unnamed;

public class PushOpenedHandler {
}
