/*
 * Stand-in for the push service's handler of a received notification; the stand-in service never
 * delivers one.
 */
package unnamed;

public class PushReceivedHandler {
}
